/*
 * Stand-in for JSR-120 (Wireless Messaging API): only the members that the IIYH MIDlet calls.
 * Not part of the MIDlet jar.
 */
package javax.wireless.messaging;

/**
 * JSR-120 also declares getPayloadText; this stub has only the setter.
 */
public interface TextMessage extends Message {

	public void setPayloadText(String text);

}
