/*
 * Holds a registration reply: showRegistration treats status "1" as success, shows the message and
 * stores the user id.
 */
package unnamed;

public final class Contact {

	private String status = "";

	private String message = "";

	private String userId = "";

	public final String getStatus() {
		return status;
	}

	public final void setStatus(String status) {
		this.status = status;
	}

	public final String getMessage() {
		return message;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final String getUserId() {
		return userId;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}
}
