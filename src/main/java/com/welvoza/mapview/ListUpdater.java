/*
 * Runnable that opens, in the overlay browser, the path whose text is selected in the selection
 * menu.
 */
package com.welvoza.mapview;

final class ListUpdater implements Runnable {
	
    private IIYHMIDlet midlet;

    ListUpdater(IIYHMIDlet midlet) {
    	
    	this.midlet = midlet;
    	
	}

	public final void run() {
		
		IIYHMIDlet.getOverlay(midlet).openPath(IIYHMIDlet.getSelectionMenu(midlet).getSelectedText());
		
	}
	
}
