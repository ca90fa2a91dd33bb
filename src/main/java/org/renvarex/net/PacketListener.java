package org.renvarex.net;

/** answers the messages that a connection receives, and has messages of its own to push */
public interface PacketListener {
	/** whether there are messages to send before the next one is read */
	boolean hasMoreMessages();

	/** the next message to send */
	String getNextMessage();

	/** the response to a received message, or null for none */
	String getResponseForMessage(String message);
}
