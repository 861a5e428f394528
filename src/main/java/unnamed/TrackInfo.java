package unnamed;

import java.util.Vector;

public final class TrackInfo {

	public String artist = "";

	public String genre = "";

	public String title = "";

	public String duration = "";

	public String year = "";

	public String album = "";

	public String url = "";

	public String trackNumber = "";

	public String rating = "";

	private String filePath = "";

	private String mimeType = "";

	private String note = "";

	private Vector entries = new Vector();

	public final String getFilePath() {
		return filePath;
	}

	public final void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public final String getMimeType() {
		return mimeType;
	}

	public final void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public final String getNote() {
		return note;
	}

	public final void setNote(String note) {
		this.note = note;
	}

	public final Vector getEntries() {
		return entries;
	}

	public final void setEntries(Vector entries) {
		this.entries = entries;
	}
}
