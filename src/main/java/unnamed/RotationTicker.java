/*
 * While the progress spinner is shown, each tick turns its angle by 2 degrees, wraps to 0 past 360
 * and repaints.
 */
package unnamed;

final class RotationTicker implements Tickable {
   private MessageCanvas canvas;

   RotationTicker(MessageCanvas canvas) {
      this.canvas = canvas;
   }

   public final void tick() {
      if(MessageCanvas.isProgressShown()) {
         MessageCanvas target = this.canvas;
         MessageCanvas.setSpinnerAngle(target, MessageCanvas.getSpinnerAngle(target) + 2);
         // The reset happens only above 360: 358 becomes 360 and is drawn, then the next tick's
         // 362 resets to 0.
         if(MessageCanvas.getSpinnerAngle(this.canvas) > 360) {
            MessageCanvas.setSpinnerAngle(this.canvas, 0);
         }

         this.canvas.repaint();
      }

   }
}
