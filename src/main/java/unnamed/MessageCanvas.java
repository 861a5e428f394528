/*
 * Full-screen MIDP canvas that draws the current Screen between a header image and a footer image,
 * and lays modal overlays on top of it: a boxed message with a Close button, a two-button
 * "Ya"/"Tidak" question, a wait box with a turning arc, or a pop-up option menu. The static show
 * methods store the dialog text, type, optional Listener and follow-up Screen in static fields,
 * then repaint the single instance registered by layout, so a MessageCanvas must be constructed
 * before any of them is called. paint reads that shared state every frame and decides which
 * soft-key labels appear. keyPressed maps keys through the KeyMapper and either drives the open
 * dialog (scrolling, choosing a button, closing, notifying the listener or the pending screen's
 * navigator) or hands them to the content Screen. Layout metrics are static and are recomputed
 * only by layout, which runs at construction and when sizeChanged reports new dimensions.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Most dialog state is static and so shared by every instance, while painting and key handling run
 * on an instance; show always repaints whichever instance layout registered last.
 */
public final class MessageCanvas extends Canvas
{

    /**
     * Most recently laid-out canvas; layout assigns it and the static show methods repaint through
     * it, so it is null until the first constructor runs.
     */
    public static MessageCanvas instance;
    /**
     * Screen size captured by layout; sizeChanged compares new dimensions against these two values
     * to decide whether to lay out again.
     */
    public static int width;
    public static int height;
    /**
     * Height of the content band, height minus headerHeight minus footerHeight; the scrolling
     * dialog box is exactly this tall.
     */
    public static int listHeight;
    /**
     * Listener stored by show; keyPressed calls it at most once and then nulls it, either with -1
     * when the wait box is cancelled or with the mapped key for other keys while progressShown is
     * false.
     */
    private static Listener callback = null;
    /**
     * Text of the open dialog; non-null means a dialog is up, and paint and both key handlers test
     * it before anything else.
     */
    private static String str_message = null;
    // 0 and 2: message with a Close button, 1: Ya/Tidak question, 3: wait box, 6: no dialog
    private static int dialogInitString = 6;
    /**
     * Set by show for type 3 and cleared by setContent, reset, getContent and the -6 cancel; while
     * true, keys falling to the default case in keyPressed do not reach the listener.
     */
    private static boolean progressShown = false;
    /**
     * Soft-key labels; paint blanks both at the start of every frame and only the wait box or the
     * option menu sets them again, so a value written between frames is overwritten before it is
     * drawn.
     */
    public static String button1 = "";
    private static String button2 = "";
    /**
     * Content width inside the side margins, width minus both paddings.
     */
    public static int listWidth = 0;
    /**
     * Screen drawn under every overlay and given keys whenever no dialog is open.
     */
    private Screen content = null;
    /**
     * Screen handed to showMessageThen; after FIRE on a Close dialog it becomes the content, and
     * on a question its navigator receives -77 or -78.
     */
    private static Screen pendingScreen = null;
    /**
     * Row pitch for dialog text, menu items and buttons: plain font height plus one padding above
     * and one below.
     */
    private static int lineHeight;
    private KeyMapper keyMapper;
    /**
     * Option menu items; each element's toString is its label, and the menu is drawn only while no
     * dialog message is set.
     */
    public static Vector menu = new Vector();
    /**
     * Index into menu of the highlighted item, counted from the top entry.
     */
    public int optionId = 0;
    private static int sideMarginLeft = 0;
    private static int sideMarginRight = 0;
    private static int headerHeight = 0;
    private static int footerHeight = 0;
    private static int footerY = 0;
    /**
     * Width of one soft-key slot, fitted to "Cancel " plus a padding on each side.
     */
    private int softkeyWidth = 0;
    private Image footerImage;
    private Image headerImage;
    /**
     * Start angle, in degrees, of the green half arc in the wait box; paint reads it each frame
     * and the static accessors at the end of the class let package code change it.
     */
    private int spinnerAngle = 0;
    /**
     * First visible line of a long message; the key handlers move it without bounds and paint
     * clamps it to the valid range before drawing.
     */
    private int scrollOffset = 0;
    private Image imgProgress;
    private Image glass;
    /**
     * Dialog box width, seven eighths of the shorter screen side; boxX below centres it
     * horizontally (see layout for a worked example).
     */
    private static int boxWidth = 0;
    private static int boxX = 0;
    /**
     * Second line of the wait box, shown beside the spinner; set by showWaiting, by showMessage
     * and showMessageThen for type 3, and by setInfo.
     */
    private static String status = "";
    /**
     * Heading drawn beside the icon of every message and question box.
     */
    private String title = "Message:";
    /**
     * Highlighted button of a question: 0 for the left "Ya", 1 for the right "Tidak"; LEFT and
     * RIGHT switch it, and show does not reset it, so a new question opens with the last
     * selection.
     */
    private int selectedButton = 0;
    private boolean boolCANCLOSE = false;
    /**
     * Message text wrapped to the box width by show; its length decides whether the box is centred
     * and sized to the text or fills the content band and scrolls.
     */
    private static String lines[] = null;
    private boolean cleanBackground;
    private int counter;
    /**
     * When set, the matching bar image is not drawn and the glass overlay extends over that area;
     * only the cases neither hidden, footer only hidden, and both hidden get glass.
     */
    private boolean footerHidden;
    private boolean headerHidden;

    /**
     * Stores the key mapper, runs layout (which also makes this canvas the static instance) and
     * registers a RotationTicker for this canvas with the shared TaskScheduler.
     */
    public MessageCanvas(KeyMapper mapper)
    {
        new Vector();
        cleanBackground = false;
        counter = 0;
        footerHidden = false;
        headerHidden = false;
        keyMapper = mapper;
        layout();
        TaskScheduler.getInstance().addTask(new RotationTicker(this));
    }

    /**
     * Switches to full-screen mode, publishes this canvas as instance and recomputes every static
     * metric and image from the current size and Resources; any later change to Resources metrics
     * needs layout to run again before it shows.
     */
    private void layout()
    {
        setFullScreenMode(true);
        instance = this;
        width = getWidth();
        height = getHeight();
        sideMarginLeft = Resources.getPadding();
        sideMarginRight = Resources.getPadding();
        footerImage = Resources.getSecondaryImage();
        headerHeight = Resources.getPrimaryImageHeight() + Resources.getPadding();
        footerHeight = Resources.getSecondaryImageHeight();
        imgProgress = Resources.loadImage("/progress.png");
        glass = Resources.loadImage("/glass.png");
        headerImage = Resources.getPrimaryImage();
        // Example: a 240x320 screen gives a shorter side of 240 and a quarter of 60, so boxWidth =
        // 180 + 30 = 210 and boxX = (240 - 210) / 2 = 15, and the box spans x 15 to 225.
        boxX = width <= height ? width : height;
        boxX = boxX / 4;
        boxWidth = boxX * 3 + boxX / 2;
        boxX = (width - boxWidth) / 2;
        listWidth = (width - sideMarginLeft) - sideMarginRight;
        listHeight = (height - headerHeight) - footerHeight;
        // Top edge of the footer strip; the soft keys are clipped to the band from here down.
        footerY = height - footerHeight;
        softkeyWidth = Resources.plainFont.stringWidth("Cancel ") + (Resources.getPadding() << 1);
        lineHeight = Resources.getPlainFontHeight() + (Resources.getPadding() << 1);
    }

    /**
     * Swaps the displayed screen and drops any open dialog without calling its listener;
     * dialogInitString, callback and the menu keep their values.
     */
    public final void setContent(Screen newContent)
    {
        content = newContent;
        str_message = null;
        progressShown = false;
        repaint();
    }

    /**
     * Returns to the no-dialog state: message cleared, type 6 and a fresh empty menu; content,
     * callback and pendingScreen are kept.
     */
    public final void reset()
    {
        str_message = null;
        progressShown = false;
        dialogInitString = 6;
        menu = new Vector();
    }

    /**
     * Returns the current screen and, as a side effect, clears progressShown, which lets default
     * keys reach a wait box listener again.
     */
    public final Screen getContent()
    {
        progressShown = false;
        return content;
    }

    /**
     * Draws in layers: white background, the content screen, any message or question box, the
     * header and footer images, then the wait box and the option menu on top, and last whichever
     * soft keys this frame labelled.
     */
    protected final void paint(Graphics g)
    {
        // Labels are rebuilt on every frame; only the wait box and menu branches below set them.
        button1 = "";
        button2 = "";
        g.setColor(0xffffff);
        g.fillRect(0, 0, width, height);
        g.setClip(0, headerHeight - Resources.getPadding(), width, (height - headerHeight - footerHeight) - Resources.getPadding());
        g.setColor(0xffffff);
        g.fillRect(0, 0, width, height);
        g.setClip(0, 0, width, height);
        // For the wait box only the content is drawn here; the box itself is drawn after the
        // header and footer so that its glass covers them too.
        if(str_message != null && dialogInitString == 3)
        {
            if(content != null)
                content.render(g, this);
        } else
        if(str_message != null && dialogInitString != 3)
        {
            if(content != null)
                content.render(g, this);
            if(lines != null)
            {
                String arrStrMsg[] = lines;
                Graphics graphics = g;
                // The glass image is drawn from the top-left corner (anchor 20, TOP|LEFT) but
                // clipped to the area not taken by visible bars; with only the header hidden no
                // glass is drawn.
                if(!footerHidden && !headerHidden)
                {
                    graphics.setClip(0, headerHeight, width, listHeight);
                    graphics.drawImage(glass, 0, 0, 20);
                    graphics.setClip(0, 0, width, height);
                } else
                if(footerHidden && !headerHidden)
                {
                    graphics.setClip(0, headerHeight, width, listHeight + footerHeight);
                    graphics.drawImage(glass, 0, 0, 20);
                    graphics.setClip(0, 0, width, height);
                } else
                if(footerHidden && headerHidden)
                {
                    graphics.setClip(0, 0, width, height);
                    graphics.drawImage(glass, 0, 0, 20);
                    graphics.setClip(0, 0, width, height);
                }
                // Rows of text that fit: content band height over lineHeight, less three rows.
                // Example: height 320 with header and footer 30 each and lineHeight 18 gives 260 /
                // 18 = 14, less 3 = 11 rows, so a message of 12 or more lines takes the scrolling
                // layout.
                int visibleLines = (height - footerHeight - headerHeight) / lineHeight - 3;
                // Corner arc diameter of every rounded box, five paddings.
                int corner = Resources.getPadding() * 5;
                if(arrStrMsg.length > visibleLines)
                {
                    // Scrolling layout: the box fills the whole content band and the title row
                    // starts two paddings below its top.
                    int top = headerHeight + (Resources.getPadding() << 1);
                    graphics.setColor(0);
                    graphics.fillRoundRect(boxX, headerHeight, boxWidth, listHeight, corner, corner);
                    graphics.setColor(0xffffff);
                    graphics.drawRoundRect(boxX, headerHeight, boxWidth, listHeight, corner, corner);
                    // Icon chosen by type: error for 2, OK for 0, the yes/no icon for 1; it is
                    // centred (anchor 3, HCENTER|VCENTER) and its x offset uses the error icon's
                    // width for all three.
                    if(dialogInitString == 2)
                        graphics.drawImage(Resources.getErrorIcon(), boxX + Resources.getErrorIcon().getWidth() / 2 + (Resources.getPadding() << 1), top + (lineHeight + 2) / 2, 3);
                    else
                    if(dialogInitString == 0)
                        graphics.drawImage(Resources.getOkIcon(), boxX + Resources.getErrorIcon().getWidth() / 2 + (Resources.getPadding() << 1), top + (lineHeight + 2) / 2, 3);
                    else
                    if(dialogInitString == 1)
                        graphics.drawImage(Resources.getYesNoIcon(), boxX + Resources.getErrorIcon().getWidth() / 2 + (Resources.getPadding() << 1), top + (lineHeight + 2) / 2, 3);
                    graphics.setFont(Resources.plainFont);
                    graphics.setColor(0xffffff);
                    // Title baseline sits one padding above the bottom of the first row, just
                    // right of the icon; anchor 36 is BOTTOM|LEFT.
                    graphics.drawString(title, boxX + (Resources.getPadding() << 2) + Resources.getOkIcon().getWidth(), (top + lineHeight) - Resources.getPadding(), 36);
                    graphics.setColor(0xffffff);
                    // Separator under the title row, inset two paddings from each side of the box.
                    graphics.drawLine(boxX + (Resources.getPadding() << 1), top + lineHeight + (Resources.getPadding() << 1), (width - (Resources.getPadding() << 1)) - boxX, top + (Resources.getPadding() << 1) + lineHeight);
                    // Baseline origin for the scrolled lines, one row and four paddings below the
                    // box top.
                    int textY = top + (lineHeight + (Resources.getPadding() << 2));
                    // Every type other than 0 and 2 gets the two-button row; type 3 never reaches
                    // this code because its message takes the first branch of paint.
                    if(dialogInitString != 0 && dialogInitString != 2)
                    {
                        // Both buttons share the width of "Tidak" plus four paddings and sit on a
                        // row pinned just above the footer, the left one two paddings inside the
                        // box and the right one mirrored from the box's right edge.
                        int buttonWidth = Resources.plainFont.stringWidth("Tidak") + (Resources.getPadding() << 2);
                        graphics.setColor(0x7f7f7f);
                        // Each button fill is clipped to its own rectangle, and the clip is reset
                        // to the full screen right after.
                        graphics.setClip(boxX + (Resources.getPadding() << 1), (height - lineHeight - (Resources.getPadding() << 2)) - footerHeight, buttonWidth, lineHeight + Resources.getPadding());
                        graphics.fillRect(boxX + (Resources.getPadding() << 1), (height - lineHeight - (Resources.getPadding() << 2)) - footerHeight, buttonWidth, lineHeight + Resources.getPadding());
                        graphics.setClip(0, 0, width, height);
                        graphics.setClip((width - boxX) - (Resources.getPadding() << 1) - buttonWidth, (height - lineHeight - (Resources.getPadding() << 2)) - footerHeight, buttonWidth, lineHeight + Resources.getPadding());
                        graphics.fillRect((width - boxX) - (Resources.getPadding() << 1) - buttonWidth, (height - lineHeight - (Resources.getPadding() << 2)) - footerHeight, buttonWidth, lineHeight + Resources.getPadding());
                        graphics.setClip(0, 0, width, height);
                        // The selected button is filled blue with white text and the other keeps
                        // its grey fill with black text; labels are centred on the buttons with
                        // anchor 33 (BOTTOM|HCENTER).
                        if(selectedButton == 0)
                        {
                            graphics.setColor(0x4169e1);
                            graphics.fillRect(boxX + (Resources.getPadding() << 1), (height - lineHeight - (Resources.getPadding() << 2)) - footerHeight, buttonWidth, lineHeight + Resources.getPadding());
                            graphics.setFont(Resources.plainFont);
                            graphics.setColor(0xffffff);
                            graphics.drawString("Ya", boxX + (Resources.getPadding() << 1) + buttonWidth / 2, (height - Resources.getPadding() * 3 - footerHeight) - Resources.getPadding(), 33);
                            graphics.setColor(0);
                            graphics.drawString("Tidak", (width - boxX) - (Resources.getPadding() << 1) - buttonWidth / 2, (height - Resources.getPadding() * 3 - footerHeight) - Resources.getPadding(), 33);
                        } else
                        if(selectedButton == 1)
                        {
                            graphics.setColor(0x4169e1);
                            graphics.fillRect((width - boxX) - (Resources.getPadding() << 1) - buttonWidth, (height - lineHeight - (Resources.getPadding() << 2)) - footerHeight, buttonWidth, lineHeight + Resources.getPadding());
                            graphics.setFont(Resources.plainFont);
                            graphics.setColor(0);
                            graphics.drawString("Ya", boxX + (Resources.getPadding() << 1) + buttonWidth / 2, (height - Resources.getPadding() * 3 - footerHeight) - Resources.getPadding(), 33);
                            graphics.setColor(0xffffff);
                            graphics.drawString("Tidak", (width - boxX) - (Resources.getPadding() << 1) - buttonWidth / 2, (height - Resources.getPadding() * 3 - footerHeight) - Resources.getPadding(), 33);
                        }
                    } else
                    {
                        // Close dialogs show one grey button with a blue outline, centred on the
                        // screen on the same pinned row.
                        int buttonWidth = Resources.plainFont.stringWidth("Close") + (Resources.getPadding() << 2);
                        graphics.setColor(0x7f7f7f);
                        graphics.setClip(width / 2 - buttonWidth / 2, (height - lineHeight - (Resources.getPadding() << 2)) - footerHeight, buttonWidth, lineHeight + Resources.getPadding());
                        graphics.fillRect(width / 2 - buttonWidth / 2, (height - lineHeight - (Resources.getPadding() << 2)) - footerHeight, buttonWidth, lineHeight + Resources.getPadding());
                        graphics.setClip(0, 0, width, height);
                        graphics.setColor(0x4169e1);
                        graphics.drawRect(width / 2 - buttonWidth / 2, (height - lineHeight - (Resources.getPadding() << 2)) - footerHeight, buttonWidth, lineHeight + Resources.getPadding());
                        graphics.setColor(0xffffff);
                        graphics.setFont(Resources.plainFont);
                        graphics.drawString("Close", width / 2, (height - Resources.getPadding() * 3 - footerHeight) - Resources.getPadding(), 33);
                    }
                    // Clamp the scroll position to the last full page, then to zero, and store the
                    // result. Example: 14 lines and 11 visible rows allow offsets 0 to 3, so an
                    // offset of 5 from repeated DOWN presses is drawn, and kept, as 3.
                    if(scrollOffset + visibleLines > arrStrMsg.length)
                        scrollOffset = arrStrMsg.length - visibleLines;
                    if(scrollOffset < 0)
                        scrollOffset = 0;
                    graphics.setFont(Resources.plainFont);
                    // Draws exactly visibleLines lines starting at scrollOffset; the clamp above
                    // keeps the last index below arrStrMsg.length.
                    for(int l = 0 + scrollOffset; l < visibleLines + scrollOffset; l++)
                    {
                        graphics.setColor(0xffffff);
                        graphics.drawString(arrStrMsg[l], boxX + (Resources.getPadding() << 1) + 1, (textY + lineHeight) - Resources.getPadding(), 36);
                        textY += lineHeight;
                    }

                } else
                {
                    int top;
                    // The fitted layouts centre a box sized to the text vertically on the whole
                    // screen, not on the content band.
                    if(arrStrMsg.length == 1)
                    {
                        // Example with height 320, lineHeight 18 and padding 2: top = 160 - 9 - 13
                        // = 138; the box starts two paddings higher at 134 and is 2 * 26 + 18 + 8
                        // = 78 tall.
                        top = (height / 2 - lineHeight / 2) - (lineHeight + (Resources.getPadding() << 2)) / 2;
                        graphics.setColor(0);
                        graphics.fillRoundRect(boxX, top - (Resources.getPadding() << 1), boxWidth, ((lineHeight + (Resources.getPadding() << 2)) << 1) + lineHeight + (Resources.getPadding() << 2), corner, corner);
                        graphics.setColor(0xffffff);
                        graphics.drawRoundRect(boxX, top - (Resources.getPadding() << 1), boxWidth, ((lineHeight + (Resources.getPadding() << 2)) << 1) + lineHeight + (Resources.getPadding() << 2), corner, corner);
                        if(dialogInitString == 2)
                            graphics.drawImage(Resources.getErrorIcon(), boxX + Resources.getErrorIcon().getWidth() / 2 + (Resources.getPadding() << 1), top + (lineHeight + Resources.getPadding()) / 2, 3);
                        else
                        if(dialogInitString == 0)
                            graphics.drawImage(Resources.getOkIcon(), boxX + Resources.getErrorIcon().getWidth() / 2 + (Resources.getPadding() << 1), top + (lineHeight + Resources.getPadding()) / 2, 3);
                        else
                        if(dialogInitString == 1)
                            graphics.drawImage(Resources.getYesNoIcon(), boxX + Resources.getErrorIcon().getWidth() / 2 + (Resources.getPadding() << 1), top + (lineHeight + Resources.getPadding()) / 2, 3);
                        graphics.setFont(Resources.plainFont);
                        graphics.setColor(0xffffff);
                        graphics.drawString(title, boxX + (Resources.getPadding() << 2) + Resources.getOkIcon().getWidth(), (top + lineHeight) - Resources.getPadding(), 36);
                        graphics.setColor(0xffffff);
                        graphics.drawLine(boxX + (Resources.getPadding() << 1), top + lineHeight + (Resources.getPadding() << 1), (width - (Resources.getPadding() << 1)) - boxX, top + (Resources.getPadding() << 1) + lineHeight);
                        if(dialogInitString != 0 && dialogInitString != 2)
                        {
                            // In the fitted layouts the buttons are five paddings wider than the
                            // label, one padding more than in the scrolling box.
                            int buttonWidth = Resources.plainFont.stringWidth("Tidak") + Resources.getPadding() * 5;
                            graphics.setColor(0x7f7f7f);
                            // The button row's y works out to top + 2 * (lineHeight + 4 *
                            // padding), which is 190 in the example above.
                            graphics.setClip(boxX + (Resources.getPadding() << 1), (top + ((lineHeight + (Resources.getPadding() << 2)) << 1)) - lineHeight + lineHeight, buttonWidth, lineHeight + Resources.getPadding());
                            graphics.fillRect(boxX + (Resources.getPadding() << 1), (top + ((lineHeight + (Resources.getPadding() << 2)) << 1)) - lineHeight + lineHeight, buttonWidth, lineHeight + Resources.getPadding());
                            graphics.setClip(0, 0, width, height);
                            graphics.setClip((width - boxX) - (Resources.getPadding() << 1) - buttonWidth, (top + ((lineHeight + (Resources.getPadding() << 2)) << 1)) - lineHeight + lineHeight, buttonWidth, lineHeight + Resources.getPadding());
                            graphics.fillRect((width - boxX) - (Resources.getPadding() << 1) - buttonWidth, (top + ((lineHeight + (Resources.getPadding() << 2)) << 1)) - lineHeight + lineHeight, buttonWidth, lineHeight + Resources.getPadding());
                            graphics.setClip(0, 0, width, height);
                            if(selectedButton == 0)
                            {
                                graphics.setColor(0x4169e1);
                                graphics.fillRect(boxX + (Resources.getPadding() << 1), (top + ((lineHeight + (Resources.getPadding() << 2)) << 1)) - lineHeight + lineHeight, buttonWidth, lineHeight + Resources.getPadding());
                                graphics.setFont(Resources.plainFont);
                                graphics.setColor(0xffffff);
                                graphics.drawString("Ya", boxX + (Resources.getPadding() << 1) + buttonWidth / 2, (top + ((lineHeight + (Resources.getPadding() << 2)) << 1)) - (Resources.getPadding() << 2) + (Resources.getPadding() << 2) + lineHeight, 33);
                                graphics.setColor(0);
                                graphics.drawString("Tidak", (width - boxX) - (Resources.getPadding() << 1) - buttonWidth / 2, (top + ((lineHeight + (Resources.getPadding() << 2)) << 1)) - (Resources.getPadding() << 2) + (Resources.getPadding() << 2) + lineHeight, 33);
                            } else
                            if(selectedButton == 1)
                            {
                                graphics.setColor(0x4169e1);
                                graphics.fillRect((width - boxX) - (Resources.getPadding() << 1) - buttonWidth, (top + ((lineHeight + (Resources.getPadding() << 2)) << 1)) - lineHeight - 8 + 8 + lineHeight, buttonWidth, lineHeight + 2);
                                graphics.setFont(Resources.plainFont);
                                graphics.setColor(0);
                                graphics.drawString("Ya", boxX + (Resources.getPadding() << 1) + buttonWidth / 2, (top + ((lineHeight + (Resources.getPadding() << 2)) << 1)) - (Resources.getPadding() << 2) + (Resources.getPadding() << 2) + lineHeight, 33);
                                graphics.setColor(0xffffff);
                                graphics.drawString("Tidak", (width - boxX) - (Resources.getPadding() << 1) - buttonWidth / 2, (top + ((lineHeight + (Resources.getPadding() << 2)) << 1)) - (Resources.getPadding() << 2) + (Resources.getPadding() << 2) + lineHeight, 33);
                            }
                        } else
                        {
                            int buttonWidth = Resources.plainFont.stringWidth("Close") + Resources.getPadding() * 5;
                            graphics.setClip(width / 2 - buttonWidth / 2, (top + ((lineHeight + (Resources.getPadding() << 2)) << 1)) - lineHeight + lineHeight, buttonWidth, lineHeight + Resources.getPadding());
                            graphics.setColor(0x7f7f7f);
                            graphics.fillRect(width / 2 - buttonWidth / 2, (top + ((lineHeight + (Resources.getPadding() << 2)) << 1)) - lineHeight + lineHeight, buttonWidth, lineHeight + Resources.getPadding());
                            graphics.setClip(0, 0, width, height);
                            graphics.setColor(0x4169e1);
                            graphics.drawRect(width / 2 - buttonWidth / 2, (top + ((lineHeight + (Resources.getPadding() << 2)) << 1)) - lineHeight + lineHeight, buttonWidth, lineHeight + Resources.getPadding());
                            graphics.setColor(0xffffff);
                            graphics.setFont(Resources.plainFont);
                            graphics.drawString("Close", width / 2, (top + ((lineHeight + (Resources.getPadding() << 2)) << 1)) - (Resources.getPadding() << 2) + (Resources.getPadding() << 2) + lineHeight, 33);
                        }
                    } else
                    {
                        // Several lines: the box is centred on n rows plus the title row. Example
                        // with 3 lines, height 320, lineHeight 18 and padding 2: top = 160 - 27 -
                        // 13 = 120, and the box starts at 116 and is 54 + 16 + 18 + 18 + 8 = 114
                        // tall.
                        top = (height / 2 - (arrStrMsg.length * lineHeight) / 2) - (lineHeight + (Resources.getPadding() << 2)) / 2;
                        graphics.setColor(0);
                        graphics.fillRoundRect(boxX, top - (Resources.getPadding() << 1), boxWidth, (arrStrMsg.length * lineHeight + (Resources.getPadding() << 3)) + lineHeight + lineHeight + (Resources.getPadding() << 2), corner, corner);
                        graphics.setColor(0xffffff);
                        graphics.drawRoundRect(boxX, top - (Resources.getPadding() << 1), boxWidth, (arrStrMsg.length * lineHeight + (Resources.getPadding() << 3)) + lineHeight + lineHeight + (Resources.getPadding() << 2), corner, corner);
                        if(dialogInitString == 2)
                            graphics.drawImage(Resources.getErrorIcon(), boxX + Resources.getErrorIcon().getWidth() / 2 + (Resources.getPadding() << 1), top + (lineHeight + 2) / 2, 3);
                        else
                        if(dialogInitString == 0)
                            graphics.drawImage(Resources.getOkIcon(), boxX + Resources.getErrorIcon().getWidth() / 2 + (Resources.getPadding() << 1), top + (lineHeight + 2) / 2, 3);
                        else
                        if(dialogInitString == 1)
                            graphics.drawImage(Resources.getYesNoIcon(), boxX + Resources.getErrorIcon().getWidth() / 2 + (Resources.getPadding() << 1), top + (lineHeight + 2) / 2, 3);
                        graphics.setFont(Resources.plainFont);
                        graphics.setColor(0xffffff);
                        graphics.drawString(title, boxX + (Resources.getPadding() << 2) + Resources.getOkIcon().getWidth(), (top + lineHeight) - Resources.getPadding(), 36);
                        graphics.setColor(0xffffff);
                        graphics.drawLine(boxX + (Resources.getPadding() << 1), top + lineHeight + (Resources.getPadding() << 1), (width - (Resources.getPadding() << 1)) - boxX, top + (Resources.getPadding() << 1) + lineHeight);
                        if(dialogInitString != 0 && dialogInitString != 2)
                        {
                            int buttonWidth = Resources.plainFont.stringWidth("Tidak") + Resources.getPadding() * 5;
                            // The button row sits at top + n * lineHeight + 8 * padding +
                            // lineHeight, which is 120 + 54 + 16 + 18 = 208 in the example.
                            graphics.setClip(boxX + (Resources.getPadding() << 1), top + (arrStrMsg.length * lineHeight + (Resources.getPadding() << 3) + lineHeight), buttonWidth, lineHeight + Resources.getPadding());
                            graphics.setColor(0x7f7f7f);
                            graphics.fillRect(boxX + (Resources.getPadding() << 1), top + (arrStrMsg.length * lineHeight + (Resources.getPadding() << 3) + lineHeight), buttonWidth, lineHeight + Resources.getPadding());
                            graphics.setClip(0, 0, width, height);
                            graphics.setClip((width - boxX) - (Resources.getPadding() << 1) - buttonWidth, top + (arrStrMsg.length * lineHeight + (Resources.getPadding() << 3) + lineHeight), buttonWidth, lineHeight + Resources.getPadding());
                            graphics.fillRect((width - boxX) - (Resources.getPadding() << 1) - buttonWidth, top + (arrStrMsg.length * lineHeight + (Resources.getPadding() << 3) + lineHeight), buttonWidth, lineHeight + Resources.getPadding());
                            graphics.setClip(0, 0, width, height);
                            if(selectedButton == 0)
                            {
                                graphics.setColor(0x4169e1);
                                graphics.fillRect(boxX + (Resources.getPadding() << 1), top + (arrStrMsg.length * lineHeight + (Resources.getPadding() << 3) + lineHeight), buttonWidth, lineHeight + Resources.getPadding());
                                graphics.setFont(Resources.plainFont);
                                graphics.setColor(0xffffff);
                                graphics.drawString("Ya", boxX + (Resources.getPadding() << 1) + buttonWidth / 2, top + (arrStrMsg.length * lineHeight + (Resources.getPadding() << 3) + lineHeight) + lineHeight, 33);
                                graphics.setColor(0);
                                graphics.drawString("Tidak", (width - boxX) - (Resources.getPadding() << 1) - buttonWidth / 2, top + (arrStrMsg.length * lineHeight + (Resources.getPadding() << 3) + lineHeight) + lineHeight, 33);
                            } else
                            if(selectedButton == 1)
                            {
                                graphics.setColor(0x4169e1);
                                graphics.fillRect((width - boxX) - (Resources.getPadding() << 1) - buttonWidth, top + (arrStrMsg.length * lineHeight + (Resources.getPadding() << 3) + lineHeight), buttonWidth, lineHeight + Resources.getPadding());
                                graphics.setFont(Resources.plainFont);
                                graphics.setColor(0);
                                graphics.drawString("Ya", boxX + (Resources.getPadding() << 1) + buttonWidth / 2, top + (arrStrMsg.length * lineHeight + (Resources.getPadding() << 3) + lineHeight) + lineHeight, 33);
                                graphics.setColor(0xffffff);
                                graphics.drawString("Tidak", (width - boxX) - (Resources.getPadding() << 1) - buttonWidth / 2, top + (arrStrMsg.length * lineHeight + (Resources.getPadding() << 3) + lineHeight) + lineHeight, 33);
                            }
                        } else
                        {
                            int buttonWidth = Resources.plainFont.stringWidth("Close") + Resources.getPadding() * 5;
                            graphics.setClip(width / 2 - buttonWidth / 2, top + (arrStrMsg.length * lineHeight + (Resources.getPadding() << 3) + lineHeight), buttonWidth, lineHeight + Resources.getPadding());
                            graphics.setColor(0x7f7f7f);
                            graphics.fillRect(width / 2 - buttonWidth / 2, top + (arrStrMsg.length * lineHeight + (Resources.getPadding() << 3) + lineHeight), buttonWidth, lineHeight + Resources.getPadding());
                            graphics.setClip(0, 0, width, height);
                            graphics.setColor(0x4169e1);
                            graphics.drawRect(width / 2 - buttonWidth / 2, top + (arrStrMsg.length * lineHeight + (Resources.getPadding() << 3) + lineHeight), buttonWidth, lineHeight + Resources.getPadding());
                            graphics.setFont(Resources.plainFont);
                            graphics.setColor(0xffffff);
                            graphics.drawString("Close", width / 2, top + (arrStrMsg.length * lineHeight + (Resources.getPadding() << 3) + lineHeight) + lineHeight, 33);
                        }
                    }
                    // Both fitted layouts draw every line; line l has its baseline at top + (l +
                    // 2) * lineHeight + 3 * padding, which puts the first line just under the
                    // title separator.
                    int count = arrStrMsg.length;
                    graphics.setFont(Resources.plainFont);
                    graphics.setColor(0xffffff);
                    for(int l = 0; l < count; l++)
                    {
                        graphics.drawString(arrStrMsg[l], boxX + (Resources.getPadding() << 1), top + l * lineHeight + lineHeight + (Resources.getPadding() << 2) + lineHeight - Resources.getPadding(), 36);
                    }

                }
            }
        } else
        if(content != null)
            content.render(g, this);
        // Header: clipped to the band above the content, less one padding, and drawn top-centred
        // (anchor 17, TOP|HCENTER).
        g.setClip(0, 0, width, headerHeight - Resources.getPadding());
        if(headerImage != null && !headerHidden)
            g.drawImage(headerImage, width / 2, 0, 17);
        // Footer: the clip starts at the footer's top edge, and its listHeight height reaches past
        // the screen bottom, so the whole strip is writable; the strip is blanked white before the
        // image is drawn bottom-centred.
        g.setClip(0, height - footerHeight, width, listHeight);
        if(footerImage != null && !footerHidden)
        {
            g.setColor(0xffffff);
            g.fillRect(0, height - footerHeight, width, footerHeight);
            g.drawImage(footerImage, width / 2, height, 33);
        }
        g.setClip(0, 0, width, height);
        // Wait box; it follows the header and footer so that its glass covers them, and only the
        // option menu and soft keys are drawn after it.
        if(str_message != null && dialogInitString == 3)
        {
            if(!footerHidden && !headerHidden)
            {
                g.setClip(0, headerHeight, footerY, listHeight);
                g.drawImage(glass, 0, 0, 20);
                g.setClip(0, 0, width, height);
            } else
            if(footerHidden && !headerHidden)
            {
                g.setClip(0, headerHeight, footerY, listHeight + footerHeight);
                g.drawImage(glass, 0, 0, 20);
                g.setClip(0, 0, width, height);
            } else
            if(footerHidden && headerHidden)
            {
                g.setClip(0, 0, width, height);
                g.drawImage(glass, 0, 0, 20);
                g.setClip(0, 0, width, height);
            }
            int corner = Resources.getPadding() * 5;
            // Box height is the progress image plus two rows plus four paddings, and top centres
            // that height in the content band.
            int boxHeight = imgProgress.getHeight() + (lineHeight << 1) + (Resources.getPadding() << 2);
            int top = headerHeight + listHeight / 2 - boxHeight / 2;
            // Vertical centre for the spinner and progress image, placed below the "Please Wait"
            // row and its separator.
            int spinnerY = top + lineHeight + (Resources.getPadding() << 1) + imgProgress.getHeight() / 2 + (lineHeight + (Resources.getPadding() << 1)) / 2 + Resources.getPadding();
            g.setColor(0);
            g.fillRoundRect(boxX, top, boxWidth, boxHeight, corner, corner);
            g.setColor(0xffffff);
            g.drawRoundRect(boxX, top, boxWidth, boxHeight, corner, corner);
            g.setColor(0xffffff);
            g.drawLine(boxX + Resources.getPadding() * 5, top + lineHeight + (Resources.getPadding() << 1), width - (boxX + Resources.getPadding() * 5), top + lineHeight + (Resources.getPadding() << 1));
            g.setFont(Resources.plainFont);
            g.drawString("Please Wait", boxX + Resources.getPadding() * 5, top + lineHeight, 36);
            // status appears to the right of the progress image; a null status leaves only the
            // heading.
            if(status != null)
                g.drawString(status, boxX + imgProgress.getWidth() + Resources.getPadding() * 6, top + lineHeight + (Resources.getPadding() << 1) + lineHeight + imgProgress.getHeight() / 2, 36);
            // A full white disc (start 360, sweep 360) forms the track, then a green half disc
            // starts at spinnerAngle, so changing the angle between frames makes it turn; the
            // progress image is centred over both.
            g.fillArc(boxX + 1 + Resources.getPadding() * 3, spinnerY - 18, 34, 34, 360, 360);
            g.setColor(0x00ff00);
            g.fillArc(boxX + 1 + Resources.getPadding() * 3, spinnerY - 18, 34, 34, 0 + spinnerAngle, 180);
            g.drawImage(imgProgress, boxX + imgProgress.getWidth() / 2 + Resources.getPadding() * 3, spinnerY, 3);
            // Left soft-key label for the wait box; the cancel itself is the mapped key -6 in
            // keyPressed.
            button1 = "Cancel";
        }
        // Option menu, shown only when no dialog is set; its width fits the longest label plus
        // four paddings.
        if(menu.size() > 0 && str_message == null)
        {
            int maxWidth = 0;
            for(int i = menu.size() - 1; i >= 0; i--)
            {
                int itemWidth = Resources.plainFont.stringWidth(menu.elementAt(i).toString());
                if(maxWidth < itemWidth)
                    maxWidth = itemWidth;
            }

            int menuWidth = maxWidth + (Resources.getPadding() << 2);
            // Stacks the menu upward from above the soft keys, one row plus one pixel per item.
            // Example: 3 items, font height 14, lineHeight 18, padding 2 and height 320 give itemY
            // = 320 - 14 - 4 - 57 = 245, with rows at 245, 264 and 283.
            int itemY = height - Resources.plainFont.getHeight() - (Resources.getPadding() << 1) - (lineHeight + 1) * menu.size();
            g.setColor(0x7f7f7f);
            g.fillRect(1, itemY - 1, menuWidth + 1, menu.size() + lineHeight * menu.size());
            g.setColor(0xffffff);
            g.drawRect(1, itemY - 1, menuWidth + 1, menu.size() + lineHeight * menu.size());
            // remaining counts down, so menu.size() - remaining walks the items from index 0 at
            // the top to the last; a separator is drawn under every row except the last.
            for(int remaining = menu.size(); remaining > 0; remaining--)
            {
                // The optionId row gets a white fill with black text, and the others get white
                // text on the grey panel; an out-of-range optionId highlights no row.
                if(menu.size() - remaining == optionId)
                {
                    g.setColor(0xffffff);
                    g.fillRect(3, itemY + 1, menuWidth - 2, lineHeight - 2);
                    if(remaining > 1)
                        g.drawLine(2, itemY + lineHeight, menuWidth + 2 - 2, itemY + lineHeight);
                    g.setColor(0);
                    g.setFont(Resources.plainFont);
                    g.drawString(menu.elementAt(menu.size() - remaining).toString(), 1 + (Resources.getPadding() << 1), itemY + lineHeight - Resources.getPadding(), 36);
                    itemY += lineHeight + 1;
                } else
                {
                    g.setColor(0xffffff);
                    if(remaining > 1)
                        g.drawLine(2, itemY + lineHeight, menuWidth + 2 - 2, itemY + lineHeight);
                    g.setColor(0xffffff);
                    g.setFont(Resources.plainFont);
                    g.drawString(menu.elementAt(menu.size() - remaining).toString(), 1 + (Resources.getPadding() << 1), itemY + lineHeight - Resources.getPadding(), 36);
                    itemY += lineHeight + 1;
                }
            }

            button1 = "Cancel";
            button2 = "Select";
        }
        // Left soft key: a grey label box in the first softkeyWidth pixels of the footer, with
        // text centred and bottom-anchored one pixel above the screen edge.
        if(button1 != null && button1.trim().length() > 0)
        {
            g.setClip(0, footerY, softkeyWidth, footerHeight);
            g.setColor(0x7f7f7f);
            g.fillRect(1, (height - Resources.plainFont.getHeight()) - 1, softkeyWidth, Resources.getPlainFontHeight());
            g.setColor(0xffffff);
            g.setFont(Resources.plainFont);
            g.drawString(button1, softkeyWidth / 2, height - 1, 33);
            g.setClip(0, 0, width, height);
        }
        // The second soft key sits in the centre of the footer, not at the right edge.
        if(button2 != null && button2.trim().length() > 0)
        {
            g.setClip((width - softkeyWidth) / 2, footerY, softkeyWidth, footerHeight);
            g.setColor(0x7f7f7f);
            g.fillRect(width / 2 - softkeyWidth / 2 - 1, (height - Resources.plainFont.getHeight()) - 1, softkeyWidth, Resources.getPlainFontHeight());
            g.setColor(0xffffff);
            g.setFont(Resources.plainFont);
            g.drawString(button2, width / 2, height - 1, 33);
            g.setClip(0, 0, width, height);
        }
        System.gc();
    }

    /**
     * Shared by the public show methods: records listener, text, follow-up screen and type, wraps
     * the text to the box's inner width (boxWidth less four paddings) and repaints instance. Both
     * instance and boxWidth come from layout, so a canvas must already exist, and scrollOffset and
     * selectedButton keep their previous values.
     */
    private static void show(String str, int dialogType, Listener l, Screen nextScreen)
    {
        callback = l;
        str_message = str;
        lines = MessageDialog.wrapText(str, Resources.plainFont, boxWidth - (Resources.getPadding() << 2), boxWidth - (Resources.getPadding() << 2));
        pendingScreen = nextScreen;
        dialogInitString = dialogType;
        // Only type 3 turns progressShown on; every other type leaves it as it was.
        if(dialogType == 3 && !progressShown)
            progressShown = true;
        instance.repaint();
    }

    /**
     * Always opens a wait box, whatever dialogType holds; the text serves as both message and
     * status line, and l receives -1 if the wait is cancelled.
     */
    public static void showWaiting(String str, int dialogType, Listener l)
    {
        status = str;
        show(str, 3, l, null);
    }

    /**
     * Opens a dialog without listener or follow-up screen; the status line changes only for type
     * 3.
     */
    public static void showMessage(String str, int dialogType)
    {
        if(dialogType == 3)
            status = str;
        show(str, dialogType, null, null);
    }

    /**
     * Like showMessage but remembers nextScreen: Close dialogs switch to it on FIRE, and questions
     * report the choice to its navigator.
     */
    public static void showMessageThen(String str, int dialogType, Screen nextScreen)
    {
        if(dialogType == 3)
            status = str;
        show(str, dialogType, null, nextScreen);
    }

    /**
     * While a dialog is up (message set and type not 6), keys drive the dialog and never reach the
     * content; otherwise the content handles the key, with a repaint only when it returns 2. The
     * mapped value is compared to the Canvas game-action constants and to -6.
     */
    protected final void keyPressed(int keyCode)
    {
        int i = keyMapper.mapKey(keyCode);
        if(str_message != null && dialogInitString != 6)
        {
            switch(i)
            {
            case -6:
                // -6 cancels only a wait box: the dialog state is cleared first, then the
                // listener, if any, gets -1 once and is dropped. For every other type this key
                // only repaints.
                if(dialogInitString == 3 && str_message != null)
                {
                    str_message = null;
                    progressShown = false;
                    dialogInitString = 6;
                    if(callback != null)
                    {
                        callback.onEvent(this, -1, null);
                        callback = null;
                    }
                }
                repaint();
                break;

            // Scrolling is unbounded here; paint clamps scrollOffset before drawing.
            case Canvas.UP:
                scrollOffset--;
                repaint();
                break;

            case Canvas.LEFT:
                if(selectedButton == 1)
                    selectedButton = 0;
                repaint();
                break;

            case Canvas.RIGHT:
                if(selectedButton == 0)
                    selectedButton = 1;
                repaint();
                break;

            case Canvas.DOWN:
                scrollOffset++;
                repaint();
                break;

            // FIRE closes Close dialogs (0 and 2) and switches to pendingScreen when one is set.
            // For a question it closes the box and, only when pendingScreen is set, sends -77 for
            // "Ya" or -78 for "Tidak" to its navigator; the content is not changed, and only the
            // "Tidak" path resets selectedButton. On a wait box FIRE only repaints.
            case Canvas.FIRE:
                if(dialogInitString == 0 || dialogInitString == 2)
                {
                    str_message = null;
                    if(pendingScreen != null)
                    {
                        setContent(pendingScreen);
                        pendingScreen = null;
                    }
                } else
                if(dialogInitString == 1)
                {
                    str_message = null;
                    if(selectedButton == 0)
                    {
                        if(pendingScreen != null)
                            pendingScreen.navigator.onEvent(pendingScreen, -77, null);
                    } else
                    if(selectedButton == 1 && pendingScreen != null)
                    {
                        pendingScreen.navigator.onEvent(pendingScreen, -78, null);
                        selectedButton = 0;
                    }
                }
                repaint();
                break;

            // Any other key goes to the listener once, and only while progressShown is false; the
            // dialog stays open.
            default:
                if(callback != null && !progressShown)
                {
                    callback.onEvent(this, i, null);
                    callback = null;
                }
                break;
            }
            // Every dialog key ends with this repaint, including cases that already repainted.
            repaint();
        } else
        if(content != null && content.handleKeyPress(i) == 2)
            repaint();
    }

    /**
     * Held keys repeat only scrolling in an open dialog; without a dialog the mapped key is passed
     * to content.handleKeyRelease, with a repaint when it returns 2.
     */
    protected final void keyRepeated(int keyCode)
    {
        int i = keyMapper.mapKey(keyCode);
        if(str_message != null && dialogInitString != 6)
        {
            switch(i)
            {
            case Canvas.UP:
                scrollOffset--;
                repaint();
                break;

            case Canvas.DOWN:
                scrollOffset++;
                repaint();
                break;
            }
            repaint();
        } else
        if(content != null && content.handleKeyRelease(i) == 2)
            repaint();
    }

    /**
     * Ignores the key itself and repaints when the content reports state 2.
     */
    protected final void keyReleased(int keyCode)
    {
        if(content != null && content.getState() == 2)
            repaint();
    }

    /**
     * Lays out again only on a real change of dimensions, which also reloads the images and
     * recomputes the dialog box geometry.
     */
    protected final void sizeChanged(int newWidth, int newHeight)
    {
        if(newWidth != width || newHeight != height)
        {
            layout();
            System.out.println("painter loaded 2");
            repaint();
        }
    }

    /**
     * Read-only access to the layout metrics; the values are static and change only when layout
     * runs.
     */
    public static int getSideMarginLeft()
    {
        return sideMarginLeft;
    }

    public static int getSideMarginRight()
    {
        return sideMarginRight;
    }

    public static int getHeaderHeight()
    {
        return headerHeight;
    }

    public static int getFooterY()
    {
        return footerY;
    }

    /**
     * Replaces the wait box status line and repaints at once.
     */
    public final void setInfo(String info)
    {
        status = info;
        repaint();
    }

    /**
     * Takes effect on the next repaint, because this setter does not repaint; setHeaderHidden
     * below behaves the same way.
     */
    public final void setFooterHidden(boolean state)
    {
        footerHidden = state;
    }

    public final void setHeaderHidden(boolean state)
    {
        headerHidden = state;
    }

    /**
     * Package access to the wait flag that show sets for type 3.
     */
    static boolean isProgressShown()
    {
        return progressShown;
    }

    /**
     * Package accessors for a canvas's spinnerAngle; paint uses whatever angle is stored when it
     * runs, and the constructor's RotationTicker is given this canvas.
     */
    static int getSpinnerAngle(MessageCanvas messagecanvas)
    {
        return messagecanvas.spinnerAngle;
    }

    static void setSpinnerAngle(MessageCanvas messagecanvas, int i)
    {
        messagecanvas.spinnerAngle = i;
    }
}
