/*
 * Reads the file at the midlet's pending URL and stores its bytes. If any bytes were read, it
 * decodes them and shrinks the image to fit the canvas width or list height, keeping the aspect
 * ratio. The image becomes item 13's icon and item 14 is retitled "Change File". The upload form
 * is shown whether or not the read succeeded.
 */
package com.welvoza.mapview;

import javax.microedition.lcdui.Image;

import unnamed.FileLoader;
import unnamed.MessageCanvas;
import unnamed.Resources;

final class PhotoLoader implements Runnable {
	
    private IIYHMIDlet midlet;

	PhotoLoader(IIYHMIDlet midlet) {
    	
    	this.midlet = midlet;
    	
	}

	public final void run() {
		
		int h;
		
		IIYHMIDlet.setImageData(midlet, FileLoader.readFile(IIYHMIDlet.getPendingUrl(midlet)));
		
		if(IIYHMIDlet.getImageData(midlet) != null) {
			
			Image img = Image.createImage(IIYHMIDlet.getImageData(midlet), 
									      0, 
									      IIYHMIDlet.getImageData(midlet).length);
			
			// Only oversized images are scaled; smaller ones keep their size. Landscape images are
			// fitted by width and others by height.
			if(img.getWidth() > MessageCanvas.width || img.getHeight() > MessageCanvas.listHeight){
				
				if(img.getWidth() > img.getHeight()){
	
					//Reduce width

					h = Resources.scaleHeight(img.getWidth(), MessageCanvas.width - Resources.getLineHeight(), img.getHeight());
					
					// One line height is left as margin; e.g. a 400x300 image with canvas width
					// 240 and line height 20 gives h = 220*300/400 = 165, so 220x165.
					img = Resources.resizeImage(img, MessageCanvas.width - Resources.getLineHeight(), h);
								
				} else {
					
					//Reduce height
					
					h = Resources.scaleWidth(img.getHeight(), MessageCanvas.listHeight - Resources.getLineHeight(), img.getWidth());
					
					// In this branch h holds the scaled width, not a height.
					img = Resources.resizeImage(img, h, MessageCanvas.listHeight - Resources.getLineHeight());
					
				}
				
			}
			
			IIYHMIDlet.getUploadForm(midlet).getItem(13).setIcon(img);
			
			IIYHMIDlet.getUploadForm(midlet).getItem(14).setTitle("Change File");
			
		}
		
		midlet.canvas.setContent(IIYHMIDlet.getUploadForm(midlet));
		
	}
	
}
