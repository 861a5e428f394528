/*
 * Sends one text message on a thread started by the constructor, so creating the object is enough
 * to send it. run opens an sms connection to the target, sends the text, and reports either
 * success or the exception's message through MessageCanvas.
 */
package unnamed;

import com.welvoza.mapview.IIYHMIDlet;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends a text message to a number in the background, then tells how it went.
 */
public final class MessageSender implements Runnable {

	private final String text;

	private final String target;

	public MessageSender(IIYHMIDlet app, String text, String target) {
		this.text = text;
		this.target = target;
		// The fields are assigned before the thread starts, so run always sees them.
		new Thread(this).start();
	}

	public final void run() {
		MessageConnection connection = null;
		try {
			connection = (MessageConnection)Connector.open("sms://" + target);
			TextMessage message = (TextMessage)connection.newMessage(MessageConnection.TEXT_MESSAGE);
			message.setPayloadText(text);
			connection.send(message);
			MessageCanvas.showMessage("Message sent to " + target, 0);
		} catch (Exception e) {
			MessageCanvas.showMessage("Message not sent: " + e.getMessage(), 2);
		} finally {
			// Errors from closing are swallowed, so they cannot replace the outcome already shown.
			try {
				if (connection != null) {
					connection.close();
				}
			} catch (Exception ignored) {
			}
		}
	}
}
