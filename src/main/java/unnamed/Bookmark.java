/*
 * Holds one main menu entry from the server: id, name, icon URL and type, each string empty until
 * set.
 */
package unnamed;

public final class Bookmark {

	private String id = "";

	private String name = "";

	private String iconUrl = "";

	/**
	 * openMenuEntry acts on this: 1 submenu, 2 POI list, 3 top ten, 4 upload form, 5 register.
	 */
	private int type;

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getIconUrl() {
		return iconUrl;
	}

	public final void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}
}
