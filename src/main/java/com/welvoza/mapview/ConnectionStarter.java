/*
 * Runnable that installs a new FileBrowser, built on the app, as the midlet's overlay when run.
 */
package com.welvoza.mapview;

import unnamed.FileBrowser;

final class ConnectionStarter implements Runnable {
	
    private IIYHMIDlet midlet;
    
	private final IIYHMIDlet app;

    ConnectionStarter(IIYHMIDlet midlet, IIYHMIDlet app) {
    	
    	this.midlet = midlet;
    	
		this.app = app;
		
	}

	public final void run() {

		IIYHMIDlet.setOverlay(midlet, new FileBrowser(app));
		
	}
	
}
