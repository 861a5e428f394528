package unnamed;

import java.util.Vector;

public final class MessageLog {

	private long timestamp = 0;

	private Vector messages = new Vector();

	public final long getTimestamp() {
		return timestamp;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public final Vector getMessages() {
		return messages;
	}

	public final void addMessage(String message) {
		messages.addElement(message);
	}
}
