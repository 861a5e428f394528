/*
 * Shows one image centred on a white screen with a Back soft-key label, and turns three keys into
 * navigator events.
 */
package unnamed;

import com.welvoza.mapview.IIYHMIDlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageScreen extends BaseScreen {
   private Image image;

   public ImageScreen(IIYHMIDlet startup, Image image) {
      this.image = image;
   }

   public final void render(Graphics g, MessageCanvas canvas) {
      super.render(g, canvas);
      g.setColor(16777215);
      g.fillRect(0, 0, MessageCanvas.width, MessageCanvas.height);
      // Anchor 3 is HCENTER|VCENTER, so the image's centre lands on the screen centre.
      g.drawImage(this.image, MessageCanvas.width / 2, MessageCanvas.height / 2, 3);
      // Sets the shared soft-key label on every paint.
      MessageCanvas.button1 = "Back";
   }

   /**
    * Key -6 sends event -77, key 1 sends event 1 and key 3 sends event 0; each key returns 0.
    */
   public final int handleKeyPress(int keyCode) {
      if(keyCode == -6) {
         this.navigator.onEvent(this, -77, null);
      } else if(keyCode == Canvas.KEY_NUM1) {
         this.navigator.onEvent(this, 1, null);
      } else if(keyCode == Canvas.KEY_NUM3) {
         this.navigator.onEvent(this, 0, null);
      }

      return 0;
   }

   public final int handleKeyRelease(int keyCode) {
      return 0;
   }

   public final int getState() {
      return 0;
   }
}
