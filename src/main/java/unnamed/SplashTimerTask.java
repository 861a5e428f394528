/*
 * Timer task that calls dismiss on its splash canvas when it fires, on the timer's thread.
 */
package unnamed;

import java.util.TimerTask;

final class SplashTimerTask extends TimerTask {
   private SplashCanvas canvas;

   SplashTimerTask(SplashCanvas canvas) {
      this.canvas = canvas;
   }

   public final void run() {
      this.canvas.dismiss();
   }
}
