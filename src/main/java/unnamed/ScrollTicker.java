/*
 * While a menu's text overflows and no picker is open, moves its text offset one step per tick.
 * Past the overflow width it restarts at 0, and it repaints only when keys are enabled.
 */
package unnamed;

final class ScrollTicker implements Tickable {
   private MenuScreen owner;

   ScrollTicker(MenuScreen owner) {
      this.owner = owner;
   }

   public final void tick() {
      if(MenuScreen.hasTextOverflow(this.owner) && !MenuScreen.isInPicker(this.owner)) {
         MenuScreen screen = this.owner;
         MenuScreen.setTextOffset(screen, MenuScreen.getTextOffset(screen) + 1);
         // With an overflow width of 30, offset 30 is still drawn and 31 resets to 0.
         if(MenuScreen.getTextOffset(this.owner) - MenuScreen.getOverflowWidth(this.owner) > 0) {
            MenuScreen.setTextOffset(this.owner, 0);
         }

         if(MenuScreen.isKeyEnabled(this.owner)) {
            MessageCanvas.instance.repaint();
         }
      }

   }
}
