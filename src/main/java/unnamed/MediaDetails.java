/*
 * Holds the title, description and image URL that showDetail lays out as a detail page, each empty
 * until set.
 */
package unnamed;

public final class MediaDetails {

	private String title = "";

	private String description = "";

	private String imageUrl = "";

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
