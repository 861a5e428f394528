package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Canvas used only for getGameAction. paint draws nothing.
 */
public final class KeyMapper extends Canvas {

	public final int mapKey(int keyCode) {
		
		// these key codes are passed through unchanged
		
		if (keyCode == -6 || keyCode == -7 || keyCode == -8){
			
			return keyCode;
			
		}

		// no game action for numbers
		
		if (keyCode > 0){
			
			return keyCode;
			
		}

		// map the key to its game action
		
		int keyId = this.getGameAction(keyCode);
		  
		if (keyId == Canvas.DOWN) {

			return Canvas.DOWN;  
			
		} else if (keyId == Canvas.UP) {

			return Canvas.UP;

		} else if (keyId == Canvas.LEFT) {

			return Canvas.LEFT;
			
		} else if (keyId == Canvas.RIGHT) {

			return Canvas.RIGHT;
			
		} else if (keyId == Canvas.FIRE) {

			return Canvas.FIRE;
			
		} 

		// Codes with no arrow or fire action are returned unchanged.
		return keyCode;
		
	}

	protected final void paint(Graphics g) {
		return;
	}
	
}
