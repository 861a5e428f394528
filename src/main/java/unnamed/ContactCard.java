/*
 * Holds one geo-tag from the top ten list. Every field is a string that starts empty, so
 * showGeoTagDetail's addField leaves out any that were never set. Name and location fill the list
 * rows, and the rest fill the detail screen.
 */
package unnamed;

public final class ContactCard {

	private String user = "";

	private String name = "";

	private String location = "";

	private String description = "";

	/**
	 * Coordinates stay as text and are shown as given.
	 */
	private String latitude = "";

	private String longitude = "";

	private String imageUrl = "";

	public final String getUser() {
		return user;
	}

	public final void setUser(String user) {
		this.user = user;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getLocation() {
		return location;
	}

	public final void setLocation(String location) {
		this.location = location;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getLatitude() {
		return latitude;
	}

	public final void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public final String getLongitude() {
		return longitude;
	}

	public final void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
