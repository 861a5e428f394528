/*
 * Repeatedly requests a map image of the canvas size, centred on the given coordinates, using the
 * midlet's zoom level and format, until the mapLoading flag clears. A successful image is stored,
 * the flag is cleared and the image is shown. An IOException clears the flag and shows its message
 * on the canvas for the given duration code.
 */
package com.welvoza.mapview;

import java.io.IOException;

import unnamed.MessageCanvas;

final class MapRefresher implements Runnable {
	
    private IIYHMIDlet midlet;
    
	private final double latitude;

	private final double longitude;

    MapRefresher(IIYHMIDlet midlet, double latitude, double longitude) {
    	
    	this.midlet = midlet;
    	
		this.latitude = latitude;
		
		this.longitude = longitude;
		
	}

	public final void run() {
		
		// The loop ends only when mapLoading becomes false, either set here or from another
		// thread.
		while (IIYHMIDlet.isMapLoading(midlet)) {
			
			try {
				
				IIYHMIDlet.setMapImage(midlet, IIYHMIDlet.getMapEngine(midlet).createMapImage(MessageCanvas.width, 
											  				                                   MessageCanvas.height, 
											  									 			   latitude, 
											  									 			   longitude, 
											  									 			   IIYHMIDlet.getZoomLevel(midlet), 
											  									 			   IIYHMIDlet.getMapFormat(midlet)));
				
			} catch (IOException me) {
				
				IIYHMIDlet.setMapLoading(midlet, false);
				
				MessageCanvas.showMessage(me.getMessage(), 2);
				
			}
			
			// After an IOException the stored image is unchanged, so an earlier non-null image is
			// shown again here.
			if (IIYHMIDlet.getMapImage(midlet) != null) {
				
				IIYHMIDlet.setMapLoading(midlet, false);
				
				IIYHMIDlet.showMapView(midlet, IIYHMIDlet.getMapImage(midlet));
				
			}
			
		}
		
	}
	
}
