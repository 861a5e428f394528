/*
 * Holds the POI detail that showPoiDetail lays out and onPoiAction acts on. Its public fields are
 * read directly, while the three image URLs and the sponsor entries go through accessors.
 */
package unnamed;

import java.util.Vector;

public final class TrackInfo {

	public String title = "";

	public String address = "";

	public String description = "";

	/**
	 * Phone, fax and website may each hold several values separated by commas, which split breaks
	 * apart.
	 */
	public String phone = "";

	public String fax = "";

	public String email = "";

	public String website = "";

	/**
	 * Parsed with Double.parseDouble for the map, so an empty value means the place has no
	 * position.
	 */
	public String latitude = "";

	public String longitude = "";

	private String image1Url = "";

	private String image2Url = "";

	private String image3Url = "";

	/**
	 * Holds NameValue entries, each a caption and an image URL.
	 */
	private Vector entries = new Vector();

	public final String getImage1Url() {
		return image1Url;
	}

	public final void setImage1Url(String image1Url) {
		this.image1Url = image1Url;
	}

	public final String getImage2Url() {
		return image2Url;
	}

	public final void setImage2Url(String image2Url) {
		this.image2Url = image2Url;
	}

	public final String getImage3Url() {
		return image3Url;
	}

	public final void setImage3Url(String image3Url) {
		this.image3Url = image3Url;
	}

	public final Vector getEntries() {
		return entries;
	}

	public final void setEntries(Vector entries) {
		this.entries = entries;
	}
}
