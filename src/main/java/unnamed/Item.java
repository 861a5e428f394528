/*
 * Holds one submenu entry: id, title, icon URL, link URL and two flags that pick how
 * openSubmenuItem opens it.
 */
package unnamed;

public final class Item {

	private String id = "";

	private String title = "";

	private String iconUrl = "";

	private String linkUrl = "";

	/**
	 * openSubmenuItem checks this before link; with both false, the id opens a POI list.
	 */
	private boolean detail;

	private boolean link;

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

	public final String getIconUrl() {
		return iconUrl;
	}

	public final void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public final String getLinkUrl() {
		return linkUrl;
	}

	public final void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public final boolean isDetail() {
		return detail;
	}

	public final void setDetail(boolean detail) {
		this.detail = detail;
	}

	public final boolean isLink() {
		return link;
	}

	public final void setLink(boolean link) {
		this.link = link;
	}
}
