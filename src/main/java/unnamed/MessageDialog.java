/*
 * Draws a message box over a canvas and tracks the keys that scroll it or pick a button. The
 * constructor measures the canvas once, makes the box about seven eighths of the shorter screen
 * side, and wraps the message into lines with wrapText and wrapTextInto. paint then picks one of
 * three layouts: a full-height scrolling box when there are more lines than fit, or a centred box
 * sized for one line or for several. The mode picks the icon and either a single Close button or a
 * Ya/Tidak pair. The key handlers change scrollOffset and selectedButton, then repaint, and FIRE
 * calls the FileLoader set through setCallback.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MessageDialog {
   /**
    * Dialog kind: 4 shows the OK icon, 1 the error icon and 5 the yes/no icon. Modes 1 and 4 get a
    * single Close button; any other value gets the Ya/Tidak pair.
    */
   private int mode = 1;
   private Canvas canvas;
   private int width;
   private int height;
   private Image glassImage;
   private int lineHeight;
   private int boxWidth;
   private int boxX;
   /**
    * Holds a pixel height, the screen height less two line heights, used as the box height in the
    * scrolling layout.
    */
   private int visibleLines;
   /**
    * Extra gap of one line height between the screen bottom and the buttons in the scrolling
    * layout.
    */
   private int buttonOffset;
   private String title = "";
   /**
    * 0 marks Ya (left) and 1 marks Tidak (right); only the Ya/Tidak layouts read it.
    */
   private int selectedButton = 0;
   /**
    * Index of the first line shown in the scrolling layout; the key handlers move it without
    * bounds and paint clamps it.
    */
   private int scrollOffset = 0;
   private String[] lines;
   /**
    * Notified on FIRE; while it is null, FIRE only causes a repaint.
    */
   private FileLoader callback;

   public MessageDialog(Canvas canvas, String title, String message, int type) {
      this.canvas = canvas;
      this.mode = type;
      this.title = title;
      // Screen size is read only here, so a later size change does not reach the layout.
      this.width = this.canvas.getWidth();
      this.height = this.canvas.getHeight();
      this.glassImage = Resources.loadImage("/glass.png");
      // Row pitch for wrapped text, title and buttons: one font height plus one padding.
      this.lineHeight = Resources.getPlainFontHeight() + Resources.getPadding();
      int shortSide = this.width;
      if(shortSide > this.height) {
         shortSide = this.height;
      }

      int quarter;
      // Width is 3.5 quarters of the shorter side, about seven eighths. A 240x320 screen gives
      // quarter 60 and boxWidth 180 + 30 = 210, and boxX centres the box at (240 - 210) / 2 = 15.
      this.boxWidth = (quarter = shortSide / 4) * 3 + quarter / 2;
      this.boxX = (this.width - this.boxWidth) / 2;
      Resources.getPadding();
      // Screen height less one line height above and one below, matching the scrolling box drawn
      // from y = lineHeight.
      visibleLines = height - 2 * lineHeight;

      this.buttonOffset = this.lineHeight;
      // Both width limits are the box width less four paddings, so every wrapped line has the same
      // limit. The text is wrapped once here, not on each paint.
      this.lines = wrapText(message, Resources.plainFont, this.boxWidth - (Resources.getPadding() << 2), this.boxWidth - (Resources.getPadding() << 2));
   }

   /**
    * Redraws the whole dialog on each call: glass backdrop, then a layout chosen by line count. In
    * the scrolling layout it also clamps scrollOffset.
    */
   public final void paint(Graphics graphics) {
      graphics.setClip(0, 0, width, height);
      // Anchor 20 is TOP|LEFT, which pins the backdrop image to the screen's top-left corner.
      graphics.drawImage(glassImage, 0, 0, 20);
      graphics.setClip(0, 0, this.width, this.height);

      // Lines that fit before scrolling: screen rows less four. Height 320 with lineHeight 20
      // gives 16 - 4 = 12, so thirteen or more lines select the scrolling layout.
      int maxVisibleLines = this.height / this.lineHeight - 4;
      int line = 0;

      // Adjust the y position of all drawn elements
      int yOffset = 0;

      // Arc size for the rounded box corners, five paddings in both directions.
      int corner = Resources.getPadding() * 5;
      if(this.lines.length > maxVisibleLines) {
         // The scrolling box starts at y = lineHeight, and its content is inset a further two
         // paddings.
         yOffset = this.lineHeight + (Resources.getPadding() << 1);
         graphics.setColor(0);
         graphics.fillRoundRect(boxX, lineHeight, boxWidth, visibleLines, corner, corner);
         graphics.setColor(16777215);
         graphics.drawRoundRect(boxX, lineHeight, boxWidth, visibleLines, corner, corner);

         if(this.mode == 4) {
            // Anchor 3 is HCENTER|VCENTER, so the icon is centred on the computed point.
            graphics.drawImage(Resources.getOkIcon(), boxX + Resources.getOkIcon().getWidth() / 2 + (Resources.getPadding() << 1), yOffset + (lineHeight + 2) / 2, 3);
         } else if(this.mode == 1) {
            graphics.drawImage(Resources.getErrorIcon(), boxX + Resources.getOkIcon().getWidth() / 2 + (Resources.getPadding() << 1), yOffset + (lineHeight + 2) / 2, 3);
         } else if(this.mode == 5) {
            graphics.drawImage(Resources.getYesNoIcon(), boxX + Resources.getOkIcon().getWidth() / 2 + (Resources.getPadding() << 1), yOffset + (lineHeight + 2) / 2, 3);
         }

         graphics.setFont(Resources.plainFont);
         graphics.setColor(16777215);
         // Anchor 36 is BOTTOM|LEFT, so y is the title's bottom edge, one padding above the end of
         // the title row; x starts past the icon.
         graphics.drawString(this.title, boxX + (Resources.getPadding() << 2) + Resources.getErrorIcon().getWidth(), yOffset + lineHeight - Resources.getPadding(), 36);
         graphics.setColor(16777215);
         // Divider under the title, spanning the box inset by two paddings on each side.
         graphics.drawLine(boxX + (Resources.getPadding() << 1), yOffset + lineHeight + (Resources.getPadding() << 1), width - (Resources.getPadding() << 1) - boxX, yOffset + (Resources.getPadding() << 1) + lineHeight);

         // Moves yOffset below the title and divider so the message lines start there.
         yOffset += lineHeight + (Resources.getPadding() << 2);

         if(this.mode == 1 || this.mode == 4) {
            // Button width is the label width plus four paddings. The button is centred
            // horizontally and sits above the screen bottom by one row, four paddings and
            // buttonOffset.
            int buttonWidth = Resources.plainFont.stringWidth("Close") + (Resources.getPadding() << 2);
            graphics.setColor(8355711);
            // The clip is narrowed to the button for the fill, then reset to the full screen so
            // the border and label drawn next are not cut off.
            graphics.setClip(width / 2 - buttonWidth / 2, this.height - this.lineHeight - (Resources.getPadding() << 2) - this.buttonOffset, buttonWidth, this.lineHeight + Resources.getPadding());
            graphics.fillRect(width / 2 - buttonWidth / 2, this.height - this.lineHeight - (Resources.getPadding() << 2) - this.buttonOffset, buttonWidth, this.lineHeight + Resources.getPadding());
            graphics.setClip(0, 0, this.width, this.height);
            // Border in the same highlight colour that fills the selected Ya/Tidak button.
            graphics.setColor(4286945);
            graphics.drawRect(width / 2 - buttonWidth / 2, this.height - this.lineHeight - (Resources.getPadding() << 2) - this.buttonOffset, buttonWidth, this.lineHeight + Resources.getPadding());
            graphics.setColor(16777215);
            graphics.setFont(Resources.plainFont);
            // Anchor 33 is BOTTOM|HCENTER, which centres the label on the button.
            graphics.drawString("Close", this.width / 2, this.height - Resources.getPadding() * 3 - this.buttonOffset - Resources.getPadding(), 33);
         } else {
            // Both buttons take the width of "Tidak" so they match. Ya sits four paddings in from
            // the box's left edge and Tidak the same distance from its right edge.
            int buttonWidth = Resources.plainFont.stringWidth("Tidak") + (Resources.getPadding() << 2);
            graphics.setColor(8355711);
            graphics.setClip(boxX + (Resources.getPadding() << 2), this.height - this.lineHeight - (Resources.getPadding() << 2) - this.buttonOffset, buttonWidth, this.lineHeight + Resources.getPadding());
            graphics.fillRect(boxX + (Resources.getPadding() << 2), this.height - this.lineHeight - (Resources.getPadding() << 2) - this.buttonOffset, buttonWidth, this.lineHeight + Resources.getPadding());
            graphics.setClip(0, 0, this.width, this.height);
            graphics.setClip(this.width - this.boxX - (Resources.getPadding() << 2) - buttonWidth, this.height - this.lineHeight - (Resources.getPadding() << 2) - this.buttonOffset, buttonWidth, this.lineHeight + Resources.getPadding());
            // No colour is set between the two fills, so the right button gets the same gray as
            // the left.
            graphics.fillRect(this.width - this.boxX - (Resources.getPadding() << 2) - buttonWidth, this.height - this.lineHeight - (Resources.getPadding() << 2) - this.buttonOffset, buttonWidth, this.lineHeight + Resources.getPadding());
            graphics.setClip(0, 0, this.width, this.height);
            // The selected button is refilled in the highlight colour with white text; the other
            // keeps its gray fill with black text.
            if(this.selectedButton == 0) {
               graphics.setColor(4286945);
               graphics.fillRect(boxX + (Resources.getPadding() << 2), this.height - this.lineHeight - (Resources.getPadding() << 2) - this.buttonOffset, buttonWidth, this.lineHeight + Resources.getPadding());
               graphics.setFont(Resources.plainFont);
               graphics.setColor(16777215);
               graphics.drawString("Ya", boxX + (Resources.getPadding() << 2) + buttonWidth / 2, this.height - Resources.getPadding() * 3 - this.buttonOffset - Resources.getPadding(), 33);
               graphics.setColor(0);
               graphics.drawString("Tidak", this.width - this.boxX - (Resources.getPadding() << 2) - buttonWidth / 2, this.height - Resources.getPadding() * 3 - this.buttonOffset - Resources.getPadding(), 33);
            } else if(this.selectedButton == 1) {
               graphics.setColor(4286945);
               graphics.fillRect(this.width - this.boxX - (Resources.getPadding() << 2) - buttonWidth, this.height - this.lineHeight - (Resources.getPadding() << 2) - this.buttonOffset, buttonWidth, this.lineHeight + Resources.getPadding());
               graphics.setFont(Resources.plainFont);
               graphics.setColor(0);
               graphics.drawString("Ya", boxX + (Resources.getPadding() << 2) + buttonWidth / 2, this.height - Resources.getPadding() * 3 - this.buttonOffset - Resources.getPadding(), 33);
               graphics.setColor(16777215);
               graphics.drawString("Tidak", this.width - this.boxX - (Resources.getPadding() << 2) - buttonWidth / 2, this.height - Resources.getPadding() * 3 - this.buttonOffset - Resources.getPadding(), 33);
            }
         }

         // Clamps at paint time so the last page ends on the last line: with 15 lines and 12
         // visible, any offset above 3 becomes 3. The lower clamp runs second, so a negative
         // offset from repeated UP ends at 0. Without both clamps the loop below would index past
         // the array.
         if(this.scrollOffset + maxVisibleLines > this.lines.length) {
            this.scrollOffset = this.lines.length - maxVisibleLines;
         }

         if(this.scrollOffset < 0) {
            this.scrollOffset = 0;
         }

         graphics.setFont(Resources.plainFont);

         line = 0 + this.scrollOffset;
         // maxVisibleLines becomes the exclusive end index, so the loop draws lines[scrollOffset]
         // through lines[scrollOffset + visible - 1].
         maxVisibleLines += this.scrollOffset;

         for(; line < maxVisibleLines; ++line) {
            graphics.setColor(16777215);
            graphics.drawString(this.lines[line], this.boxX + (Resources.getPadding() << 1) + 1, yOffset + this.lineHeight - Resources.getPadding(), 36);
            yOffset += this.lineHeight;
         }
      } else {

         // The fitting layouts centre the box vertically and draw every line. A single line gets a
         // fixed-height box.
         if (lines.length == 1) {
            int rowHeight = lineHeight + (Resources.getPadding() << 2);
            // Centres one text line plus one row. With height 320, lineHeight 20 and padding 2,
            // rowHeight is 28 and yOffset is 160 - 10 - 14 = 136.
            yOffset = height / 2 - this.lineHeight / 2 - rowHeight / 2;
            graphics.setColor(0);
            // The box starts two paddings above yOffset and is two rows, one line and four
            // paddings tall, enough for title, message and button.
            graphics.fillRoundRect(boxX, yOffset - (Resources.getPadding() << 1), boxWidth, (rowHeight << 1) + this.lineHeight + (Resources.getPadding() << 2), corner, corner);
            graphics.setColor(16777215);
            graphics.drawRoundRect(boxX, yOffset - (Resources.getPadding() << 1), boxWidth, (rowHeight << 1) + this.lineHeight + (Resources.getPadding() << 2), corner, corner);

            if(mode == 4) {
               graphics.drawImage(Resources.getOkIcon(), boxX + Resources.getOkIcon().getWidth() / 2 + (Resources.getPadding() << 1), yOffset + (lineHeight + Resources.getPadding()) / 2, 3);
            } else if(mode == 1) {
               graphics.drawImage(Resources.getErrorIcon(), boxX + Resources.getOkIcon().getWidth() / 2 + (Resources.getPadding() << 1), yOffset + (lineHeight + Resources.getPadding()) / 2, 3);
            } else if(mode == 5) {
               graphics.drawImage(Resources.getYesNoIcon(), boxX + Resources.getOkIcon().getWidth() / 2 + (Resources.getPadding() << 1), yOffset + (lineHeight + Resources.getPadding()) / 2, 3);
            }

            graphics.setFont(Resources.plainFont);
            graphics.setColor(16777215);
            graphics.drawString(title, boxX + (Resources.getPadding() << 2) + Resources.getErrorIcon().getWidth(), yOffset + lineHeight - Resources.getPadding(), 36);
            graphics.setColor(16777215);
            graphics.drawLine(boxX + (Resources.getPadding() << 1), yOffset + lineHeight + (Resources.getPadding() << 1), width - (Resources.getPadding() << 1) - boxX, yOffset + (Resources.getPadding() << 1) + lineHeight);

            if(this.mode == 1 || this.mode == 4) {

               int buttonWidth = Resources.plainFont.stringWidth("Close") + Resources.getPadding() * 5;
               // Shift binds looser than addition, so this is (lineHeight + 3 * padding) * 2, and
               // the - lineHeight + lineHeight terms cancel. With lineHeight 20 and padding 2, the
               // button top is yOffset + 52.
               graphics.setClip(width / 2 - buttonWidth / 2, yOffset + (lineHeight + Resources.getPadding() * 3 << 1) - lineHeight + lineHeight, buttonWidth, lineHeight + Resources.getPadding());
               graphics.setColor(8355711);
               graphics.fillRect(width / 2 - buttonWidth / 2, yOffset + (lineHeight + Resources.getPadding() * 3 << 1) - lineHeight + lineHeight, buttonWidth, lineHeight + Resources.getPadding());
               graphics.setClip(0, 0, width, height);
               graphics.setColor(4286945);
               graphics.drawRect(width / 2 - buttonWidth / 2, yOffset + (lineHeight + Resources.getPadding() * 3 << 1) - lineHeight + lineHeight, buttonWidth, lineHeight + Resources.getPadding());
               graphics.setColor(16777215);
               graphics.setFont(Resources.plainFont);
               // The padding terms cancel, which puts the label's bottom one line height below the
               // button top, inside the button's height of lineHeight + padding.
               graphics.drawString("Close", width / 2, yOffset + (lineHeight + Resources.getPadding() * 3 << 1) - (Resources.getPadding() << 2) + (Resources.getPadding() << 2) + lineHeight, 33);


            } else {

               // Here the width is "Tidak" plus five paddings, one padding wider than in the
               // scrolling layout.
               int buttonWidth = Resources.plainFont.stringWidth("Tidak") + Resources.getPadding() * 5;
               graphics.setColor(8355711);
               graphics.setClip(boxX + (Resources.getPadding() << 2), yOffset + (lineHeight + Resources.getPadding() * 3 << 1) - lineHeight + lineHeight, buttonWidth, lineHeight + Resources.getPadding());
               graphics.fillRect(boxX + (Resources.getPadding() << 2), yOffset + (lineHeight + Resources.getPadding() * 3 << 1) - lineHeight + lineHeight, buttonWidth, lineHeight + Resources.getPadding());
               graphics.setClip(0, 0, width, height);
               graphics.setClip(width - boxX - (Resources.getPadding() << 2) - buttonWidth, yOffset + (lineHeight + Resources.getPadding() * 3 << 1) - lineHeight + lineHeight, buttonWidth, lineHeight + Resources.getPadding());
               graphics.fillRect(width - boxX - (Resources.getPadding() << 2) - buttonWidth, yOffset + (lineHeight + Resources.getPadding() * 3 << 1) - lineHeight + lineHeight, buttonWidth, lineHeight + Resources.getPadding());
               graphics.setClip(0, 0, width, height);
               if(this.selectedButton == 0) {
                  graphics.setColor(4286945);
                  graphics.fillRect(boxX + (Resources.getPadding() << 2), yOffset + (lineHeight + Resources.getPadding() * 3 << 1) - lineHeight + lineHeight, buttonWidth, lineHeight + Resources.getPadding());
                  graphics.setFont(Resources.plainFont);
                  graphics.setColor(16777215);
                  graphics.drawString("Ya", boxX + (Resources.getPadding() << 2) + buttonWidth / 2, yOffset + (lineHeight + Resources.getPadding() * 3 << 1) - (Resources.getPadding() << 2) + (Resources.getPadding() << 2) + lineHeight, 33);
                  graphics.setColor(0);
                  graphics.drawString("Tidak", width - boxX - (Resources.getPadding() << 2) - buttonWidth / 2, yOffset + (lineHeight + Resources.getPadding() * 3 << 1) - (Resources.getPadding() << 2) + (Resources.getPadding() << 2) + lineHeight, 33);
               } else if(this.selectedButton == 1) {
                  graphics.setColor(4286945);
                  // The - 8 + 8 and - lineHeight + lineHeight terms cancel, so this fill lines up
                  // with the button drawn above.
                  graphics.fillRect(width - boxX - (Resources.getPadding() << 2) - buttonWidth, yOffset + (lineHeight + Resources.getPadding() * 3 << 1) - lineHeight - 8 + 8 + lineHeight, buttonWidth, lineHeight + Resources.getPadding());
                  graphics.setFont(Resources.plainFont);
                  graphics.setColor(0);
                  graphics.drawString("Ya", boxX + (Resources.getPadding() << 2) + buttonWidth / 2, yOffset + (lineHeight + Resources.getPadding() * 3 << 1) - (Resources.getPadding() << 2) + (Resources.getPadding() << 2) + lineHeight, 33);
                  graphics.setColor(16777215);
                  graphics.drawString("Tidak", width - boxX - (Resources.getPadding() << 2) - buttonWidth / 2, yOffset + (lineHeight + Resources.getPadding() * 3 << 1) - (Resources.getPadding() << 2) + (Resources.getPadding() << 2) + lineHeight, 33);
               }
            }
         } else {
            // Centres the message lines plus one button row. With 3 lines, lineHeight 20, padding
            // 2 and height 320, yOffset is 160 - 30 - 14 = 116.
            yOffset = height / 2 - lines.length * this.lineHeight / 2 - (this.lineHeight + (Resources.getPadding() << 2)) / 2;
            graphics.setColor(0);
            // The box height covers the lines, the title row and the button row plus twelve
            // paddings; in the example the box spans y 112 to 236.
            graphics.fillRoundRect(boxX, yOffset - (Resources.getPadding() << 1), boxWidth, this.lines.length * this.lineHeight + (Resources.getPadding() << 3) + lineHeight + this.lineHeight + (Resources.getPadding() << 2), corner, corner);
            graphics.setColor(16777215);
            graphics.drawRoundRect(boxX, yOffset - (Resources.getPadding() << 1), boxWidth, this.lines.length * this.lineHeight + (Resources.getPadding() << 3) + lineHeight + this.lineHeight + (Resources.getPadding() << 2), corner, corner);

            if(mode == 4) {
               graphics.drawImage(Resources.getOkIcon(), boxX + Resources.getOkIcon().getWidth() / 2 + (Resources.getPadding() << 1), yOffset + (lineHeight + 2) / 2, 3);
            } else if(mode == 1) {
               graphics.drawImage(Resources.getErrorIcon(), boxX + Resources.getOkIcon().getWidth() / 2 + (Resources.getPadding() << 1), yOffset + (lineHeight + 2) / 2, 3);
            } else if(mode == 5) {
               graphics.drawImage(Resources.getYesNoIcon(), boxX + Resources.getOkIcon().getWidth() / 2 + (Resources.getPadding() << 1), yOffset + (lineHeight + 2) / 2, 3);
            }

            graphics.setFont(Resources.plainFont);
            graphics.setColor(16777215);
            graphics.drawString(title, boxX + (Resources.getPadding() << 2) + Resources.getErrorIcon().getWidth(), yOffset + lineHeight - Resources.getPadding(), 36);
            graphics.setColor(16777215);
            graphics.drawLine(boxX + (Resources.getPadding() << 1), yOffset + lineHeight + (Resources.getPadding() << 1), width - (Resources.getPadding() << 1) - boxX, yOffset + (Resources.getPadding() << 1) + lineHeight);

            if(this.mode == 1 || this.mode == 4) {

               int buttonWidth = Resources.plainFont.stringWidth("Close") + Resources.getPadding() * 5;
               // Buttons sit below the title row and all message lines, six paddings lower:
               // yOffset + 60 + 12 + 20 = 208 in the example.
               graphics.setClip(width / 2 - buttonWidth / 2, yOffset + (this.lines.length * this.lineHeight + Resources.getPadding() * 6 + lineHeight), buttonWidth, this.lineHeight + Resources.getPadding());
               graphics.setColor(8355711);
               graphics.fillRect(width / 2 - buttonWidth / 2, yOffset + (this.lines.length * this.lineHeight + Resources.getPadding() * 6 + lineHeight), buttonWidth, this.lineHeight + Resources.getPadding());
               graphics.setClip(0, 0, this.width, this.height);
               graphics.setColor(4286945);
               graphics.drawRect(width / 2 - buttonWidth / 2, yOffset + (this.lines.length * this.lineHeight + Resources.getPadding() * 6 + lineHeight), buttonWidth, this.lineHeight + Resources.getPadding());
               graphics.setFont(Resources.plainFont);
               graphics.setColor(16777215);
               // The label's bottom edge is one line height below the button top.
               graphics.drawString("Close", this.width / 2, yOffset + (this.lines.length * this.lineHeight + Resources.getPadding() * 6 + lineHeight) + lineHeight, 33);

            } else {

               int buttonWidth = Resources.plainFont.stringWidth("Tidak") + Resources.getPadding() * 5;
               graphics.setClip(boxX + (Resources.getPadding() << 2), yOffset + (this.lines.length * this.lineHeight + Resources.getPadding() * 6 + lineHeight), buttonWidth, this.lineHeight + Resources.getPadding());
               graphics.setColor(8355711);
               graphics.fillRect(boxX + (Resources.getPadding() << 2), yOffset + (this.lines.length * this.lineHeight + Resources.getPadding() * 6 + lineHeight), buttonWidth, this.lineHeight + Resources.getPadding());
               graphics.setClip(0, 0, this.width, this.height);
               graphics.setClip(this.width - this.boxX - (Resources.getPadding() << 2) - buttonWidth, yOffset + (this.lines.length * this.lineHeight + Resources.getPadding() * 6 + lineHeight), buttonWidth, this.lineHeight + Resources.getPadding());
               graphics.fillRect(this.width - this.boxX - (Resources.getPadding() << 2) - buttonWidth, yOffset + (this.lines.length * this.lineHeight + Resources.getPadding() * 6 + lineHeight), buttonWidth, this.lineHeight + Resources.getPadding());
               graphics.setClip(0, 0, this.width, this.height);
               if(this.selectedButton == 0) {
                  graphics.setColor(4286945);
                  graphics.fillRect(boxX + (Resources.getPadding() << 2), yOffset + (this.lines.length * this.lineHeight + Resources.getPadding() * 6 + lineHeight), buttonWidth, this.lineHeight + Resources.getPadding());
                  graphics.setFont(Resources.plainFont);
                  graphics.setColor(16777215);
                  graphics.drawString("Ya", boxX + (Resources.getPadding() << 2) + buttonWidth / 2, yOffset + (this.lines.length * this.lineHeight + Resources.getPadding() * 6 + lineHeight) + lineHeight, 33);
                  graphics.setColor(0);
                  graphics.drawString("Tidak", this.width - this.boxX - (Resources.getPadding() << 2) - buttonWidth / 2, yOffset + (this.lines.length * this.lineHeight + Resources.getPadding() * 6 + lineHeight) + lineHeight, 33);
               } else if(this.selectedButton == 1) {
                  graphics.setColor(4286945);
                  graphics.fillRect(this.width - this.boxX - (Resources.getPadding() << 2) - buttonWidth, yOffset + (this.lines.length * this.lineHeight + Resources.getPadding() * 6 + lineHeight), buttonWidth, this.lineHeight + Resources.getPadding());
                  graphics.setFont(Resources.plainFont);
                  graphics.setColor(0);
                  graphics.drawString("Ya", boxX + (Resources.getPadding() << 2) + buttonWidth / 2, yOffset + (this.lines.length * this.lineHeight + Resources.getPadding() * 6 + lineHeight) + lineHeight, 33);
                  graphics.setColor(16777215);
                  graphics.drawString("Tidak", this.width - this.boxX - (Resources.getPadding() << 2) - buttonWidth / 2, yOffset + (this.lines.length * this.lineHeight + Resources.getPadding() * 6 + lineHeight) + lineHeight, 33);
               }
            }
         }


         // Shared by both fitting layouts. Line i has its bottom at yOffset + i * lineHeight + two
         // line heights + three paddings, below the title row. In the three-line example that
         // gives 162, 182 and 202, all above the buttons at 208.
         int maxLinesToDraw = this.lines.length;
         graphics.setFont(Resources.plainFont);
         graphics.setColor(16777215);

         for(line = 0; line < maxLinesToDraw; ++line) {
            graphics.drawString(this.lines[line], boxX + (Resources.getPadding() << 1), yOffset + line * this.lineHeight + lineHeight + (Resources.getPadding() << 2) + lineHeight - Resources.getPadding(), 36);
         }

      }

   }

   /**
    * Maps the game action of a pressed key. UP and DOWN move scrollOffset by one without bounds,
    * LEFT selects Ya, RIGHT selects Tidak, and FIRE calls the callback's refresh. The canvas
    * repaints after every key, mapped or not.
    */
   public final void handleKeyAction(int keyCode) {
      switch(this.canvas.getGameAction(keyCode)) {
         case 1:
            --this.scrollOffset;
            break;
         case 2:
            if(this.selectedButton == 1) {
               this.selectedButton = 0;
            }
            break;
         case 5:
            if(this.selectedButton == 0) {
               this.selectedButton = 1;
            }
            break;
         case 6:
            ++this.scrollOffset;
            break;
         case 8:
            // With no callback set, FIRE only leads to the repaint below.
            if(this.callback != null) {
               this.callback.refresh();
            }
      }

      this.canvas.repaint();
   }

   /**
    * Same mapping as handleKeyAction for held keys, but FIRE has no case here, so holding the
    * select key does not call refresh again.
    */
   public final void handleKeyRepeat(int keyCode) {
      int gameAction = this.canvas.getGameAction(keyCode);
      switch(gameAction) {
         case 1:
            --this.scrollOffset;
            break;
         case 2:
            if(this.selectedButton == 1) {
               this.selectedButton = 0;
            }
            break;
         case 5:
            if(this.selectedButton == 0) {
               this.selectedButton = 1;
            }
            break;
         case 6:
            ++this.scrollOffset;
      }

      this.canvas.repaint();
   }

   /**
    * Replaces any earlier callback; passing null makes FIRE only repaint.
    */
   public final void setCallback(FileLoader callback) {
      this.callback = callback;
   }

   /**
    * Leaves canvas, lines and all sizes unset; the static text helpers need no instance.
    */
   public MessageDialog() {
   }

   // Splits text into lines; the first line may be up to firstLineWidth wide, the others up to lineWidth.
   public static String[] wrapText(String text, Font font, int firstLineWidth, int lineWidth) {
      // Non-positive widths skip wrapping and return the text as one line.
      if(firstLineWidth > 0 && lineWidth > 0) {
         boolean hasNewline = false;
         if(text.indexOf('\n') != -1) {
            hasNewline = true;
         }

         int textWidth = font.stringWidth(text);
         // Text that fits the first line and has no newline, or has at most one character, is
         // returned unchanged as a single line.
         if((textWidth <= firstLineWidth && !hasNewline) || text.length() <= 1) {
            return new String[]{text};
         } else {
            String segment = null;
            ObjectList result = new ObjectList();
            if(hasNewline) {
               char[] chars = text.toCharArray();
               int start = 0;
               int maxWidth = firstLineWidth;

               // Splits at each newline and keeps each segment whole if it fits, otherwise wraps
               // it. The first segment gets firstLineWidth and later ones lineWidth. "ab\ncd" with
               // ample widths yields ["ab", "cd"]; two newlines in a row give an empty line
               // between them.
               for(int pos = 0; pos < chars.length; ++pos) {
                  char ch;
                  if((ch = chars[pos]) == '\n' || pos == chars.length - 1) {
                     // At the last character the segment includes that character, since no newline
                     // follows to end the segment.
                     if(pos == chars.length - 1) {
                        segment = new String(chars, start, pos + 1 - start);
                     } else {
                        segment = new String(chars, start, pos - start);
                     }

                     if(font.stringWidth(segment) <= maxWidth) {
                        result.add(segment);
                     } else {
                        wrapTextInto(segment, font, maxWidth, lineWidth, result);
                     }

                     start = pos + 1;
                     maxWidth = lineWidth;
                  }
               }
            } else {
               wrapTextInto(text, font, firstLineWidth, lineWidth, result);
            }

            return (String[])result.toArray(new String[result.size()]);
         }
      } else {
         return new String[]{text};
      }
   }

   /**
    * Greedy wrapping that appends to result. Character widths add up, and once the total reaches
    * maxWidth the line breaks at the last space or tab, or mid-word if there is none; later lines
    * use lineWidth. With 6-pixel characters and width 50, "hello world" reaches 54 at the r, so
    * "hello" is emitted and "wor" carries 54 - 36 = 18 to the next line, which ends as "world".
    */
   public static void wrapTextInto(String text, Font font, int maxWidth, int lineWidth, ObjectList result) {
      char[] chars = text.toCharArray();
      int start = 0;
      int lastSpace = -1;
      int widthAtSpace = 0;
      int currentWidth = 0;
      int pos = 0;

      while(pos < chars.length) {
         char ch = chars[pos];
         currentWidth += font.charWidth(ch);
         // A newline emits the text so far and starts a fresh line at lineWidth, with zero width
         // and no break point.
         if(ch == '\n') {
            result.add(new String(chars, start, pos - start));
            int next = pos + 1;
            maxWidth = lineWidth;
            lastSpace = -1;
            start = next;
            pos = next;
            currentWidth = 0;
         } else if(currentWidth >= maxWidth) {
            // With no break point, the line ends before the character preceding the overflowing
            // one. pos steps back, so after the increment below the overflowing character is
            // measured again on the new line.
            if(lastSpace == -1) {
               --pos;
               result.add(new String(chars, start, pos - start));
               start = pos;
               currentWidth = 0;
            } else {
               result.add(new String(chars, start, lastSpace - start));
               start = lastSpace + 1;
               // Only the width after the space moves to the new line, which is the part of the
               // word already measured.
               currentWidth -= widthAtSpace;
               lastSpace = -1;
            }

            maxWidth = lineWidth;
         } else if(ch == 32 || ch == 9) {
            lastSpace = pos;
            widthAtSpace = currentWidth;
         }

         ++pos;
      }

      // The remainder is always added, so text ending in a newline gives a trailing empty line.
      result.add(new String(chars, start, chars.length - start));
   }

   /**
    * Returns the text with every space character removed, by splitting at spaces and joining the
    * pieces; tabs and other whitespace stay. Text without spaces comes back as the same object. "a
    * b  c" splits into "a", "b", "", "c" and joins to "abc".
    */
   public static String removeSpaces(String text, char separator) {
      char[] chars = text.toCharArray();
      int start = 0;
      ObjectList parts = null;

      for(int pos = 0; pos < chars.length; ++pos) {
         char ch;
         if((ch = chars[pos]) == ' ') {
            if(parts == null) {
               parts = new ObjectList();
            }

            parts.add(new String(chars, start, pos - start));
            start = pos + 1;
         }
      }

      if(parts == null) {
         return text;
      } else {
         parts.add(new String(chars, start, chars.length - start));
         String[] words = (String[])parts.toArray(new String[parts.size()]);
         StringBuffer buffer = new StringBuffer(text.length());

         for(start = 0; start < words.length; ++start) {
            buffer.append(words[start]);
         }

         return buffer.toString();
      }
   }
}
