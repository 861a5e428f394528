/*
 * Gives screens an empty render that subclasses can override and call first.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen extends Screen {
   public void render(Graphics g, MessageCanvas canvas) {
   }
}
