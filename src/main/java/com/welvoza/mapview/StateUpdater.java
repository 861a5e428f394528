/*
 * Runnable that calls showGeoTagDetail on the midlet when run.
 */
package com.welvoza.mapview;

final class StateUpdater implements Runnable {
	
    private IIYHMIDlet midlet;

	StateUpdater(IIYHMIDlet midlet) {
    	
    	this.midlet = midlet;
    	
	}

	public final void run() {
		
		IIYHMIDlet.showGeoTagDetail(midlet);
		
	}
	
}
