/*
 * Static store of fonts, icons, layout metrics and current list state shared across screens. The
 * constructor records the user's ContentRecord and creates the fonts. The image getters read from
 * that record, so the constructor must run before them. It also scales images by nearest-neighbour
 * sampling in 16.16 fixed point and provides aspect-ratio helpers. A base id can carry an optional
 * suffix.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Resources {
	
	public static Font boldFont;
	
	public static Font plainFont;
	
	public static Font underlinedFont;
	
	public static Font largeFont;
	
	private static int boldFontHeight;
	
	private static int plainFontHeight;
	
	private static Image okIcon;
	
	private static Image errorIcon;
	
	private static Image yesNoIcon;
	
	private static Image downIcon;
	
	private static Image upIcon;
	
	private static int padding = 0;
	
	private static int secondaryImageHeight;
	
	private static Image[] pageImages;
	
	/**
	 * Set only through setEntries, together with entryTitles, so both stay index-aligned.
	 */
	private static Vector entries;
	
	private static String[] entryTitles;
	
	private static RangeVector range = null;
	
	/**
	 * Stays -1 until setCurrentIndex is called.
	 */
	private static int currentIndex = -1;
	
	/**
	 * Cached on the first non-null read and kept even if the record's image changes later.
	 */
	private static Image primaryImage;
	
	private static Image secondaryImage;
	
	private static String title = "";
	
	/**
	 * Set by the constructor; getters that read it throw NullPointerException if no Resources has
	 * been created.
	 */
	private static ContentRecord record;
	
	private static String baseId = "";
	
	private static String extraParam = "";

	public Resources(ContentRecord record) {
		
		//Load fonts
		
		Resources.record = record;
		
		plainFont = Font.getFont(Font.FACE_PROPORTIONAL, 
								 Font.STYLE_PLAIN, 
								 Font.SIZE_SMALL);
		
		underlinedFont = Font.getFont(Font.FACE_PROPORTIONAL, 
				 				 	  Font.STYLE_UNDERLINED, 
				 				 	  Font.SIZE_SMALL);

		Font.getFont(Font.FACE_PROPORTIONAL, 
					 Font.STYLE_ITALIC, 
					 Font.SIZE_SMALL); 
		
		boldFont = Font.getFont(Font.FACE_PROPORTIONAL, 
								Font.STYLE_BOLD, 
								Font.SIZE_SMALL);
		
		largeFont = Font.getFont(Font.FACE_PROPORTIONAL, 
					 Font.STYLE_BOLD, 
					 Font.SIZE_MEDIUM);
		
	}
   
	/**
	 * Builds a one- or two-element array from the record's fourth and fifth images, fourth first.
	 * If both are null, the array from the previous call, or null, is returned.
	 */
	public static Image[] getPageImages() {
		
		if(record.getFourthImage() != null && record.getFifthImage() != null) {
			
			pageImages = new Image[2];
			
			pageImages[0] = record.getFourthImage();
			
			pageImages[1] = record.getFifthImage();
			
		}	else if (record.getFourthImage() != null || record.getFifthImage() != null){

			pageImages = new Image[1];
			
			if (record.getFourthImage() != null){

				pageImages[0] = record.getFourthImage();
				
			} else if (record.getFifthImage() != null){

				pageImages[0] = record.getFifthImage();
				
			} 
				
		}
			
		return pageImages;
		
	}

	public static Vector getEntries() {
		
		return entries;
		
	}
	
	public static void setEntries(Vector entries) {
		
		Resources.entries = entries;
		
		// Each entry must be a KeyValue; its value becomes the title at the same index.
		String[] resp = new String[entries.size()];
		
		for (int i = 0; i < entries.size(); i++) {
			
			resp[i] = ((KeyValue)entries.elementAt(i)).getValue();
			
		}
		
		entryTitles = resp;
		
	} 
	
	public static String[] getEntryTitles() {
		
		return entryTitles;
		
	}
	
	public static RangeVector getRange() {
		
		return range;
		
	}

	public static void setRange(RangeVector range) {
		
		Resources.range = range;
		
	}

	public static int getCurrentIndex() {
		
		return currentIndex;
		
	}

	public static void setCurrentIndex(int currentIndex) {
		
		Resources.currentIndex = currentIndex;
		
	}

	public static Image getPrimaryImage() {
		
		// A null from the record is not cached, so the record is asked again on the next call.
		if(primaryImage == null) {
			
			primaryImage = record.getPrimaryImage();
			
		}
		
		return primaryImage;
		
	}

	
	public static Image getSecondaryImage() {
		
		if(secondaryImage == null) {
			
			secondaryImage = record.getSecondaryImage();
			
		}

		return secondaryImage;
		
	}
	
	
	public static String getTitle() {
		
		return title;
		
	}
	
	public static void setTitle(String title) {
		
		Resources.title = title;
		
	}
	
	//Load fonts
	
	public static int getBoldFontHeight() {
		
		// The constructor normally sets this font; this fallback creates it if the constructor has
		// not run.
		if (boldFont == null){
			
			boldFont = Font.getFont(Font.FACE_PROPORTIONAL, 
                                    Font.STYLE_BOLD, 
				                    Font.SIZE_SMALL);
			
		}
		
		boldFontHeight = boldFont.getHeight();
		
		return boldFontHeight;
		
	}
	
	public static int getPlainFontHeight() {

		if (plainFont == null){
			
			plainFont = Font.getFont(Font.FACE_PROPORTIONAL, 
                                     Font.STYLE_PLAIN, 
                                     Font.SIZE_SMALL);
			
		}
		
		plainFontHeight = plainFont.getHeight();
		
		return plainFontHeight;
		
	}
	
	public static Image loadImage(String resource) {
		
		Image img = null;
		
		// A missing or undecodable resource yields null instead of an exception.
		try  {

			img = Image.createImage(resource);
			
		}catch(IOException e) {
		}
		
		return img;
		
	}
	
	//Image proportion stretching algorithm
	
	public static Image resizeImage(Image src, int width, int height) {
		
		//Store initial dimensions

		int sw = src.getWidth();
		
		int sh = src.getHeight();
		
		//Create horizontally stretched image
		
		Image image1 = Image.createImage(width, sh);
		
		Graphics g1  = image1.getGraphics();
		
		//Take one point form src each time so that full image is drawn at the end
		
		int src_step = (sw << 16) / width;
		
		//Start src position at the middle
		
		int src_x = src_step / 2;
		
		// First pass fills each destination column. src_step is the source width per destination
		// pixel in 16.16 fixed point, and the sampling starts half a step in. E.g. shrinking 300
		// to 200 gives a step of 1.5, so columns 0,1,2,3 take source columns 0,2,3,5.
		for (int dest_x = 0; dest_x < width; dest_x++) {
			
			// Clipping to one column means only the chosen source column, drawn shifted to this x,
			// is painted.
			g1.setClip(dest_x, 0, 1, sh);
			
			g1.drawImage(src, dest_x - (src_x >> 16), 0, Graphics.LEFT | Graphics.TOP);
			
			src_x += src_step;
			
		}
		
		//Create final stretched image
		
		Image image2 = Image.createImage(width, height);
		
		Graphics g2  = image2.getGraphics();
		
		//Take one point form dst each time so that every point gets filled
		
		int dst_step = (sh << 16) / height;
		
		//Start dst position at the middle
		
		int dst_y = dst_step / 2;
		
		// Same sampling vertically on the intermediate image. Here src_y walks destination rows
		// and dst_y holds the fixed-point source row.
		for(int src_y = 0; src_y < height; src_y++) {
			
			g2.setClip(0, src_y, width, 1);
			
			g2.drawImage(image1, 0, src_y - (dst_y >> 16), Graphics.LEFT | Graphics.TOP);
			
			dst_y += dst_step;
			
		}

		return image2;
		
	}
	
	public static int scaleHeight(int width, int resizeWidth, int height) {
		
		// Keep aspect ratio
		
		int targetHeight = (int)((resizeWidth * height) / width);

		// Integer division truncates; e.g. width 400, resizeWidth 220 and height 300 give 165. A
		// width of 0 throws ArithmeticException.
		return targetHeight;
		
	}
	
	public static int scaleWidth(int height, int resizeHeight, int width) {

		// Keep aspect ratio
		
		int targetWidth = (int)((resizeHeight * width) / height);

		// E.g. height 400, resizeHeight 220 and width 300 give 165 after truncation; a height of 0
		// throws ArithmeticException.
		return targetWidth;
		
	}
	
	public static Image getYesNoIcon() { 
		
		if (yesNoIcon == null){
			
			// Icons load on first use; a failed load stays null and is retried on each call.
			yesNoIcon = loadImage("/yes_no.png");
			
		}
		
		return yesNoIcon;
		
	}

	public static Image getOkIcon() { 
		
		if (okIcon == null){
			
			okIcon = loadImage("/ok.png");
			
		}
		
		return okIcon;
		
	}

	public static Image getErrorIcon() {
		
		if (errorIcon == null) {
			
			errorIcon = loadImage("/error.png");
			
		}
		
		return errorIcon;
		
	}
	
	public static Image getDownIcon() {
		
		if (downIcon == null) {
			
			downIcon = loadImage("/down.png");
			
		}
		
		return downIcon;
		
	}

	public static Image getUpIcon() {
		
		if (upIcon == null) {
			
			upIcon = loadImage("/up.png");
			
		}
		
		return upIcon;
		
	}
	
	public static int getLineHeight() {
		
		// Without a secondary image this is the bold height plus padding on both sides, e.g. bold
		// 16 and plain 16 give 16 + 4 = 20. With one, it is the image height minus that padding.
		// boldFont is read directly, so the constructor must have run.
		if (getSecondaryImageHeight() == 0) {
			
			return boldFont.getHeight() + (getPadding() << 1);
			
		} else {
			
			return secondaryImageHeight - (getPadding() << 1);
			
		}
		
	}
	
	public static int getPadding() {
		
		// An eighth of the plain font height, recomputed on every call; heights below 8 give 0.
		padding = getPlainFontHeight() / 8;
		
		return padding;
		
	}

	public static int getPrimaryImageHeight() {
		
		if(getPrimaryImage() != null) {
			
			return getPrimaryImage().getHeight();
			
		} else {
			
			return 0;
			
		}
		
	}
	
	public static int getSecondaryImageHeight() {
		
		// Also stores the height in secondaryImageHeight, which getLineHeight reads right after
		// calling this.
		if(getSecondaryImage() != null) {
			
			secondaryImageHeight = getSecondaryImage().getHeight();

		} else {
			
			return 0;
			
		}
		
		return secondaryImageHeight;
		
	}
	
	public static int getLargeLineHeight() {
		
		return largeFont.getHeight() + (getPadding() << 1);
		
	}
	
	//Size of the list icons, which are fetched at this width
	
	public static int getIconHeight() {
		
		// One sixth of the canvas width, e.g. 240 gives 40.
		return MessageCanvas.width / 6;
		
	}
	
	public static int getHighlightOffset() {
		
		return largeFont.getHeight();
		
	}
	
	public static void setBaseId(String baseId) {
		
		Resources.baseId = baseId;
		
		// Setting a new base id clears any suffix, so setExtraParam must be called after
		// setBaseId.
		extraParam = "";
		
	}
	
	public static void setExtraParam(String extraParam) {
		
		Resources.extraParam = extraParam;
		
	}
	
	//The poi list id with the island chosen
	
	public static String getBaseId() {
		
		// The suffix is appended directly, with no separator.
		return baseId + extraParam;
		
	}
	
}
