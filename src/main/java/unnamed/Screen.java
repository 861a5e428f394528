/*
 * Base for screens: key press and release handling, a state query and rendering, with navigator
 * receiving the events a screen raises.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Screen {
   public Listener navigator;

   public abstract int handleKeyPress(int keyCode);

   public abstract int handleKeyRelease(int keyCode);

   public abstract int getState();

   public abstract void render(Graphics g, MessageCanvas canvas);
}
