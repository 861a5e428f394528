/*
 * Refreshes the top banner, bottom banner and logo images when the timestamps in the given
 * SongDetails are newer than those kept in the user profile. Each newer image is fetched at a
 * width taken from the progress screen. The profile timestamp advances only after a non-null
 * download, so an image whose download fails is tried again next time. Afterwards progress moves
 * to 60 and control passes to fetchSponsor. Any exception is shown instead as an error on the
 * progress screen.
 */
package com.welvoza.mapview;

import java.io.EOFException;

import javax.microedition.io.ConnectionNotFoundException;

import unnamed.MapEngine;
import unnamed.SongDetails;

final class ImageDownloader implements Runnable {
	
    private IIYHMIDlet midlet;
    
	private final SongDetails preferences;

	ImageDownloader(IIYHMIDlet midlet, SongDetails preferences) {
    	
    	this.midlet = midlet;
    	
		this.preferences = preferences;
		
	}

	public final void run() {
		
		byte[] response = null;

		try {
			
			
			//Check if has to update primary image
			
			if (IIYHMIDlet.getUserProfile(midlet).getTopBannerTimestamp() < Long.parseLong(preferences.getTopBannerTimestamp())) {
				
				// The sponsorReady flag marks the profile as changed; MapLoader saves the profile
				// when it sees this flag and then clears it.
				IIYHMIDlet.setSponsorReady(midlet, true);
				
				response = MapEngine.fetchBytes(preferences.getTopBannerUrl() + "&resize=custom&width=" + String.valueOf(IIYHMIDlet.getProgress(midlet).getWidth2()));
				
				if(response != null) {
			
					// The timestamp string is parsed again here; a non-numeric value would already
					// have thrown NumberFormatException in the comparison above and landed in the
					// catch block.
					IIYHMIDlet.getUserProfile(midlet).setTopBannerTimestamp(Long.parseLong(preferences.getTopBannerTimestamp()));
					
					IIYHMIDlet.getUserProfile(midlet).setPrimaryBytes(response);
	
				}
				
			}

			//Check if has to update secondary image
			
			if (IIYHMIDlet.getUserProfile(midlet).getBottomBannerTimestamp() < Long.parseLong(preferences.getBottomBannerTimestamp())) {
				
				IIYHMIDlet.setSponsorReady(midlet, true);
				
				response = MapEngine.fetchBytes(preferences.getBottomBannerUrl() + "&resize=custom&width=" + String.valueOf(IIYHMIDlet.getProgress(midlet).getWidth2()));
				
				if(response != null) {
	
					IIYHMIDlet.getUserProfile(midlet).setBottomBannerTimestamp(Long.parseLong(preferences.getBottomBannerTimestamp()));
					
					IIYHMIDlet.getUserProfile(midlet).setSecondaryBytes(response);
	
				}
				
			}

			//Check if has to update icon image
			
			if (IIYHMIDlet.getUserProfile(midlet).getLogoTimestamp() < Long.parseLong(preferences.getLogoTimestamp())) {
				
				IIYHMIDlet.setSponsorReady(midlet, true);
				
				// The logo is requested at three quarters of the progress width, e.g. 240 gives
				// 240 - 60 = 180.
				response = MapEngine.fetchBytes(preferences.getLogoUrl() + "&resize=custom&width=" + String.valueOf(IIYHMIDlet.getProgress(midlet).getWidth2() - (IIYHMIDlet.getProgress(midlet).getWidth2()/4)));
				
				if(response != null) {

					IIYHMIDlet.getUserProfile(midlet).setLogoTimestamp(Long.parseLong(preferences.getLogoTimestamp()));
					
					IIYHMIDlet.getUserProfile(midlet).setThirdBytes(response);
	
				}
				
			}
				
			// Reached after all three checks, whether or not any image was fetched.
			IIYHMIDlet.getProgress(midlet).setProgress(60);
				
			IIYHMIDlet.fetchSponsor(midlet);

		} catch (Exception caught) {
			
			// Every exception type ends in the same showError call with the exception's message,
			// which can be null.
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
					
		}
		
	}
	
}
