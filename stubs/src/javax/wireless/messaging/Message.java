/*
 * Stand-in for JSR-120 (Wireless Messaging API), which no registry serves for MicroEmulator:
 * only the members that the IIYH MIDlet calls. Not part of the MIDlet jar.
 */
package javax.wireless.messaging;

/**
 * JSR-120 also declares getAddress, setAddress and getTimestamp here; this stub declares none.
 */
public interface Message {
}
