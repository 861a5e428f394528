package com.welvoza.mapview;

import java.io.EOFException;

import javax.microedition.io.ConnectionNotFoundException;

import unnamed.MapEngine;
import unnamed.SongDetails;

final class ImageDownloader implements Runnable {
	
    private IIYHMIDlet midlet;
    
	private final SongDetails mapParams;

	ImageDownloader(IIYHMIDlet midlet, SongDetails mapParams) {
    	
    	this.midlet = midlet;
    	
		this.mapParams = mapParams;
		
	}

	public final void run() {
		
		byte[] respose = null;

		try {
			
			
			//Check if has to update primary image
			
			if (IIYHMIDlet.getUserProfile(midlet).getCreatedAt() < Long.parseLong(mapParams.getGenre())) {
				
				IIYHMIDlet.setSponsorReady(midlet, true);
				
				respose = MapEngine.fetchBytes(mapParams.getTitle() + "&resize=custom&width=" + String.valueOf(IIYHMIDlet.getProgress(midlet).getWidth2()));
				
				if(respose != null) {
			
					IIYHMIDlet.getUserProfile(midlet).setCreatedAt(Long.parseLong(mapParams.getGenre()));
					
					IIYHMIDlet.getUserProfile(midlet).setPrimaryBytes(respose);
	
				}
				
			}

			//Check if has to update secondary image
			
			if (IIYHMIDlet.getUserProfile(midlet).getUpdatedAt() < Long.parseLong(mapParams.getUrl())) {
				
				IIYHMIDlet.setSponsorReady(midlet, true);
				
				respose = MapEngine.fetchBytes(mapParams.getAlbum() + "&resize=custom&width=" + String.valueOf(IIYHMIDlet.getProgress(midlet).getWidth2()));
				
				if(respose != null) {
	
					IIYHMIDlet.getUserProfile(midlet).setUpdatedAt(Long.parseLong(mapParams.getUrl()));
					
					IIYHMIDlet.getUserProfile(midlet).setSecondaryBytes(respose);
	
				}
				
			}

			//Check if has to update icon image
			
			if (IIYHMIDlet.getUserProfile(midlet).getLastSeenAt() < Long.parseLong(mapParams.getYear())) {
				
				IIYHMIDlet.setSponsorReady(midlet, true);
				
				respose = MapEngine.fetchBytes(mapParams.getArtist() + "&resize=custom&width=" + String.valueOf(IIYHMIDlet.getProgress(midlet).getWidth2() - (IIYHMIDlet.getProgress(midlet).getWidth2()/4)));
				
				if(respose != null) {

					IIYHMIDlet.getUserProfile(midlet).setLastSeenAt(Long.parseLong(mapParams.getYear()));
					
					IIYHMIDlet.getUserProfile(midlet).setThirdBytes(respose);
	
				}
				
			}
				
			IIYHMIDlet.getProgress(midlet).setProgress(60);
				
			IIYHMIDlet.fetchSponsor(midlet);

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
					
		}
		
	}
	
}
