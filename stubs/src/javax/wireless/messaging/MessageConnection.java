/*
 * Stand-in for JSR-120 (Wireless Messaging API): only the members that the IIYH MIDlet calls.
 * Not part of the MIDlet jar.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * JSR-120 also has binary and multipart types, receive, listeners and a two-argument newMessage;
 * this stub has none of them.
 */
public interface MessageConnection extends Connection {

	public static final String TEXT_MESSAGE = "text";

	public Message newMessage(String type);

	public void send(Message message) throws IOException;

}
