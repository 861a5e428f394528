/*
 * Keeps a timestamp, zero until set, and a list of image URLs that only grows.
 */
package unnamed;

import java.util.Vector;

public final class MessageLog {

	private long timestamp = 0;

	private Vector imageUrls = new Vector();

	public final long getTimestamp() {
		return timestamp;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Returns the live Vector itself, not a copy.
	 */
	public final Vector getImageUrls() {
		return imageUrls;
	}

	public final void addImageUrl(String imageUrl) {
		imageUrls.addElement(imageUrl);
	}
}
