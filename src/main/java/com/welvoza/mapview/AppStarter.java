/*
 * Runs application startup: obtains the user's content record, sets the shared display, creates
 * the resources and a splash canvas that shows the record's third image, then marks the midlet as
 * starting and hands off to a background fetch. The two branches differ in how the record is
 * obtained and in the splash message. A fresh record gets "Installing.." and a loaded one gets
 * "Loading data..".
 */
package com.welvoza.mapview;

import javax.microedition.lcdui.Display;

import unnamed.ContentRecord;
import unnamed.Resources;
import unnamed.SplashCanvas;

final class AppStarter implements Runnable {
	
    private IIYHMIDlet midlet;
    
	private final IIYHMIDlet app;

    AppStarter(IIYHMIDlet midlet, IIYHMIDlet app) {
    	
    	this.midlet = midlet;
    	
		this.app = app;
		
	}

	public final void run() {

		// When needsProfile is false, a new empty ContentRecord is created instead of a stored one
		// being loaded.
		if (!IIYHMIDlet.needsProfile(midlet)) {
			
			IIYHMIDlet.setUserProfile(midlet, new ContentRecord());
			
			// display is static on IIYHMIDlet and must be set before any setCurrent call below.
			IIYHMIDlet.display = Display.getDisplay(app);
			
			// Built only for its side effect: Resources keeps the record and creates the fonts in
			// static fields that later screens read.
			new Resources(IIYHMIDlet.getUserProfile(midlet));
			
			IIYHMIDlet.setProgress(midlet, new SplashCanvas(app, IIYHMIDlet.getUserProfile(midlet).getThirdImage()));
			
			IIYHMIDlet.getProgress(midlet).setMessage("Installing..");
			
			IIYHMIDlet.display.setCurrent(IIYHMIDlet.getProgress(midlet));
			
			IIYHMIDlet.setStarting(midlet, true);
			
			IIYHMIDlet.startBackgroundFetch(midlet, app);

		} else {
			
			IIYHMIDlet.getOrLoadProfile(midlet);
			
			IIYHMIDlet.display = Display.getDisplay(app);
			
			new Resources(IIYHMIDlet.getUserProfile(midlet));
			
			IIYHMIDlet.setProgress(midlet, new SplashCanvas(app, IIYHMIDlet.getUserProfile(midlet).getThirdImage()));
			
			IIYHMIDlet.display.setCurrent(IIYHMIDlet.getProgress(midlet));
			
			IIYHMIDlet.getProgress(midlet).setMessage("Loading data..");
			
			IIYHMIDlet.display.setCurrent(IIYHMIDlet.getProgress(midlet));
			
			IIYHMIDlet.setStarting(midlet, true);
			
			IIYHMIDlet.startBackgroundFetch(midlet, app);

		}
		
	}
	
}
