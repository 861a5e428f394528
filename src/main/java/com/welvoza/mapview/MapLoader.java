/*
 * Checks the stored sponsor images against the source log's timestamp and, when they are older,
 * downloads each listed image URL. The first two downloads are stored as the profile's fourth and
 * fifth image bytes. It then builds the key mapper and the main MessageCanvas and shows it. If any
 * step flagged a change it saves the profile once, then loads the main menu and repaints.
 * Exceptions and OutOfMemoryError are reported on the progress screen.
 */
package com.welvoza.mapview;

import java.io.EOFException;

import javax.microedition.io.ConnectionNotFoundException;

import unnamed.KeyMapper;
import unnamed.MessageCanvas;
import unnamed.MessageLog;
import unnamed.MapEngine;

final class MapLoader implements Runnable {
	
    private IIYHMIDlet midlet;

	private final MessageLog source;

    MapLoader(IIYHMIDlet midlet, MessageLog source) {
    	
    	this.midlet = midlet;
    	
		this.source = source;
		
	}

	public final void run() {
		
		
		byte[] response = null;
		
		try {
			
			//Check if the stored images are out of date
			
			if (IIYHMIDlet.getUserProfile(midlet).getSponsorTimestamp() < source.getTimestamp()) {
				
				IIYHMIDlet.setSponsorReady(midlet, true);
				
				for (int i = 0; i < source.getImageUrls().size(); i++) {
				
					String item = (String)source.getImageUrls().elementAt(i);
					
					// Images are requested 20 pixels narrower than the progress width, e.g. 240
					// gives width=220.
					response = MapEngine.fetchBytes(item + "&resize=custom&width=" + String.valueOf(IIYHMIDlet.getProgress(midlet).getWidth2() - 20));
					
					if(response != null) {
		
						// Only indexes 0 and 1 are kept; any further URLs are still downloaded but
						// their bytes are dropped. The sponsor timestamp advances only when the
						// first image arrives.
						if (i == 0) {
							
							IIYHMIDlet.getUserProfile(midlet).setSponsorTimestamp(source.getTimestamp());
							
							IIYHMIDlet.getUserProfile(midlet).setFourthBytes(response);
							
						} else if(i == 1) {
							
							IIYHMIDlet.getUserProfile(midlet).setFifthBytes(response);

						}
						
					}
					
				}
				
			}
			
			IIYHMIDlet.setNavigator(midlet, new KeyMapper());
			
			IIYHMIDlet.getProgress(midlet).setProgress(100);
			
			// canvas is an instance field on the midlet, assigned directly here and used by other
			// tasks such as PhotoLoader.
			midlet.canvas = new MessageCanvas(IIYHMIDlet.getNavigator(midlet));

			IIYHMIDlet.display.setCurrent(midlet.canvas);
			
			// True if this run or an earlier step fetched new images. The profile is saved once
			// and the flag cleared, so a later run does not save again without a new change.
			if (IIYHMIDlet.isSponsorReady(midlet)) {
				
				//Save preferences
				
				IIYHMIDlet.saveProfile(IIYHMIDlet.getUserProfile(midlet));
				
				IIYHMIDlet.setSponsorReady(midlet, false);
				
			}
			
			//Load main menu 
			
			IIYHMIDlet.loadMainMenu(midlet);
			
			midlet.canvas.repaint();

		} catch (Exception caught) {
			
			if (caught instanceof SecurityException){
				
				IIYHMIDlet.getProgress(midlet).showError(caught.getMessage());
				
			} else if (caught instanceof ConnectionNotFoundException){
				
				IIYHMIDlet.getProgress(midlet).showError(caught.getMessage());
				
			} else if (caught instanceof EOFException){
				
				IIYHMIDlet.getProgress(midlet).showError(caught.getMessage());
				
			} else if (caught instanceof InterruptedException){
				
				IIYHMIDlet.getProgress(midlet).showError(caught.getMessage());
				
			} else if (caught instanceof NullPointerException){
				
				IIYHMIDlet.getProgress(midlet).showError(caught.getMessage());
				
			} else {
				
				IIYHMIDlet.getProgress(midlet).showError(caught.getMessage());
				
			}
					
		} catch (Error caught) {

			// Errors other than OutOfMemoryError are caught and not reported.
			if (caught instanceof OutOfMemoryError){
				
				caught.printStackTrace();

				IIYHMIDlet.getProgress(midlet).showError(caught.getMessage());
				
			}
			
		}
		
	}
	
}
