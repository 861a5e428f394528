/*
 * Holds one row of a list: its texts, icons, flags and a type number from which getHeight picks a
 * height. Each constructor sets a type and whether the row can be selected. Several constructors
 * also overwrite the static itemHeight shared by every item, so the most recent of them decides
 * the row height used by all. Text rows are wrapped into lines through MessageDialog.wrapText, and
 * their height is the line count times itemHeight.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ListItem {
   private String title = "";
   private String detail = "";
   private String[] lines = null;
   public boolean selectable = true;
   /**
    * Shared by all items; starts at the default line height plus padding above and below, and
    * font-based constructors overwrite it.
    */
   public static int itemHeight = Resources.getLineHeight() + (Resources.getPadding() << 1);
   private boolean selected = false;
   public int type = 0;
   /**
    * Width taken from MessageCanvas.listWidth when the item is built; wrapping uses it.
    */
   private int width = MessageCanvas.listWidth;
   private int offset = 0;
   private boolean useLargeFont;
   private Image icon;
   private Image secondaryIcon;
   private boolean checked = false;
   private int actionId = 0;
   private int code = -2;
   public boolean visible = false;

   public ListItem() {
   }

   /**
    * Builds a non-selectable text row. The detail is wrapped only when it has non-blank text, so a
    * blank detail leaves lines null and gives height 0 for types 0, 1, 4, 5, 6 and 7.
    */
   public ListItem(String detail, int type, boolean flag, boolean useLargeFont) {
      this.detail = detail;
      this.useLargeFont = useLargeFont;
      if(useLargeFont) {
         // Rewrites the shared height before wrapping; a 16-pixel font with 2 pixels of padding
         // gives 20.
         itemHeight = Resources.largeFont.getHeight() + (Resources.getPadding() << 1);
      } else {
         itemHeight = Resources.plainFont.getHeight() + (Resources.getPadding() << 1);
      }

      if(this.detail != null && this.detail.trim().length() > 0) {
         this.wrapText(detail);
      }

      this.type = type;
      this.selectable = false;
   }

   public ListItem(String title, Image icon) {
      this.title = title;
      this.useLargeFont = true;
      this.type = 2;
      this.selectable = true;
      this.icon = icon;
   }

   /**
    * Title-and-detail row of type 8; the detail is kept as given and not wrapped.
    */
   public ListItem(String title, Image icon, String detail) {
      this.title = title;
      this.detail = detail;
      this.useLargeFont = true;
      this.type = 8;
      this.selectable = true;
      this.icon = null;
   }

   public ListItem(Image icon, Image secondary, boolean flag) {
      this.type = 3;
      this.selectable = false;
      this.icon = icon;
      this.secondaryIcon = null;
   }

   public ListItem(Image icon, boolean flag) {
      this.type = 9;
      this.selectable = false;
      this.icon = icon;
   }

   /**
    * Sets only texts, type and ids: the detail is not wrapped, useLargeFont stays false and
    * selectable stays true.
    */
   public ListItem(String title, String detail, int type, int actionId, int code) {
      this.title = title;
      this.type = type;
      this.detail = detail;
      this.actionId = actionId;
      this.code = code;
   }

   /**
    * Selectable one-line row of type 11 whose height is itemHeight, which is reset here from the
    * large font.
    */
   public ListItem(String detail, int id) {
      this.type = 11;
      this.detail = detail;
      this.selectable = true;
      itemHeight = Resources.largeFont.getHeight() + (Resources.getPadding() << 1);
   }

   public ListItem(String detail, Image icon, int id) {
      this.detail = detail;
      this.icon = icon;
      this.type = 24;
      itemHeight = Resources.largeFont.getHeight() + (Resources.getPadding() << 1);
      this.selectable = true;
   }

   public final String getTitle() {
      return this.title;
   }

   public final String getDetail() {
      return this.detail;
   }

   public final String[] getLines() {
      return this.lines;
   }

   /**
    * Wraps to the item width less four paddings; width 176 with padding 2 gives 168. The full
    * width is passed as well.
    */
   private void wrapText(String text) {
      if(this.useLargeFont) {
         this.lines = MessageDialog.wrapText(text, Resources.largeFont, 
        		 this.width - (Resources.getPadding() << 2), this.width);
      } else {
         this.lines = MessageDialog.wrapText(text, Resources.plainFont, 
        		 this.width - (Resources.getPadding() << 2), this.width);
      }

   }

   /**
    * A null detail keeps the previously wrapped lines.
    */
   public final void setDetail(String detail) {
      this.detail = detail;
      if(this.detail != null) {
         this.wrapText(this.detail);
      }

   }

   public final void setOffset(int offset) {
      this.offset = offset;
   }

   public final int getOffset() {
      return this.offset;
   }

   public final void setSelected(boolean selected) {
      this.selected = selected;
   }

   public final boolean isSelected() {
      return this.selected;
   }

   /**
    * Picks the height from the row type; any type not handled below gives 0.
    */
   public final int getHeight() {
      if(this.type == 0 || this.type == 1 || this.type == 4 || this.type == 7 
    		  || this.type == 5 || this.type == 6) {
         return this.lines != null?this.lines.length * itemHeight:0;
      } else if(this.type == 2) {
         // Takes the larger of the standard icon height and a large line plus a plain line, then
         // adds one padding; lines of 14 and 12 sum to 26, above an icon height of 24, so the
         // result is 26 plus padding.
         return Resources.getLargeLineHeight() + Resources.getLineHeight() 
         < Resources.getIconHeight()?Resources.getIconHeight() 
        		 + Resources.getPadding():Resources.getLargeLineHeight() + Resources.getLineHeight() 
        		 + Resources.getPadding();
      } else if(this.type == 8) {
         return Resources.getLargeLineHeight() + Resources.getLineHeight() 
        		 < Resources.getIconHeight()?Resources.getIconHeight() 
        		 + Resources.getPadding():Resources.getLargeLineHeight() + Resources.getLineHeight() + Resources.getPadding();
      } else if(this.type == 3) {
         if(this.icon == null && this.secondaryIcon == null) {
            return 0;
         } else if(this.icon == null) {
            return this.secondaryIcon.getHeight() + (Resources.getPadding() << 1);
         } else if(this.secondaryIcon == null) {
            return this.icon.getHeight() + (Resources.getPadding() << 1);
         } else {
            // With both icons set the taller one decides, and a tie goes to the first icon.
            return this.icon.getHeight() 
            >= this.secondaryIcon.getHeight()?this.icon.getHeight() 
            + (Resources.getPadding() << 1):this.secondaryIcon.getHeight() + (Resources.getPadding() << 1);
         }
      } else if(this.type == 9) {
         if(this.icon == null && this.secondaryIcon == null) {
            return 0;
         } else if(this.icon == null) {
            return this.secondaryIcon.getHeight() + (Resources.getPadding() << 1);
         } else if(this.secondaryIcon == null) {
            return this.icon.getHeight() + (Resources.getPadding() << 1);
         } else {
            return this.icon.getHeight() 
            >= this.secondaryIcon.getHeight()?this.icon.getHeight() 
            + (Resources.getPadding() << 1):this.secondaryIcon.getHeight() + (Resources.getPadding() << 1);
         }
      } else {
         // With itemHeight 20 this gives 24 for type 10, 66 for type 12 and 20 for types 11 and
         // 24.
         return this.type == 10?itemHeight + 4:(this.type == 11?itemHeight:(this.type == 12?(itemHeight + 2) * 3:(this.type == 24?itemHeight:0)));
      }
   }

   public final boolean isLargeFont() {
      return this.useLargeFont;
   }

   public final Image getIcon() {
      return this.icon;
   }

   public final void setIcon(Image icon) {
      this.icon = icon;
   }

   public final void setSecondaryIcon(Image secondaryIcon) {
      this.secondaryIcon = secondaryIcon;
   }

   public final Image getSecondaryIcon() {
      return this.secondaryIcon;
   }

   public final boolean isChecked() {
      return this.checked;
   }

   public final void setChecked(boolean checked) {
      this.checked = checked;
   }

   public final int getActionId() {
      return this.actionId;
   }

   public final int getCode() {
      return this.code;
   }

   public final void setTitle(String title) {
      this.title = title;
   }

}
