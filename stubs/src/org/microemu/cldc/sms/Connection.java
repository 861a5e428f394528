/*
 * Stand-in for the phone's SMS transport: MicroEmulator opens "sms://<number>" through this class.
 * Each message sent is appended as "<number><TAB><text>" to the file named by the system property
 * iiyh.sms.log (default: sms.log in the working folder), so a run can be checked. Not part of the MIDlet jar.
 */
package org.microemu.cldc.sms;

import java.io.FileWriter;
import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {

	private String number;

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException {
		Connection connection = new Connection();
		connection.number = name.substring("sms://".length());
		if (connection.number.length() == 0) {
			throw new IOException("No number to send to");
		}
		return connection;
	}

	/**
	 * JSR-120 accepts binary and multipart types as well; here any type but text throws.
	 */
	public Message newMessage(String type) {
		if (!TEXT_MESSAGE.equals(type)) {
			throw new IllegalArgumentException("Only text messages: " + type);
		}
		return new Text();
	}

	public void send(Message message) throws IOException {
		FileWriter log = new FileWriter(System.getProperty("iiyh.sms.log", "sms.log"), true);
		try {
			log.write(number + "\t" + ((Text)message).text + "\n");
		} finally {
			log.close();
		}
	}

	public void close() {
	}

	private static final class Text implements TextMessage {

		private String text = "";

		public void setPayloadText(String text) {
			this.text = text;
		}
	}
}
