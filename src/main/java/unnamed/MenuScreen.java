/*
 * Shows a keypad-driven list of ListItem rows on a MIDP canvas. Each row is drawn according to its
 * numeric type inside a clipped view, and a highlight moves between selectable rows. Scrolling
 * shifts scrollY by one line height at a time. render stores each item's y offset and marks it
 * checked when it lies wholly between topLimit and bottomLimit; moveUp and moveDown use those
 * marks from the previous render to decide whether to move the highlight or scroll instead. In
 * paged layouts a title picker sits above the list and page buttons (or three fixed buttons) sit
 * below it; stepping past the first or last row moves focus into them, and FIRE reports the choice
 * to the navigator.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * render calls the BaseScreen render before drawing anything, so the base drawing lies under the
 * pickers and the list; the navigator that receives every event reported here is inherited from
 * BaseScreen.
 */
public final class MenuScreen extends BaseScreen
{
    // ********************************************************
    // Fields
    // ********************************************************
    
    private Vector items = new Vector();
    
    /**
     * While true, UP, DOWN and FIRE act on MessageCanvas.instance.optionId rather than on the
     * list, and render publishes labels as MessageCanvas.menu instead of clearing it.
     */
    private boolean subMenuOpen = false;
    
    /** Left x-coordinate */
    private int left;
    /** User-defined labels */
    private Vector labels = new Vector();
    
    /**
     * Index of the highlighted row, or -1 when the last search found no selectable row; FIRE
     * ignores list rows while it is -1.
     */
    private int selected = -1;
    /**
     * Cursor that moves one row per key press, even onto rows that cannot be selected; searches
     * for the highlight start from it, and it is set to selected whenever a search succeeds.
     */
    private int lastSelected = 0;
    
    /**
     * Set by the constructors and by invalidate; the next render then highlights the
     * lowest-indexed selectable row and clears the flag.
     */
    private boolean dirty = true;
    
    /** Current y-offset (for scrolling) */
    private int scrollY;
    /** Total height of all items */
    private static int contentHeight = 0;
    
    /**
     * Scratch array holding the wrapped lines of the item currently being drawn; render overwrites
     * it for each item.
     */
    private String[] lines = null;
    /**
     * Whole line heights by which the content exceeds the view, recomputed at the end of render;
     * moveDown caps lineIndex at it. Example: content 400, view 240 and line height 15 give 10.
     */
    private int maxLines = 0;
    /**
     * Follows the cursor one step per key press and is kept between 0 and maxLines by moveUp and
     * moveDown.
     */
    private int lineIndex = 0;
    
    /**
     * Top of the list area in canvas pixels; moveUp clamps scrollY to at most this value, so the
     * first row never drifts below the top edge.
     */
    private int topLimit;
    /**
     * Bottom of the list area; moveDown pins scrollY so the content bottom does not rise above it,
     * and in pagedMode the three buttons are drawn from this y.
     */
    private int bottomLimit;
    /**
     * Height of the list clip, bottomLimit minus the starting scrollY; compared with contentHeight
     * to decide whether pressing a key scrolls.
     */
    private int viewHeight; 
    
    /**
     * Set in render only while the content is taller than the view; when the content fits, it
     * keeps its previous value.
     */
    private boolean scrollable = false;
    
    /**
     * Recomputed in each render while scrollable: the top arrow shows once the content has moved
     * above topLimit, and the bottom arrow shows while the content reaches past the footer.
     */
    private boolean showTopArrow = false;
    private boolean showBottomArrow = false;
    
    /**
     * Plain flag read and written through isActive and setActive; nothing else in this class
     * consults it.
     */
    private boolean active;
    
    /**
     * Set in render when a highlighted type 8 row's detail is wider than the space beside it, and
     * cleared by moveUp and moveDown; overflowWidth then holds the excess in pixels and textOffset
     * the current leftward shift of the detail.
     */
    private boolean textOverflow = false;
    private int textOffset = 0;
    private int overflowWidth = 0;
    
    /**
     * Height of the title picker above the list, set by layoutColumns; it is zero when there is no
     * picker, so the list then starts at top.
     */
    private int headerHeight;
    /**
     * Height reserved under the list for buttons: layoutPages sets it from the number of button
     * rows, and the pagedMode constructor sets it to one row.
     */
    private int subHeaderHeight;
    
    /**
     * Set only by the five-argument constructor; enables both pickers and the page-request
     * handling of FIRE.
     */
    private boolean paged = false;
    /**
     * Index into Resources.getEntryTitles of the focused picker cell, kept within range by moveUp
     * and moveDown.
     */
    private int subIndex;
    /**
     * Focused button below the list: 0 to pageCount - 1 in paged layouts, 0 to 2 in pagedMode.
     */
    private int pageIndex;
    
    /** The number of rows in the top picker */
    private int rowCount = 0;
    /** The number of columns per row in the top picker */
    private int columnsPerRow = 0;
    
    /**
     * Rows of entry titles built by layoutColumns; the last row may be shorter, and render widens
     * its cells to fill the width.
     */
    private Vector rows = new Vector();
    
    /**
     * Cleared at the start of each key handler and set again by getState; exposed through
     * isKeyEnabled.
     */
    private boolean keyEnabled = true;
    
    /**
     * True while focus is in the title picker; in paged layouts moveUp enters it from the first
     * row, and moveDown leaves it after the last title.
     */
    private boolean inPicker = false;
    /**
     * Zero-based current page taken from the range; render never highlights that button, and FIRE
     * on it is not sent as a page request.
     */
    private int currentPageIndex = -1;
    
    /**
     * Query fragment from the last picker choice, also stored through Resources.setExtraParam and
     * sent with the event.
     */
    private String extraParam = "";
    /**
     * Entry index passed to the paged constructor; the picker neither highlights this entry nor
     * resends it on FIRE.
     */
    private int currentIndex = -1;
    /**
     * Number of button rows below the list: one in pagedMode, and computed by layoutPages for
     * numbered pages.
     */
    private int subColumns = 0;
    /**
     * Buttons per row in the bottom picker; render divides the width by it, so every cell has the
     * same width, even in a short last row.
     */
    private int subColumnsPerRow = 0;
    /**
     * Rows of page-number labels built by layoutPages and drawn above the footer.
     */
    private Vector subRows = new Vector();
    /**
     * True while focus is on the buttons below the list; moveDown sets it past the last row, and
     * moveUp clears it when pageIndex drops below 0.
     */
    private boolean inPageMode = false;
    /**
     * Total pages from the range; it bounds pageIndex and sizes the numbered buttons.
     */
    private int pageCount = 0;
    /**
     * Set only by the four-argument constructor; draws three fixed buttons below the list instead
     * of numbered pages, and FIRE then sends the button index.
     */
    private boolean pagedMode = false;
    
    // ********************************************************
    // Construction
    // ********************************************************
    
    public MenuScreen(int left, int top, int bottom)
    {
        // Plain list without pickers: scrollY starts at top, so the first row sits on topLimit,
        // and viewHeight spans the whole distance from top to bottom.
        this.left = left;
        this.scrollY = top;
        this.topLimit = top;
        this.bottomLimit = bottom;
        this.viewHeight = this.bottomLimit - this.scrollY;
        this.dirty = true;
    }
    
    public MenuScreen(int left, int top, int bottom, boolean paged, int currentPage)
    {
        // Enables both pickers; currentPage names the entry that the picker will neither highlight
        // nor resend.
        this.paged = true;
        this.left = left;
        this.currentIndex = currentPage;
        
        // The layouts must run before the limits below, because they set headerHeight and
        // subHeaderHeight; with no entry titles both stay zero and the list takes the full span.
        // Focus starts on the last title.
        if (Resources.getEntryTitles().length > 0)
        {
            this.layoutColumns(Resources.getEntryTitles());
            this.subIndex = Resources.getEntryTitles().length - 1;
            this.layoutPages();
        }
        
        // The list area is the span between the two pickers. Example: top 20 and bottom 300, with
        // three title rows and one page row at line height 15 and padding 3, give topLimit 74,
        // bottomLimit 282 and viewHeight 208.
        this.scrollY = top + this.headerHeight;
        this.topLimit = top + this.headerHeight;
        this.bottomLimit = bottom - this.subHeaderHeight;
        this.viewHeight = this.bottomLimit - this.scrollY;
                        
        this.dirty = true;
        
        // Start scrolling
        TaskScheduler.getInstance().addTask(new ScrollTicker(this));
    }
    
    public MenuScreen(int left, int top, int bottom, boolean paged)
    {
        // No title picker here, so headerHeight stays zero; one row, a line height plus padding
        // high, is reserved below the list for the three buttons drawn at bottomLimit.
        this.pagedMode = true;
        this.left = left;        
        this.subColumns = 1;
        this.subHeaderHeight = this.subColumns * (Resources.getLineHeight() + Resources.getPadding());
        this.scrollY = top + this.headerHeight;
        this.topLimit = top + this.headerHeight;
        this.bottomLimit = bottom - this.subHeaderHeight;
        this.viewHeight = this.bottomLimit - this.scrollY;
        this.dirty = true;    
    }
    
    // ********************************************************
    // Methods
    // ********************************************************

    public final void addItem(Object item)
    {
        // Appends without touching the selection or dirty; render picks the first selectable row
        // again only on a new screen or after invalidate.
        this.items.addElement(item);
    }
    
    /**
     * Whichever branch runs, the scan is the same: it goes from idx down to 0, and the first
     * selectable row met becomes selected and lastSelected, so the flag keeps the nearest one at
     * or below idx. With none found, selected becomes -1 and lastSelected is left alone. Example:
     * if rows 0 and 2 are selectable, idx 3 gives 2.
     */
    private int findPreviousSelectable(int idx)
    {
        if (idx < this.selected)
        {
            boolean assigning = true;
            
            for (int i = idx; i >= 0 ; i--)
            {
                if (getItem(i).selectable == true && assigning)
                {
                    this.selected = i;
                    this.lastSelected = this.selected;
                    assigning = false;
                }
            }
            
            if (assigning)
            {
                this.selected = -1;
            }
        }
        else
        {
            boolean assigning = true;
            
            for (int i = idx; i >= 0 ; i--)
            {
                if (getItem(i).selectable == true && assigning)
                {
                    this.selected = i;
                    this.lastSelected = this.selected;
                    assigning = false;
                }
            }
            
            if (assigning)
            {
                this.selected = -1;
            }
            
        }
        return this.selected;
    }
    
    /**
     * Mirror of findPreviousSelectable, scanning from idx to the end: the nearest selectable row
     * at or after idx wins, otherwise selected becomes -1. Example: if rows 1 and 4 are
     * selectable, idx 2 gives 4.
     */
    private int findNextSelectable(int idx)
    {
        if (idx > this.selected)
        {
            boolean assigning = true;
            
            for (int i = idx; i < this.items.size() ; i++)
            {
                if (getItem(i).selectable == true && assigning)
                {
                    this.selected = i;
                    this.lastSelected = this.selected;
                    assigning = false;
                }
            }
            
            if (assigning)
            {
                this.selected = -1;
            }
        }
        else
        {
            boolean assigning = true;
            
            for (int i = idx; i < this.items.size(); i++)
            {
                if (getItem(i).selectable == true && assigning)
                {
                    this.selected = i;
                    this.lastSelected = this.selected;
                    assigning = false;
                }
            }
            
            if (assigning)
            {
                this.selected = -1;
            }
        }
        return this.selected;
    }
    
    /**
     * Handles UP for whichever area has focus. In the list it steps lastSelected back, then either
     * highlights the nearest fully visible selectable row, or undoes the step and scrolls the
     * content down one line height.
     */
    private void moveUp()
    {
        if (inPicker)
        {
            this.textOverflow = false;
            // In the picker, focus moves to the previous title cell and stops at index 0.
            this.subIndex--;
            
            if (this.subIndex < 0)
            {
                this.subIndex = 0;
                return;
            }
        }
        else if (this.inPageMode)
        {
            this.textOverflow = false;
            // On the buttons, UP moves back one; stepping before the first returns focus to the
            // list, with pageIndex reset to 0.
            this.pageIndex--;
            if (pageIndex < 0)
            {
                this.inPageMode = false;
                this.pageIndex = 0;
            }
            MessageCanvas.instance.repaint();
            return; 
        }
        else
        {
            // Leaving any row but the first stops the detail scroll and resets its offset, so the
            // next highlighted detail starts at its left edge.
            if (this.selected != 0)
            {
                this.textOverflow = false;
                this.textOffset = 0;
            }
            
            if (this.items.size() >  0)
            {
                this.lastSelected--;
                
                // lineIndex follows the cursor but never drops below zero.
                this.lineIndex--;
                if (lineIndex < 0)
                {
                    lineIndex = 0;
                }
                
                // Stepping above the first row keeps the cursor at 0. In paged layouts it also
                // moves focus into the title picker, while the list logic below still runs.
                if (this.lastSelected < 0)
                {
                    this.lastSelected = 0;
                    if (this.paged)
                    {
                        this.inPicker = true;
                        MessageCanvas.instance.repaint();
                    }
                }
                
                // Checked means the last render found the row wholly inside the view; only then is
                // a selectable row searched for, from the cursor upward on screen.
                if (getItem(this.lastSelected).isChecked())
                {
                    findPreviousSelectable(this.lastSelected);
                }          
                
                // A hidden cursor row, or a failed search, leaves selected at -1 and sends control
                // into the scroll branch below.
                if (!getItem(this.lastSelected).isChecked())
                {
                    this.selected = -1;
                }
                
                if (this.selected == -1)
                {
                    // Undo the step so the cursor stays where it was, then scroll instead of
                    // moving.
                    this.lastSelected++;
                    
                    if (this.lastSelected > this.items.size() - 1)
                    {
                        this.lastSelected = this.items.size() - 1;
                    }
                    
                    // Tall content scrolls down one line height per press, and the clamp stops the
                    // first row from leaving topLimit. Example: line height 15, topLimit 40 and
                    // scrollY 30 give 45, which is clamped to 40.
                    if (contentHeight > this.viewHeight)
                    {
                        this.scrollY += Resources.getLineHeight();
                        
                        if (this.scrollY > this.topLimit)
                        {
                            this.scrollY = this.topLimit;
                        }
                    }
                    else
                    {
                        // When the content fits the view, the scroll happens only if the row above
                        // the cursor is not fully visible.
                        if (this.lastSelected > 0)
                        {
                            if (!getItem(this.lastSelected - 1).isChecked())
                            {
                                this.scrollY += Resources.getLineHeight();
                                
                                if (this.scrollY > this.topLimit)
                                {
                                    this.scrollY = this.topLimit;
                                }
                            }
                        }
                    }
                    
                    // Search again from the restored cursor; the checked marks it relies on are
                    // updated only by the next render.
                    findPreviousSelectable(this.lastSelected);
                }
                
                // The highlight is kept only on a row that render marked as fully visible.
                if (getItem(this.lastSelected).isChecked() == false)
                {
                    this.selected = -1;
                }
                
                MessageCanvas.instance.repaint();
            }
            else
            {
                if (this.paged)
                {  
                    this.inPicker = true;
                    MessageCanvas.instance.repaint();
                }
            }
        }
        
    }
    
    /**
     * Handles DOWN for the focused area, mirroring moveUp. In the list it steps forward and
     * highlights the nearest fully visible selectable row at or after the cursor, or undoes the
     * step and scrolls the content up; in paged layouts, passing the last row moves focus to the
     * buttons below.
     */
    private void moveDown()
    {
        if (inPicker)
        {
            this.textOverflow = false;
            // Moving past the last title leaves the picker and returns focus to the list, with
            // subIndex kept on the last title.
            this.subIndex++;
            
            if (this.subIndex > Resources.getEntryTitles().length - 1)
            {
                this.inPicker = false;
                this.subIndex = Resources.getEntryTitles().length - 1;
                return;
            }
        }
        else if (this.inPageMode)
        {
            // pagedMode has exactly three buttons, so pageIndex stops at 2.
            if (this.pagedMode)
            {
                this.textOverflow = false;
                this.pageIndex++;
                if (pageIndex > 2)
                {
                    pageIndex = 2;
                }
                MessageCanvas.instance.repaint();
                return; 
            }
            this.textOverflow = false;
            // Numbered pages stop at the last page; there focus stays, and the method returns at
            // once.
            this.pageIndex++;
            if (pageIndex > this.pageCount - 1)
            {
                this.pageIndex = this.pageCount - 1;
                return;
            }
        }
        else
        {
            // Leaving any row but the last stops and resets the detail scroll, as in moveUp.
            if (this.selected != this.items.size() - 1)
            {
                this.textOverflow = false;
                this.textOffset = 0;
            }
            
            if (this.items.size() > 0)
            {
                this.lastSelected++;
                
                this.lineIndex++;
                // lineIndex cannot pass maxLines, the number of line-height steps the content can
                // scroll.
                if (lineIndex > maxLines)
                {
                    lineIndex = maxLines;
                }
                
                // Past the last row the cursor stays on it; paged and pagedMode screens also move
                // focus to the buttons below.
                if (this.lastSelected > this.items.size() - 1)
                {
                    this.lastSelected = this.items.size() - 1;
                    if (this.paged || this.pagedMode)
                    {
                        this.inPageMode = true;
                        MessageCanvas.instance.repaint();
                    }
                }
                
                // Same visibility rule as moveUp: only a row that was fully inside the view in the
                // last render may take the highlight.
                if (getItem(this.lastSelected).isChecked())
                {
                    findNextSelectable(this.lastSelected);
                }          
                
                if (!getItem(this.lastSelected).isChecked())
                {
                    this.selected = -1;
                }
                
                if (this.selected == -1)
                {
                    // Undo the step; the cursor stays and the content scrolls instead.
                    this.lastSelected--;
                    
                    if (this.lastSelected < 0)
                    {
                        this.lastSelected = 0;
                    }
                    
                    // Tall content moves up one line height. Once its bottom would rise above
                    // bottomLimit, scrollY is pinned so the last row ends exactly there, and
                    // pagedMode moves focus to its buttons. Example: bottomLimit 300, content 400
                    // and scrollY -90 give -105; 295 is below 300, so scrollY becomes -100.
                    if (contentHeight > this.viewHeight)
                    {
                        this.scrollY -= Resources.getLineHeight();
                        
                        if (this.scrollY + contentHeight < this.bottomLimit)
                        {
                            this.scrollY = this.bottomLimit - contentHeight;
                            
                            if (this.pagedMode)
                            {
                                this.inPageMode = true;
                                MessageCanvas.instance.repaint();
                            }
                        }
                    }
                    
                    // Search forward again from the restored cursor.
                    findNextSelectable(this.lastSelected);
                }
                
                if (getItem(this.lastSelected).isChecked() == false)
                {
                    this.selected = -1;
                }
                
                MessageCanvas.instance.repaint();
            }
            else
            {
                // With no rows at all, DOWN moves focus straight to the buttons in either paged
                // layout.
                if (this.paged)
                {  
                    this.inPageMode = true;
                    MessageCanvas.instance.repaint();
                }
                else if (this.pagedMode)
                {
                    this.inPageMode = true;
                    MessageCanvas.instance.repaint();
                }
            }
        }
    }

    /**
     * Returns 1 when the submenu is open and the key changed nothing (optionId already at its
     * limit, or an unhandled key), otherwise 2. Key code -6 opens the submenu or fires the only
     * label, and FIRE reports selections through navigator.
     */
    public final int handleKeyPress(int code)
    {
        // Key handling stays disabled until getState runs again.
        this.keyEnabled = false;
        
        if (this.subMenuOpen)
        {
            switch (code)
            {                
                case -6:
                    // Key code -6 closes the submenu without reporting an event.
                    this.subMenuOpen = false;
                    return 2;
                
                case Canvas.UP:
                    // UP moves the option highlight; at index 0 it is clamped, and the press falls
                    // through to return 1.
                    MessageCanvas.instance.optionId--;
                    if (MessageCanvas.instance.optionId < 0)
                        MessageCanvas.instance.optionId = 0;
                    else
                    {
                        return 2;
                    }
                    
                break;
                
                case Canvas.DOWN:
                    // DOWN is clamped to the last label index; for example, three labels allow
                    // optionId 0 to 2.
                    MessageCanvas.instance.optionId++;
                    if (MessageCanvas.instance.optionId > this.labels.size() - 1)
                        MessageCanvas.instance.optionId = this.labels.size() - 1;
                    else
                    {
                        return 2;
                    }

                break;
                
                case Canvas.FIRE:
                    // FIRE closes the submenu and reports the highlighted option index to
                    // navigator, when one is set.
                    this.subMenuOpen = false;
                    if (navigator != null)
                        navigator.onEvent(this, MessageCanvas.instance.optionId, null);
                    return 2;
                
                default:
                break;
            }
            
            return 1;
        }
        else
        {
            switch (code)
            {
                case -6:
                    // More than one label opens the submenu with the first option highlighted;
                    // exactly one label is fired directly as option -1; with no labels the key
                    // does nothing.
                    if (this.labels.size() > 1)
                    {
                        MessageCanvas.instance.optionId = 0;
                        this.subMenuOpen = true;
                    }
                    else if (this.labels.size() == 1)
                    {
                        if (navigator != null)
                        {
                            navigator.onEvent(this, -1, null);
                        }
                    }
                    
                break;
                
                case Canvas.UP:
                    moveUp();
                break;
                
                case Canvas.DOWN:
                    moveDown();
                    
                break;
                
                case Canvas.FIRE:
                    // The picker and page cases are checked before the list, and each needs focus
                    // on a cell other than the current one. FIRE on the current title or page
                    // falls through to the list row handling.
                    if (this.inPicker && this.subIndex != this.currentIndex && this.paged)
                    {
                        KeyValue entry = (KeyValue)Resources.getEntries().elementAt(this.subIndex);
                        // The chosen entry becomes current in Resources. Its key is sent as an
                        // "&i=" fragment, or as an empty string when the key is "-1", with event
                        // -371.
                        Resources.setCurrentIndex(this.subIndex);
                        
                        if (entry.getKey().equalsIgnoreCase("-1"))
                        {
                            this.extraParam = "";
                            Resources.setExtraParam(this.extraParam);
                        }
                        else
                        {
                            this.extraParam = "&i=" + entry.getKey();
                            Resources.setExtraParam(this.extraParam);
                        }
                        
                        this.navigator.onEvent(this, -371, this.extraParam);
                        break;
                    }
                    else if (this.inPageMode && this.pageIndex != this.currentPageIndex && this.paged)
                    {
                        Resources.getEntries().elementAt(this.subIndex);
                        // Pages are zero-based here but one-based in the request: pageIndex 2
                        // yields the base id followed by "&p=3".
                        String extra = Resources.getBaseId() + "&p=" + (this.pageIndex + 1);
                        this.navigator.onEvent(this, -371, extra);
                        break;
                    }                        
                    else if (this.inPageMode && this.pagedMode)
                    {
                        // pagedMode sends the button index as text: "0", "1" or "2".
                        this.navigator.onEvent(this, -371, String.valueOf(this.pageIndex));
                        break;
                    }
                    
                    // With no highlighted row, FIRE does nothing to the list.
                    if (this.selected == -1)
                    {
                        break;
                    }
                    // Box items are handed to the listener through a validator
                    else if (getItem(this.getSelectedIndex()).type == 10 ||
                    	getItem(this.getSelectedIndex()).type == 12)
                    {
                    	// The Validator carries this screen and the row index; other selectable
                    	// rows raise event -9 instead.
                    	Validator val = new Validator(this, getSelectedIndex());
                    	this.navigator.onUpdate(val);
                    }
                    else if (getItem(this.getSelectedIndex()).selectable)
                    {
                        if (this.navigator != null)
                        { 
                            this.navigator.onEvent(this, -9, null);
                        }
                    }
                break;
                
                default:
                break;
            }
        }
        
        return 2;
    }
    
    public final int getSelectedIndex()
    {
        // With no rows the answer is -1; otherwise it is selected, which is itself -1 when nothing
        // is highlighted.
        if (this.items.size() == 0)
        {
            return -1;
        }
        else
        {
            return this.selected;
        }
    }
    
    public final String getSelectedText()
    {
        // Returns the detail of the highlighted row; with nothing highlighted the index is -1, and
        // Vector.elementAt throws ArrayIndexOutOfBoundsException.
        return ((ListItem)this.items.elementAt(getSelectedIndex())).getDetail();
    }
    
    public final void render(final Graphics graphics, final MessageCanvas canvas)
    {
        // Draws in layers: base screen, title picker, clipped list, then the bottom buttons,
        // soft-key labels and scroll arrows. It also updates state that navigation reads: the
        // selection after invalidation, contentHeight, each item's offset and checked mark, text
        // overflow, maxLines and scrollable.
        super.render(graphics, canvas);
        
        // Select the first selectable element
        if (this.dirty)
        {
            boolean assigning = true;
            
            // i counts down from the size, so size - i walks the indexes upward from 0 and the
            // lowest selectable row wins; with none, selected is -1.
            for (int i = this.items.size(); i > 0 ; i--)
            {
                if (getItem(this.items.size() - i).selectable == true && assigning)
                {
                    this.selected = this.items.size() - i;
                    this.lastSelected = this.selected;
                    assigning = false;
                }
            }
            
            if (assigning)
            {
                this.selected = -1;
            }
            
            this.dirty = false;
        }
        
        // Calculate content height
        int contentH = 0;
        
        // Sum of all item heights, hidden ones included, stored in the shared static before the
        // scroll decisions use it.
        for (int i = 0; i < this.items.size(); i++)
        {
            contentH += getItem(i).getHeight();
        }
        
        MenuScreen.contentHeight = contentH;
        
        if (this.paged)
        {
            // Draw subpicker menu
            int rowOffset = this.topLimit - this.headerHeight - 1;
            // The title picker fills the headerHeight pixels above topLimit, starting one pixel
            // higher; rowIndex counts cells across rows, so it equals the title index.
            int rowIndex = 0;
            
            for (int i = 0; i < this.rows.size(); i++)
            {
                String[] row = (String[])this.rows.elementAt(i);
                
                // Cell width depends on this row's length, so a shorter last row gets wider cells.
                // Example: width 240 and three titles give cells 80 wide at x 0, 80 and 160, with
                // text centred at 40, 120 and 200.
                int datumWidth = MessageCanvas.width / row.length;
                
                for (int j = 0; j < row.length; j++)
                {
                    // Draw item boxes
                    graphics.setColor(0xdcdcdc);
                    graphics.fillRect((j + 1) * datumWidth - datumWidth, rowOffset, datumWidth, (Resources.getLineHeight() + Resources.getPadding()));

                    graphics.setColor(0xffffff);
                    graphics.drawRect((j + 1) * datumWidth - datumWidth, rowOffset, datumWidth, (Resources.getLineHeight() + Resources.getPadding()));
                    
                    // Highlight the selected entry
                    if (rowIndex == this.subIndex && this.inPicker && rowIndex != this.currentIndex)
                    {
                        graphics.setFont(Resources.underlinedFont);
                        graphics.setColor(0xffcc33);
                        graphics.fillRect((j + 1) * datumWidth - datumWidth, rowOffset, datumWidth, (Resources.getLineHeight() + Resources.getPadding()));
                        
                        // Draw text
                        graphics.setColor(0x000000);
                    }
                    else
                    {
                        graphics.setFont(Resources.plainFont);
                        graphics.setColor(0x000000);
                    }
                    
                    graphics.drawString(row[j], (j + 1) * datumWidth - (datumWidth / 2), rowOffset + Resources.getLineHeight(), Graphics.BOTTOM | Graphics.HCENTER);

                    rowIndex++;
                }
                
                rowOffset += (Resources.getLineHeight() + Resources.getPadding());
            }
            graphics.setClip(0, 0, MessageCanvas.width, MessageCanvas.height);
        }
        
        
        // The list is clipped to the area between the pickers and inside the side margins, so rows
        // scrolled past topLimit or bottomLimit are cut off.
        graphics.setClip(left, this.topLimit, MessageCanvas.width - MessageCanvas.getSideMarginRight()- MessageCanvas.getSideMarginLeft(), this.viewHeight);

        // Render items
        Graphics g = graphics;
        MenuScreen scr = this;
        // Rows are laid out top to bottom from scrollY, each advancing yPos by its own height;
        // elements that are not ListItem are skipped without advancing.
        int yPos = scr.scrollY;

        for (int i = 0; i < scr.items.size() && (!(scr.items.size() == 0)); i++)
        {
            if (i > scr.items.size() - 1)
            {
                break;
            }

            ListItem item;
            Object o; 
            if ((o = scr.items.elementAt(i)) instanceof ListItem)
            {
               item = (ListItem)o;
                // Left-aligned lines
                if (item.type == 0)
                {
                    // j counts down from c, so lines[c - j] runs from the first line to the last,
                    // each bottom-anchored one itemHeight apart. A highlighted row is blue in the
                    // large font; otherwise the item's font flag picks large or plain black text.
                    scr.lines = item.getLines();
                    
                    int ypos2 = yPos;
                    
                    if (scr.lines != null)
                    {
                        int c = scr.lines.length;
                        
                        if (item.isLargeFont())
                        {
                            if (scr.getSelectedIndex() == i)
                            {
                                for (int j = c; j > 0; j--)
                                {
                                    g.setColor(0x4169e1);
                                    g.setFont(Resources.largeFont);
                                    g
                                            .drawString(
                                                    scr.lines[c - j],
                                                    scr.left,
                                                    ypos2 + ListItem.itemHeight
                                                            - Resources.getPadding(),
                                                    Graphics.BOTTOM
                                                            | Graphics.LEFT);
                                    ypos2 += ListItem.itemHeight;
                                }
                            }
                            else
                            {
                                for (int j = c; j > 0; j--)
                                {
                                    g.setColor(0x000000);
                                    g.setFont(Resources.largeFont);
                                    g
                                            .drawString(
                                                    scr.lines[c - j],
                                                    scr.left,
                                                    ypos2 + ListItem.itemHeight
                                                            - Resources.getPadding(),
                                                    Graphics.BOTTOM
                                                            | Graphics.LEFT);
                                    ypos2 += ListItem.itemHeight;
                                }
                            }
                        }
                        else
                        {
                            if (scr.getSelectedIndex() == i)
                            {
                                for (int j = c; j > 0; j--)
                                {
                                    g.setColor(0x4169e1);
                                    g.setFont(Resources.largeFont);
                                    g
                                            .drawString(
                                                    scr.lines[c - j],
                                                    scr.left,
                                                    ypos2 + ListItem.itemHeight
                                                            - Resources.getPadding(),
                                                    Graphics.BOTTOM
                                                            | Graphics.LEFT);
                                    ypos2 += ListItem.itemHeight;
                                }
                            }
                            else
                            {
                                for (int j = c; j > 0; j--)
                                {
                                    g.setColor(0x000000);
                                    g.setFont(Resources.plainFont);
                                    g
                                            .drawString(
                                                    scr.lines[c - j],
                                                    scr.left,
                                                    ypos2 + ListItem.itemHeight
                                                            - Resources.getPadding(),
                                                    Graphics.BOTTOM
                                                            | Graphics.LEFT);
                                    ypos2 += ListItem.itemHeight;
                                }
                            }
                        }
                    }
                }
                // Centred lines
                else if (item.type == 1)
                {
                    // Same rules as the left-aligned case, but each line is centred at left plus
                    // half the list width.
                    scr.lines = item.getLines();
                    
                    int ypos2 = yPos;
                    
                    if (scr.lines != null)
                    {
                        int c = scr.lines.length;

                        if (item.isLargeFont())
                        {
                            if (scr.getSelectedIndex() == i)
                            {
                                for (int j = c; j > 0; j--)
                                {
                                    g.setColor(0x4169e1);
                                    g.setFont(Resources.largeFont);
                                    // Centre text
                                    g
                                            .drawString(
                                                    scr.lines[c - j],
                                                    scr.left + (MessageCanvas.listWidth / 2),
                                                    ypos2 + ListItem.itemHeight
                                                            - Resources.getPadding(),
                                                    Graphics.BOTTOM
                                                            | Graphics.HCENTER);
                                    ypos2 += ListItem.itemHeight;
                                }
                            }
                            else
                            {
                                for (int j = c; j > 0; j--)
                                {
                                    g.setColor(0x000000);
                                    g.setFont(Resources.largeFont);
                                    // Centre text
                                    g
                                            .drawString(
                                                    scr.lines[c - j],
                                                    scr.left + (MessageCanvas.listWidth / 2),
                                                    ypos2 + ListItem.itemHeight
                                                            - Resources.getPadding(),
                                                    Graphics.BOTTOM
                                                            | Graphics.HCENTER);
                                    ypos2 += ListItem.itemHeight;
                                }
                            }
                        }
                        else
                        {
                            if (scr.getSelectedIndex() == i)
                            {
                                for (int j = c; j > 0; j--)
                                {
                                    g.setColor(0x4169e1);
                                    g.setFont(Resources.largeFont);
                                    // Centre text
                                    g.drawString(scr.lines[c - j], scr.left + (MessageCanvas.listWidth / 2), ypos2 + ListItem.itemHeight - Resources.getPadding(), Graphics.BOTTOM
                                            | Graphics.HCENTER);
                                    ypos2 += ListItem.itemHeight;
                                }
                            }
                            else
                            {
                                for (int j = c; j > 0; j--)
                                {
                                    g.setColor(0x000000);
                                    g.setFont(Resources.plainFont);
                                    // Centre text
                                    g.drawString(scr.lines[c - j], scr.left + (MessageCanvas.listWidth / 2), ypos2 + ListItem.itemHeight - Resources.getPadding(), Graphics.BOTTOM
                                            | Graphics.HCENTER);
                                    ypos2 += ListItem.itemHeight;
                                }
                            }
                        }
                    }
                }
                // Title with optional icon
                else if (item.type == 2)
                {
                    // The highlight bar spans the full canvas width and the item height less
                    // padding. The title is vertically centred and starts two paddings in, or four
                    // paddings plus the icon width when an icon is drawn.
                    int ypos2 = yPos;
                    Image icon = item.getIcon();
                    
                    if (scr.getSelectedIndex() == i)
                    {
                        g.setColor(0xffcc33);
                        g.fillRect(0, ypos2, MessageCanvas.width, item.getHeight() - Resources.getPadding());
                    }
                    
                    if (icon != null)
                    {
                        g.setFont(Resources.largeFont);
                        g.setColor(0x7f7f7f);
                        g.drawImage(icon, scr.left, ypos2 + (item.getHeight() - Resources.getPadding()) / 2, Graphics.LEFT | Graphics.VCENTER);
                        g.drawString(item.getTitle(), scr.left + (Resources.getPadding() << 1) + icon.getWidth() + (Resources.getPadding() << 1), ypos2 + (item.getHeight() - Resources.getPadding()) / 2 + Resources.largeFont.getHeight() / 2, Graphics.BOTTOM
                                | Graphics.LEFT);
                    }
                    else
                    {
                        g.setFont(Resources.largeFont);
                        g.setColor(0x7f7f7f);
                        g.drawString(item.getTitle(), scr.left + (Resources.getPadding() << 1), ypos2 + (item.getHeight() - Resources.getPadding()) / 2 + Resources.largeFont.getHeight() / 2, Graphics.BOTTOM
                                | Graphics.LEFT);
                    }
                }
                // Title and detail with optional icon
                else if (item.type == 8)
                {
                    int ypos2 = yPos;
                    Image icon = item.getIcon();

                    // The highlight and the item's selected flag apply only while focus is in the
                    // list, not in a picker; the flag is then read for the overflow check and the
                    // detail offset.
                    if (scr.getSelectedIndex() == i && !scr.inPicker && !scr.inPageMode)
                    {
                        g.setColor(0xffcc33);
                        g.fillRect(0, ypos2, MessageCanvas.width, item.getHeight() - Resources.getPadding());
                        item.setSelected(true);
                    }
                    else
                    {
                        item.setSelected(false);
                    }
                    
                    // With an icon, the detail may use the canvas width minus the icon, four
                    // paddings and both side margins, and overflowWidth is the excess. Example:
                    // width 240, icon 20, padding 2 and margins of 5 leave 202 pixels, so a
                    // 300-pixel detail gives 98.
                    if (icon != null)
                    {
                        // Determine if the width of the string exceeds the size of the container
                        if (item.isSelected() && Resources.plainFont.stringWidth(item.getDetail())
                                > MessageCanvas.width - icon.getWidth() - (Resources.getPadding() << 2) - MessageCanvas.getSideMarginLeft() - MessageCanvas.getSideMarginRight())
                        {
                            scr.textOverflow = true;
                            scr.overflowWidth = Resources.plainFont.stringWidth(item.getDetail())
                                    - (MessageCanvas.width - icon.getWidth() - (Resources.getPadding() << 2) - MessageCanvas.getSideMarginLeft() - MessageCanvas.getSideMarginRight());
                        }
                        
                        // Draw large title and small detail
                        g.setFont(Resources.largeFont);
                        g.setColor(0x7f7f7f);
                        g.drawString(item.getTitle(), scr.left + (Resources.getPadding() << 1) + icon.getWidth() + (Resources.getPadding() << 1), ypos2 + item.getHeight() / 2 - Resources.getPadding(), Graphics.BOTTOM | Graphics.LEFT);

                        g.setFont(Resources.plainFont);
                        
                        if (item.isSelected())
                        {
                            // A highlighted detail is drawn textOffset pixels further left, so
                            // raising textOffset toward overflowWidth brings its hidden end into
                            // view.
                            g.drawString(item.getDetail(), scr.left + (Resources.getPadding() << 1) + icon.getWidth() + (Resources.getPadding() << 1)
                                    - scr.textOffset, ypos2 + item.getHeight() / 2 + Resources.getPadding() + Resources.getLineHeight(), Graphics.BOTTOM | Graphics.LEFT);
                        }
                        else
                        {
                            g.drawString(item.getDetail(), scr.left + (Resources.getPadding() << 1) + icon.getWidth() + (Resources.getPadding() << 1), ypos2 + item.getHeight()
                                    / 2 + Resources.getPadding() + Resources.getLineHeight(), Graphics.BOTTOM | Graphics.LEFT);
                        }
                        
                        // Draw icon
                        g.drawImage(icon, scr.left, ypos2 + (item.getHeight() - Resources.getPadding()) / 2, Graphics.LEFT | Graphics.VCENTER);
                    }
                    else
                    {
                        // Determine if the width of the string exceeds the
                        // size of the container
                        if (item.isSelected() && Resources.plainFont.stringWidth(item.getDetail()) > MessageCanvas.width - (Resources.getPadding() << 1) - MessageCanvas.getSideMarginLeft() - MessageCanvas.getSideMarginRight())
                        {
                            // Without an icon, only two paddings and the margins are taken from
                            // the width, so the threshold grows by the icon width plus two
                            // paddings.
                            scr.textOverflow = true;
                            scr.overflowWidth = Resources.plainFont.stringWidth(item.getDetail()) - (MessageCanvas.width - (Resources.getPadding() << 1) - MessageCanvas.getSideMarginLeft() - MessageCanvas.getSideMarginRight());
                        }
                        
                        // Draw large title and small detail
                        g.setFont(Resources.largeFont);
                        g.setColor(0x7f7f7f);
                        g.drawString(item.getTitle(), scr.left + (Resources.getPadding() << 1), ypos2 + item.getHeight() / 2 - Resources.getPadding(), Graphics.BOTTOM | Graphics.LEFT);

                        g.setFont(Resources.plainFont);
                        
                        if (item.isSelected())
                        {
                            g.drawString(item.getDetail(), scr.left + (Resources.getPadding() << 1) - scr.textOffset, ypos2 + item.getHeight() / 2 + Resources.getPadding() + Resources.getLineHeight(), Graphics.BOTTOM | Graphics.LEFT);
                        }
                        else
                        {
                            g.drawString(item.getDetail(), scr.left + (Resources.getPadding() << 1), ypos2 + item.getHeight() / 2 + Resources.getPadding() + Resources.getLineHeight(), Graphics.BOTTOM | Graphics.LEFT);
                        }
                    }
                }
                // Two images side by side
                else if (item.type == 3)
                {
                    int ypos2 = yPos;
                    
                    Image icon = item.getIcon();
                    Image secondaryIcon = item.getSecondaryIcon();
                    
                    // Both images sit centred on the quarter and three-quarter lines, tops one
                    // padding below the row; a lone image, whichever it is, goes on the quarter
                    // line. Example: width 240 centres them at 60 and 180.
                    if (icon != null && secondaryIcon != null)
                    {
                        g.drawImage(icon, MessageCanvas.width / 4, ypos2 + Resources.getPadding(), Graphics.TOP | Graphics.HCENTER);
                        g.drawImage(secondaryIcon, MessageCanvas.width / 4 * 3, ypos2 + Resources.getPadding(), Graphics.TOP | Graphics.HCENTER);
                    }
                    else if (icon != null || secondaryIcon != null)
                    {
                        if (icon != null)
                        {
                            g.drawImage(icon, MessageCanvas.width / 4, ypos2 + Resources.getPadding(), Graphics.TOP | Graphics.HCENTER);
                        }
                        else if (secondaryIcon != null)
                        {
                            g.drawImage(secondaryIcon, MessageCanvas.width / 4, ypos2 + Resources.getPadding(), Graphics.TOP | Graphics.HCENTER);
                        }
                    }
                }
                // Inline image
                else if (item.type == 9)
                {
                    int ypos2 = yPos;
                    Image image = item.getIcon();
                    Image secondaryIcon = item.getSecondaryIcon();
                    
                    if (image != null || secondaryIcon != null)
                    {
                        // The primary image is preferred; only when it is null is the secondary
                        // drawn, at the left edge one padding down.
                        if (image != null)
                        {
                            g.drawImage(image, scr.left, ypos2 + Resources.getPadding(), Graphics.TOP | Graphics.LEFT);
                        }
                        else if (secondaryIcon != null)
                        {
                            g.drawImage(secondaryIcon, scr.left, ypos2 + Resources.getPadding(), Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
                // Single-line box
                else if (item.type == 10)
                {
                    int ypos2 = yPos;
                    
                    // The highlight outline is one pixel larger than the box on every side, so it
                    // shows around the white box drawn over it afterwards; the detail is top-left
                    // aligned 4 pixels in and 2 down.
                    if (i == scr.getSelectedIndex())
                    {
                        g.setColor(0xffcc33);
                        g.drawRect(scr.left - 1, ypos2 - 1,
                                MessageCanvas.width - MessageCanvas.getSideMarginLeft() - MessageCanvas.getSideMarginRight(), item.getHeight() - 2);
                    }

                    g.setColor(0xffffff);
                    g.fillRect(scr.left, ypos2, MessageCanvas.width - MessageCanvas.getSideMarginLeft() - MessageCanvas.getSideMarginRight() - 2, item.getHeight() - 4);
                    
                    g.setColor(0x7f7f7f);
                    g.drawRect(scr.left, ypos2, MessageCanvas.width - MessageCanvas.getSideMarginLeft() - MessageCanvas.getSideMarginRight() - 2, item.getHeight() - 4);
                    
                    if (item.getDetail() != null)
                    {
                        final String detail = item.getDetail();
                                                
                        g.setColor(0x000000);
                        g.setFont(Resources.plainFont);
                        g.drawString(detail, scr.left + 4, ypos2 + 2, Graphics.TOP
                                | Graphics.LEFT);
                    }
                }
                // Multi-line box
                else if (item.type == 12)
                {
                    int ypos2 = yPos;
                    
                    // Highlight the selected box
                    if (i == scr.getSelectedIndex())
                    {
                        g.setColor(0xffcc33);
                        g.drawRect(scr.left - 1, ypos2 - 1,
                                MessageCanvas.width - MessageCanvas.getSideMarginLeft() - MessageCanvas.getSideMarginRight(), item.getHeight() - 2);
                    }

                    g.setColor(0xffffff);
                    g.fillRect(scr.left, ypos2, MessageCanvas.width - MessageCanvas.getSideMarginLeft() - MessageCanvas.getSideMarginRight() - 2, item.getHeight() - 4);
                    
                    g.setColor(0x7f7f7f);
                    g.drawRect(scr.left, ypos2, MessageCanvas.width - MessageCanvas.getSideMarginLeft() - MessageCanvas.getSideMarginRight() - 2, item.getHeight() - 4);

                    // Draw content
                    if (item.getLines() != null)
                    {
                        // Lines are top-anchored 2 pixels below their slot and advance by
                        // itemHeight; a box with one or two lines shows just those.
                        scr.lines = item.getLines();
                        
                        g.setColor(0x000000);
                        g.setFont(Resources.plainFont);
                        
                        // If element contains 3 lines or more, display the
                        // first three
                        if (scr.lines.length >= 3)
                        {
                            for (int j = 0; j < 3; j++)
                            {
                                g.drawString(scr.lines[j], scr.left + 4, ypos2 + 2, Graphics.TOP | Graphics.LEFT);
                                ypos2 += ListItem.itemHeight;
                            }
                        }
                        else
                        {
                            for (int j = 0; j < scr.lines.length; j++)
                            {
                                g.drawString(scr.lines[j], scr.left + 4, ypos2 + 2, Graphics.TOP | Graphics.LEFT);
                                ypos2 += ListItem.itemHeight;
                            }
                        }
                    }
                }
                // Button
                else if (item.type == 11)
                {
                    int ypos2 = yPos;
                    
                    // The button is as wide as the label in the large font plus 20 pixels, and as
                    // tall as the item less two paddings; the highlight redraws the grey border in
                    // yellow.
                    int width = (Resources.largeFont.stringWidth(item.getDetail()) + 20);
                    
                    // Draw item boxes
                    g.setColor(0xffffff);
                    g.fillRect(scr.left, ypos2, width, item.getHeight() - (Resources.getPadding() << 1));

                    g.setColor(0x7f7f7f);
                    g.drawRect(scr.left, ypos2, width, item.getHeight() - (Resources.getPadding() << 1));
                    
                    if (i == scr.getSelectedIndex())
                    {
                        g.setColor(0xffcc33);
                        g.drawRect(scr.left, ypos2, width, item.getHeight() - (Resources.getPadding() << 1));
                        
                        // Draw button
                        g.setFont(Resources.largeFont);
                        g.setColor(0x000000);
                        // A highlighted label uses the large font and is placed
                        // Resources.getHighlightOffset below the top instead of one line height.
                        g.drawString(item.getDetail(), scr.left + (width / 2), ypos2 + Resources.getHighlightOffset(), Graphics.BOTTOM | Graphics.HCENTER);
                    }
                    else
                    {
                        g.setFont(Resources.plainFont);
                        g.setColor(0x000000);
                        g.drawString(item.getDetail(), scr.left + (width / 2), ypos2 + Resources.getLineHeight(), Graphics.BOTTOM | Graphics.HCENTER);
                    }
                }
                else if (item.type == 4 || item.type == 5 ||
                        item.type == 6 || item.type == 7)
                {
                    // Display title, then detail
                    scr.lines = item.getLines();
                    // The title is drawn once at the left. Every wrapped line starts at left plus
                    // the title's plain-font width, so the lines form a column to its right, each
                    // one itemHeight lower.
                    int t = yPos;
                    
                    String title = item.getTitle();
                    
                    if (scr.lines != null)
                    {
                        int c = scr.lines.length;
                        
                        if (scr.getSelectedIndex() == i)
                        {
                            // Draw title
                            g.setColor(0x000000); 
                            g.setFont(Resources.plainFont);
                            g.drawString(title, scr.left, t + ListItem.itemHeight - Resources.getPadding(), Graphics.BOTTOM | Graphics.LEFT);

                            for (int j = c; j > 0; j--)
                            {
                                g.setColor(0x4169e1);
                                g.setFont(Resources.underlinedFont);
                                
                                // Draw wrapped text
                                g.drawString(scr.lines[c - j], scr.left + Resources.plainFont.stringWidth(title), t + ListItem.itemHeight - Resources.getPadding(), Graphics.BOTTOM | Graphics.LEFT);
                                t += ListItem.itemHeight;
                            }
                        }
                        else
                        {
                            // Draw title
                            g.setColor(0x000000);
                            g.setFont(Resources.plainFont);
                            g.drawString(title, scr.left, t + ListItem.itemHeight - Resources.getPadding(), Graphics.BOTTOM | Graphics.LEFT);

                            for (int j = c; j > 0; j--)
                            {
                                g.setColor(0x000000);
                                g.setFont(Resources.plainFont);
                                g.drawString(scr.lines[c - j], scr.left + Resources.plainFont.stringWidth(title), t + ListItem.itemHeight - Resources.getPadding(), Graphics.BOTTOM | Graphics.LEFT);
                                t += ListItem.itemHeight;
                            }
                        }
                    }
                }
                // Text with icon
                else if (item.type == 24)
                {
                    int ypos2 = yPos;
                    final String detail = item.getDetail();
                    Image icon = item.getIcon();
                    
                    if (scr.getSelectedIndex() == i)
                    {
                        g.setFont(Resources.underlinedFont);
                        g.setColor(0x7f7f7f);
                    }
                    else
                    {
                        g.setFont(Resources.plainFont);
                        g.setColor(0x000000);
                    }

                    // The icon must be non-null, because its width is read unconditionally; the
                    // text starts 2 pixels right of it, and the icon is drawn at x 0 rather than
                    // at left.
                    g.drawString(detail, icon.getWidth() + 2, ypos2 + Resources.getLineHeight(), Graphics.BOTTOM | Graphics.LEFT);
                    g.drawImage(icon, 0, ypos2 + item.getHeight() / 2, Graphics.LEFT | Graphics.VCENTER);
                }

                // Offset and visibility are stored for navigation: an item is checked only when
                // its whole height lies between topLimit and bottomLimit. Example: with limits 40
                // and 280, an item at 270 with height 20 ends at 290 and is not checked.
                item.setOffset(yPos);
                
                // Mark whether the item lies fully inside the visible area
                if (item.getOffset() + item.getHeight() <= scr.bottomLimit
                        && item.getOffset() >= scr.topLimit)
                {
                    item.setChecked(true);
                }
                else
                {
                    item.setChecked(false);
                }

                yPos += item.getHeight();
            }
        }        
        
        graphics.setClip(0, 0, MessageCanvas.width, MessageCanvas.height);
        
        // The numbered page buttons fill the subHeaderHeight pixels above the footer. Unlike the
        // title picker, cell width comes from subColumnsPerRow, so a short last row keeps full-row
        // widths and leaves space on the right; the current page is never highlighted.
        if (this.paged)
        {
            // Draw page picker
            int rowOffset = MessageCanvas.getFooterY() - this.subHeaderHeight;
            int rowIndex = 0;
            
            for (int i = 0; i < this.subRows.size(); i++)
            {
                String[] row = (String[])this.subRows.elementAt(i);
                
                int datumWidth = MessageCanvas.width / this.subColumnsPerRow;
                
                for (int j = 0; j < row.length; j++)
                {
                    // Draw item boxes
                    graphics.setColor(0xdcdcdc);
                    graphics.fillRect((j + 1) * datumWidth - datumWidth, rowOffset, datumWidth, (Resources.getLineHeight() + Resources.getPadding()));

                    graphics.setColor(0xffffff);
                    graphics.drawRect((j + 1) * datumWidth - datumWidth, rowOffset, datumWidth, (Resources.getLineHeight() + Resources.getPadding()));
                    
                    // Highlight the selected entry
                    if (rowIndex == this.pageIndex && this.inPageMode && rowIndex != this.currentPageIndex)
                    {
                        graphics.setFont(Resources.underlinedFont);
                        graphics.setColor(0xffcc33);
                        graphics.fillRect((j + 1) * datumWidth - datumWidth, rowOffset, datumWidth, (Resources.getLineHeight() + Resources.getPadding()));
                        
                        // Draw text
                        graphics.setColor(0x000000);
                    }
                    else
                    {
                        graphics.setFont(Resources.plainFont);
                        graphics.setColor(0x000000);
                    }
                    
                    // Each label is centred in its cell, with its bottom one line height below the
                    // cell top.
                    graphics.drawString(row[j], (j + 1) * datumWidth - (datumWidth / 2), rowOffset + Resources.getLineHeight(), Graphics.BOTTOM | Graphics.HCENTER);

                    rowIndex++;
                }
                
                rowOffset += (Resources.getLineHeight() + Resources.getPadding());
            }
            graphics.setClip(0, 0, MessageCanvas.width, MessageCanvas.height);
        }
        else if (this.pagedMode)
        {
            // Draw the simplified picker
            String[] buttons = new String[] { "maps", "call", "website" };
            
            // All three buttons share the width of "website" plus 10 and sit one button width
            // apart around the canvas centre. Example: width 240 and button width 60 give
            // highlight boxes starting at 30, 90 and 150, with labels centred at 60, 120 and 180.
            final int btnWidth = Resources.plainFont.stringWidth("website") + 10;
            final int btnY = this.bottomLimit;
            final int center = MessageCanvas.width / 2;
            
            graphics.setColor(0x000000);
            graphics.setFont(Resources.plainFont);
            
            // Item 1 (left)
            if (this.pageIndex == 0 && this.inPageMode)
            {
                graphics.setFont(Resources.underlinedFont);
                graphics.setColor(0xffcc33);
                graphics.fillRect(center - (btnWidth / 2) - btnWidth, btnY, btnWidth, (Resources.getLineHeight() + Resources.getPadding()));
                graphics.setColor(0x000000);
                graphics.drawString(buttons[0], center - btnWidth, btnY + Resources.getLineHeight(), Graphics.BOTTOM | Graphics.HCENTER);
            }
            else
            {
                graphics.setFont(Resources.plainFont);
                graphics.setColor(0x000000);
                graphics.drawString(buttons[0], center - btnWidth, btnY + Resources.getLineHeight(), Graphics.BOTTOM | Graphics.HCENTER);
            }

            // Item 2 (centre)
            if (this.pageIndex == 1 && this.inPageMode)
            {
                graphics.setFont(Resources.underlinedFont);
                graphics.setColor(0xffcc33);
                graphics.fillRect(center - (btnWidth / 2), btnY, btnWidth, (Resources.getLineHeight() + Resources.getPadding()));
                graphics.setColor(0x000000);
                graphics.drawString(buttons[1], center, btnY + Resources.getLineHeight(), Graphics.BOTTOM | Graphics.HCENTER);
            }
            else
            {
                graphics.setFont(Resources.plainFont);
                graphics.setColor(0x000000);
                graphics.drawString(buttons[1], center, btnY + Resources.getLineHeight(), Graphics.BOTTOM | Graphics.HCENTER);
            }

            // Item 3 (right)
            if (this.pageIndex == 2 && this.inPageMode)
            {
                graphics.setFont(Resources.underlinedFont);
                graphics.setColor(0xffcc33);
                graphics.fillRect(center + (btnWidth / 2), btnY, btnWidth, (Resources.getLineHeight() + Resources.getPadding()));
                graphics.setColor(0x000000);
                graphics.drawString(buttons[2], center + btnWidth, btnY + Resources.getLineHeight(), Graphics.BOTTOM | Graphics.HCENTER);
            }
            else
            {
                graphics.setFont(Resources.plainFont);
                graphics.setColor(0x000000);
                graphics.drawString(buttons[2], center + btnWidth, btnY + Resources.getLineHeight(), Graphics.BOTTOM | Graphics.HCENTER);
            }
        }
        
        graphics.setColor(0x000000);
        
        graphics.setColor(0xffffff);
        
        if (!this.subMenuOpen)
        {
            // With the submenu closed, the canvas menu gets a fresh empty Vector, and the left
            // soft key shows the single label or "Menu"; with no labels, button1 keeps whatever it
            // held before.
            MessageCanvas.menu = new Vector();
            
            // Determine which menu labels to display
            if (this.labels.size() == 1)
            {
                MessageCanvas.button1 = this.labels.elementAt(0).toString();
            }
            else if (this.labels.size() > 1)
            {
                MessageCanvas.button1 = "Menu";
            }
        }
        else
        {
            // While open, the canvas shows this screen's own labels Vector rather than a copy.
            MessageCanvas.menu = this.labels;
        }
        
        // Number of lines that do not fit into the view
        this.maxLines = (contentHeight - viewHeight) / Resources.getLineHeight();

        // Conditions to set scrollable
        if (contentHeight > viewHeight)
        {
            // maxLines can be 0 even when the content exceeds the view by less than one line
            // height, for example 250 against 240 with line height 15, which leaves the screen not
            // scrollable.
            if (this.maxLines <= 0)
            {
                this.scrollable = false;
            }
            else
            {
                this.scrollable = true;
            }
        }
        
        if (this.scrollable)
        {
            MenuScreen menuScreen = this;
            
            // The bottom arrow compares the content bottom with the footer y, not with
            // bottomLimit. Both arrows are drawn at the right edge, anchored to the list limits.
            if (menuScreen.scrollY + contentHeight > MessageCanvas.getFooterY())
            {
                menuScreen.showBottomArrow = true;
            }
            else
            {
                menuScreen.showBottomArrow = false;
            }

            if (menuScreen.scrollY < menuScreen.topLimit)
            {
                menuScreen.showTopArrow = true;
            }
            else
            {
                menuScreen.showTopArrow = false;
            }

            if (menuScreen.showBottomArrow == true)
            {
                graphics.drawImage(Resources.getDownIcon(), MessageCanvas.width, menuScreen.bottomLimit, Graphics.RIGHT | Graphics.BOTTOM);
            }
            if (menuScreen.showTopArrow == true)
            {
                graphics.drawImage(Resources.getUpIcon(), MessageCanvas.width, menuScreen.topLimit, Graphics.RIGHT | Graphics.TOP);
            }
        }
    }
    
    /**
     * Lays out the column items for the picker
     * @param items
     */
    private void layoutColumns(String[] items)
    {
        // Splits the titles into rows of equal cells: cell width is the widest title plus 10,
        // columnsPerRow is how many fit the canvas, and the row count rounds up. Example: seven
        // titles, width 240 and widest 60 give 70-pixel cells, three per row, remainder 1, and
        // three rows with one title in the last. The widest title plus 10 must fit the canvas, or
        // columnsPerRow is 0 and the modulo throws ArithmeticException.
        int maxWidth = 0;
        // Determine the maximum width of the text elements
        for (int i = 0; i < items.length; i++)
        {
        	// Retrieve the width of the selected string
            int tempWidth = Resources.plainFont.stringWidth(items[i]);
            
            // Add 10 pixels padding
            tempWidth += 10;
            
            if (tempWidth > maxWidth)
            {
                maxWidth = tempWidth;
            }
        }
        
        // Main logic        
        this.rowCount = 0;
        
        this.columnsPerRow = MessageCanvas.width / maxWidth;
        
        int remainder = 0;
                
        
        // Determine whether an uneven number of columns exist
        if ((remainder = (items.length % this.columnsPerRow)) == 0)
        {
        	this.rowCount = items.length / this.columnsPerRow;
        }
        else
        {
        	this.rowCount = ((items.length / this.columnsPerRow) + 1);
        }
                
        // One line height plus padding per row; the constructor moves topLimit down by this
        // amount.
        this.headerHeight = this.rowCount * (Resources.getLineHeight() + Resources.getPadding());
        
        // Start layout
        int index = 0;
        
                
        // Lay out columns
        for (int i = 0; i < this.rowCount; i++)
        {
        	// Check if we're on the last row and whether an uneven number of columns exists
        	if (i == this.rowCount - 1 && remainder > 0)
        	{
        		// Draw the rest of the columns
		        String[] temp = new String[items.length - (i * this.columnsPerRow)];
		        
		        // For the short last row the array length equals the remainder, since items.length
		        // - i * columnsPerRow is what is left after the full rows.
		        for (int j = 0; j < remainder; j++)
		        {
		            temp[j] = items[index];
		            index++;
		        }
		        
		        this.rows.addElement(temp);
        	}
        	else
        	{
		        String[] temp = new String[this.columnsPerRow];
		        
		        for (int j = 0; j < this.columnsPerRow; j++)
		        {
		            temp[j] = items[index];
		            index++;
		        }
		        
		        this.rows.addElement(temp);
        	}
        }
    }
    
    private void layoutPages()
    {
        // Builds number labels "1" to pageCount from Resources.getRange and lays them out with the
        // same rule as layoutColumns. With no pages it returns before touching subRows or
        // subHeaderHeight, so no button area is reserved.
        RangeVector range = Resources.getRange();
        this.pageCount = range.getTotalPages();
        this.currentPageIndex = range.getCurrentPage() - 1;
        String[] buttons = null;
        
        if (this.pageCount > 0)
        {
            buttons = new String[this.pageCount];
            
            for (int i = 0; i < this.pageCount; i++)
            {
        		buttons[i] = String.valueOf(i + 1);
            }
        }
        else
        {
            return;
        }
        
        int maxWidth = 0;
        // Determine the maximum width of the text elements
        for (int i = 0; i < buttons.length; i++)
        {
        	// Retrieve the width of the selected string
            int tempWidth = Resources.plainFont.stringWidth(buttons[i]);
            
            // Add 10 pixels padding
            tempWidth += 10;
            
            if (tempWidth > maxWidth)
            {
                maxWidth = tempWidth;
            }
        }
        
        // Main logic        
        this.subColumns = 0;
        
        // Example: twelve pages, width 240 and a widest label 14 pixels wide give 24-pixel cells,
        // ten per row, and two rows, the second holding two buttons.
        this.subColumnsPerRow = MessageCanvas.width / maxWidth;
        
        int remainder = 0;
                
        
        // Determine whether an uneven number of columns exist
        if ((remainder = buttons.length % this.subColumnsPerRow) == 0)
        {
            this.subColumns = buttons.length / this.subColumnsPerRow;
        }
        else
        {
            this.subColumns = (buttons.length / this.subColumnsPerRow) + 1;
        }
                
        // One line height plus padding per row; the constructor takes this from bottom to get
        // bottomLimit.
        this.subHeaderHeight = this.subColumns * (Resources.getLineHeight() + Resources.getPadding());
        
        // Start layout
        int idx = 0;        
                
        // Lay out columns
        for (int i = 0; i < this.subColumns; i++)
        {
            // Check if we're on the last row and whether an uneven number of columns exists
            if (i == this.subColumns - 1 && remainder > 0)
            {
                // Draw the rest of the columns
                String[] covering = new String[buttons.length - (i * this.subColumnsPerRow)];
                
                for (int j = 0; j < remainder; j++)
                {
                    covering[j] = buttons[idx];
                    idx++;
                }
                
                this.subRows.addElement(covering);
            }
            else
            {
                String[] full = new String[this.subColumnsPerRow];
                
                for (int j = 0; j < this.subColumnsPerRow; j++)
                {
                    full[j] = buttons[idx];
                    idx++;
                }
                
                this.subRows.addElement(full);
            }
        }
    }
    

    public final void addLabel(String command, int type)
    {
        // Labels keep insertion order, which fixes the option index the submenu reports; when
        // there is only one label, it becomes button1.
        this.labels.addElement(command);
    }
    
    public final ListItem getItem(int index)
    {
        // Casts without a check, so an out-of-range index throws ArrayIndexOutOfBoundsException,
        // and an element that is not a ListItem throws ClassCastException.
        return (ListItem)this.items.elementAt(index);
    }
    
    public final int handleKeyRelease(int keyCode)
    {
        // Handles UP and DOWN on release by the same rules as handleKeyPress, returning 1 only
        // when the submenu is open and the option index was already at its limit or another key
        // came in; FIRE and -6 are ignored on release.
        this.keyEnabled = false;
        
        if (this.subMenuOpen)
        {
            switch (keyCode)
            {
                case Canvas.DOWN:
                    MessageCanvas.instance.optionId++;
                    
                    if (MessageCanvas.instance.optionId > this.labels.size() - 1)
                    {
                        MessageCanvas.instance.optionId = this.labels.size() - 1;
                    }
                    else
                    {
                        return 2;
                    }
                    
                    break;
                    
                case Canvas.UP:
                    MessageCanvas.instance.optionId--;
                    
                    if (MessageCanvas.instance.optionId < 0)
                    {
                        MessageCanvas.instance.optionId = 0;
                    }
                    else
                    {
                        return 2;
                    }
                    
                    break;

                default:
                    break;
                }
                return 1;
        }
        else
        {

            switch (keyCode)
            {
                case Canvas.UP:
                    moveUp();
                    break;
    
                case Canvas.DOWN:
                    moveDown();
                    break;
    
                default:
                    break;
    
            }
            return 2;
        }
        
    }
    
    public final void invalidate(boolean isDirty)
    {
        // Always sets dirty, so the next render selects the lowest-indexed selectable row again;
        // the argument does not change this.
        this.dirty = true;
    }

    public final boolean isActive()
    {
        return this.active;
    }
    
    public final void setActive(boolean activation)
    {
        this.active = activation;
    }
    
    public final int getState()
    {
        // Re-enables keys, undoing the clear made by each key handler, and reports state 2.
        this.keyEnabled = true;
        
        return 2;
    }
    
    static boolean hasTextOverflow(MenuScreen menuScreen)
    {
        // These package-level static accessors give other classes in the package access to one
        // screen's overflow, picker, offset and key state.
        return menuScreen.textOverflow;
    }
    
    static boolean isInPicker(MenuScreen menuScreen)
    {
        return menuScreen.inPicker;
    }

    static int getTextOffset(MenuScreen menuScreen)
    {
        return menuScreen.textOffset;
    }

    static void setTextOffset(MenuScreen menuScreen, int offset)
    {
        // No bounds are applied here; render shifts the highlighted detail left by whatever value
        // is set, and moveUp or moveDown reset it to 0.
        menuScreen.textOffset = offset;
    }

    static int getOverflowWidth(MenuScreen menuScreen)
    {
        return menuScreen.overflowWidth;
    }
    
    static boolean isKeyEnabled(MenuScreen menuScreen)
    {
        return menuScreen.keyEnabled;
    }
}
