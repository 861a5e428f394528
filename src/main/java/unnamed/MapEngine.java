/*
 * Builds static map image requests and performs HTTP GET downloads. createMapImage assembles a URL
 * from the centre, format, zoom, size, optional map type, any markers added with addMarker and the
 * API key. It fetches that URL with fetchBytes and decodes the bytes into an Image. fetchBytes is
 * static and is also called directly elsewhere to download banner and sponsor images.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

public final class MapEngine {
	
	private String apiKey = null;
	
	/**
	 * Holds MapStyle objects; once non-empty, every map request carries a markers parameter, and
	 * nothing here removes them.
	 */
	private Vector markers = new Vector();
	
	/**
	 * Either empty or a complete "&maptype=..." fragment that is appended verbatim to the URL.
	 */
	private String mapTypeParam = "";
	
	private final static char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();
	
	public MapEngine(String apiKey) {
		
		this.apiKey = apiKey;
		
	}

	public final Image createMapImage(int width, 
									  int height, 
									  double latitude,
									  double longitude, 
									  int zoom,
									  String imageFormat) throws IOException {
		
		// The two URLs differ only in the markers parameter placed right after the centre. E.g.
		// centre 1.5,2.0 at zoom 12 and size 240x320 yields
		// center=1.5,2.0&format=...&zoom=12&size=240x320 followed by the map type and key.
		byte[] imageRaw = fetchBytes(markers.size() == 0 ? 
									 "http://maps.google.com/staticmap?center=" +
									 String.valueOf(latitude) +
									 "," +
									 String.valueOf(longitude) +
									 "&format=" +
									 imageFormat +
									 "&zoom=" +
									 String.valueOf(zoom) +
									 "&size=" +
									 String.valueOf(width) +
									 "x" +
									 String.valueOf(height) +
									 mapTypeParam +
                                     "&key=" +
                                     apiKey
                                     : 
                                     "http://maps.google.com/staticmap?center="  +
                                     String.valueOf(latitude) +
                                     "," +
                                     String.valueOf(longitude) +
                                     buildMarkers() +
                                     "&format=" +
                                     imageFormat +
                                     "&zoom=" +
                                     String.valueOf(zoom) +
                                     "&size=" +
                                     String.valueOf(width) +
                                     "x" +
                                     String.valueOf(height) + 
                                     mapTypeParam +
                                     "&key=" +
                                     apiKey);
		
		// Image.createImage throws IllegalArgumentException if the downloaded bytes are not a
		// decodable image.
		return Image.createImage(imageRaw, 0, imageRaw.length);
		
	}

	public static byte[] fetchBytes(String url) throws IOException {
		
		HttpConnection c = null;
		
		InputStream is = null;
		
		byte[] bin = null;
		
		try {
			
			c = (HttpConnection)Connector.open(url);
			
			c.setRequestMethod(HttpConnection.GET);

			is = c.openInputStream();
			
			// getLength returns -1 when the response has no content length; that case and zero
			// take the buffered branch below.
			int len = (int)c.getLength();
			
			if (len > 0) {
				
				int actual = 0;
				
				int bytesread = 0;
				
				bin = new byte[len];
				
				// Reads into the exact-size buffer until it is full or the stream reports end of
				// data.
				while ((bytesread != len) && (actual != -1)) {
					
					actual = is.read(bin, bytesread, len - bytesread);
					
					bytesread += actual;
					
				}
				
			} else {
				
				int ch = 0;

				// Without a known length, the body is copied in 512-byte chunks until read returns
				// -1.
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				
				byte[] buffer = new byte[512];
				
				while ((ch = is.read(buffer)) >= 0) {
					
					bout.write(buffer, 0, ch);
					
				}
				
				bin = bout.toByteArray();
				
			}
			
		} finally {
			
			// Runs on both success and failure, closing the stream before the connection.
			if (is != null) {
				
				is.close();
				
			}
			
			if (c != null) {
				
				c.close();
				
			}
			
		}
		
		// Non-null whenever no exception was thrown, though it may be empty.
		return bin;
		
	}
	
	/**
	 * An empty string clears the map type; a null argument throws NullPointerException.
	 */
	public final void setMapType(String mapTypeParam) {
		
		if (mapTypeParam.equals("")){
			
			this.mapTypeParam = "";
			
		} else {
			
			this.mapTypeParam = "&maptype=" + mapTypeParam;
			
		}	
		
	}

	/**
	 * Joins each marker's URL parameter with "|", so three markers give "&markers=" then a|b|c; it
	 * is only called when markers is non-empty.
	 */
	private String buildMarkers(){
		
		String markerString = "&markers=";
		
        for (int i = 0; i <= markers.size() - 1; i++){

        	markerString +=  ((MapStyle)markers.elementAt(i)).toUrlParam();
        	
            if (i != markers.size() - 1){
            	
                markerString += "|";
                
            }
            
        }

        return markerString;
        
	}
	
	
	public final void addMarker(double latitude, double longitude, String label, char color) {
		
		markers.addElement(new MapStyle(latitude, longitude, label, color));
		
	}
	
}
