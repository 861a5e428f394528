/*
 * Holds six strings in three pairs, one timestamp and one URL each for a top banner, a bottom
 * banner and a logo, all empty until set.
 */
package unnamed;

public final class SongDetails {

	/**
	 * Timestamps are kept as text, not parsed.
	 */
	private String topBannerTimestamp = "";

	private String topBannerUrl = "";

	private String bottomBannerTimestamp = "";

	private String bottomBannerUrl = "";

	private String logoTimestamp = "";

	private String logoUrl = "";

	public final String getTopBannerTimestamp() {
		return topBannerTimestamp;
	}

	public final void setTopBannerTimestamp(String topBannerTimestamp) {
		this.topBannerTimestamp = topBannerTimestamp;
	}

	public final String getTopBannerUrl() {
		return topBannerUrl;
	}

	public final void setTopBannerUrl(String topBannerUrl) {
		this.topBannerUrl = topBannerUrl;
	}

	public final String getBottomBannerTimestamp() {
		return bottomBannerTimestamp;
	}

	public final void setBottomBannerTimestamp(String bottomBannerTimestamp) {
		this.bottomBannerTimestamp = bottomBannerTimestamp;
	}

	public final String getBottomBannerUrl() {
		return bottomBannerUrl;
	}

	public final void setBottomBannerUrl(String bottomBannerUrl) {
		this.bottomBannerUrl = bottomBannerUrl;
	}

	public final String getLogoTimestamp() {
		return logoTimestamp;
	}

	public final void setLogoTimestamp(String logoTimestamp) {
		this.logoTimestamp = logoTimestamp;
	}

	public final String getLogoUrl() {
		return logoUrl;
	}

	public final void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
}
