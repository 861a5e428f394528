/*
 * Full-screen splash that shows a logo, a progress bar and a status line; an error dialog can take
 * the place of the status line. Key presses and repeats are passed on only to a dialog that is
 * shown. showError installs the dialog with a FileLoader callback. startDismissTimer schedules a
 * SplashTimerTask that, two seconds later, cancels the timer and exits the midlet through dismiss.
 */
package unnamed;

import com.welvoza.mapview.IIYHMIDlet;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {
   private Image logo;
   /**
    * Filled width of the bar in pixels; the track is 100 wide, so 0 to 100 spans empty to full.
    */
   private int progress = 20;
   private final Font font;
   private String message = "Please wait..";
   private MessageDialog dialog;
   private FileLoader dialogListener;
   private Timer timer = null;
   private IIYHMIDlet midlet;
   private int width;

   public final int getWidth2() {
      return this.width;
   }

   public SplashCanvas(IIYHMIDlet startup, Image logo) {
      this.setFullScreenMode(true);
      this.midlet = startup;
      this.logo = logo;
      if(this.logo == null) {
         // Falls back to a bundled logo; loadImage returns null if that fails as well.
         this.logo = loadImage("/logojspot.png");
      }

      // Proportional face, plain style, small size.
      this.font = Font.getFont(64, 0, 8);
      this.getHeight();
      this.width = this.getWidth();
   }

   protected final void paint(Graphics g) {
      g.setColor(16777215);
      g.fillRect(0, 0, this.getWidth(), this.getHeight());
      g.drawImage(this.logo, this.getWidth() / 2, this.getHeight() / 2, 3);
      g.setColor(8355711);
      // A grey 102x6 frame sits one pixel outside the 100x4 white track, near the bottom edge;
      // progress then fills the track from its left end.
      g.fillRect(this.getWidth() / 2 - 51, this.getHeight() - 31, 102, 6);
      g.setColor(16777215);
      g.fillRect(this.getWidth() / 2 - 50, this.getHeight() - 30, 100, 4);
      g.setColor(16763955);
      g.fillRect(this.getWidth() / 2 - 50, this.getHeight() - 30, this.progress, 4);
      g.setColor(0);
      if(this.dialog == null) {
         g.setFont(this.font);
         // Anchor 33 is HCENTER|BOTTOM, and the y value puts the text baseline at the top of the
         // bar.
         g.drawString(this.message, this.getWidth() / 2, this.getHeight() - 30 - this.font.getBaselinePosition(), 33);
      } else {
         this.dialog.paint(g);
      }

   }

   public final void setMessage(String message) {
      this.message = message;
   }

   private static Image loadImage(String path) {
      Image image = null;

      try {
         image = Image.createImage(path);
      } catch (IOException e) {
         ;
      }

      return image;
   }

   public final void setProgress(int progress) {
      this.progress = progress;
      this.repaint();
   }

   protected final void keyPressed(int keyCode) {
      if(this.dialog != null) {
         this.dialog.handleKeyAction(keyCode);
      }
   }

   protected final void keyRepeated(int keyCode) {
      if(this.dialog != null) {
         this.dialog.handleKeyRepeat(keyCode);
      }
   }

   public final void showError(String text) {
      this.dialog = new MessageDialog(this, "Error", text, 4);
      this.dialogListener = new FileLoader(this);
      this.dialog.setCallback(this.dialogListener);
      this.repaint();
   }

   /**
    * Needs startDismissTimer to have run first, because timer is null until then.
    */
   protected final void dismiss() {
      this.timer.cancel();
      this.timer = null;
      this.midlet.exitApp();

   }

   // calls dismiss() two seconds later
   static void startDismissTimer(SplashCanvas canvas) {
      // The task and timer are stored on the canvas so dismiss can cancel the timer.
      SplashCanvas target = canvas;
      SplashTimerTask task = new SplashTimerTask(target);
      target.timer = new Timer();
      target.timer.schedule(task, 2000L);
   }

   /**
    * Removes whatever dialog is shown; the dialog argument is not compared with it.
    */
   static void clearDialog(SplashCanvas canvas, MessageDialog dialog) {
      canvas.dialog = null;
   }
}
