package unnamed;

/**
 * A marker of a static map: its place, colour and label.
 */
final class MapStyle {

	private final double latitude;

	private final double longitude;

	private final String label;

	private final char color;

	MapStyle(double latitude, double longitude, String label, char color) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.label = label;
		this.color = color;
	}

	// latitude,longitude,{colour}{label}
	public final String toUrlParam() {
		return String.valueOf(latitude) + "," + String.valueOf(longitude) + "," + color + label.toLowerCase();
	}
}
