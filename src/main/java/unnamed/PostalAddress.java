/*
 * Holds one POI row of a list page: the id used for the poiDetail request, plus title, short text
 * and icon URL.
 */
package unnamed;

public final class PostalAddress {

	private String id = "";

	private String title = "";

	private String shortDesc = "";

	private String icon = "";

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getShortDesc() {
		return shortDesc;
	}

	public final void setShortDesc(String shortDesc) {
		this.shortDesc = shortDesc;
	}

	public final String getIcon() {
		return icon;
	}

	public final void setIcon(String icon) {
		this.icon = icon;
	}
}
