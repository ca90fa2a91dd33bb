package org.renvarex.net;

import java.io.IOException;
import java.net.UnknownHostException;

/** a client that exchanges messages with a server */
public interface PacketClient {
	/** send a message to the server */
	void sendMessage(String message) throws UnknownHostException, IOException;

	/** wait for a message from the server */
	String receiveMessage() throws IOException;

	/** set the address to connect to, in the form [prefix/]host[:port] */
	void setConnectionString(String host);

	/** end the connection */
	void disconnect();

	/** whether the server runs on this machine */
	boolean isLocal();
}
