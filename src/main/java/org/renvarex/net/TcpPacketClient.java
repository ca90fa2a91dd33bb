package org.renvarex.net;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Enumeration;

/**
 *A class to handle communication with a server in the TCP network environment.
 */
public class TcpPacketClient implements PacketClient, Serializable {

	private String host;

	private int port;

	private Socket socket;

	private ObjectOutputStream out;

	private ObjectInputStream in;

	private byte[] inBuffer;

	private byte[] outBuffer;

	private BufferedInputStream inputStream;

	private OutputStream outputStream;

	private TcpConnectionHandler connectionHandler;

	private boolean testedForLocalConnection = false;

	private boolean isLocalConnection = false;

	/**
	 * Constructor to create the client.
	 */
	public TcpPacketClient() {
		this.inBuffer = new byte[32 * 1024];
		this.outBuffer = new byte[32 * 1024];
		connectionHandler = new TcpConnectionHandler();
	}

	/**
	 *Waits for a message to be posted to the client.  When received it is overwritten
	 *@return String message received by client
	 *@exception IOException Thrown if connection dropped
	 */
	public String receiveMessage() throws IOException {
		connect();

		// The handler keeps ring positions into inBuffer between calls, so bytes of a later frame
		// that were read early are returned by the next call.
		return connectionHandler.readBinaryString(inputStream, inBuffer);
	}

	/**
	 *Sends a message to the server or network.
	 *@param message String to send
	 *@exception UnknownHostException Thrown if host doesn't exist
	 *@exception IOException Thrown if connection dropped
	 */
	public void sendMessage(String message) throws UnknownHostException,
			IOException {
		connect();
		TcpConnectionHandler.writeBinaryString(outputStream, message, outBuffer);

		outputStream.flush();
	}

	
	/**
	 * Opens the socket lazily. isConnected stays true after a socket is closed, so only
	 * disconnect, which nulls the field, makes the next call reconnect.
	 */
	protected void connect() throws UnknownHostException, IOException {
        if (socket == null || !socket.isConnected()) {
        	try {
        		// Runs with this class's own permissions when a security manager is active.
        		socket = AccessController.doPrivileged(new PrivilegedExceptionAction<Socket>() {
					public Socket run() throws IOException, UnknownHostException {
						return new Socket(host, port);
					}
        		});
        	} catch (PrivilegedActionException e) {
        		if (e.getException() instanceof IOException) {
        			throw (IOException)e.getException();
        		}
        		if (e.getException() instanceof UnknownHostException) {
        			throw (UnknownHostException)e.getException();
        		}
        		System.out.println("BAD: connect failed, not sure why!");
        		e.printStackTrace();
        	}
    		inputStream = new BufferedInputStream(socket.getInputStream());
    		outputStream = socket.getOutputStream();
        }
	}
	
	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	/**
	 *Tells the client which address and port to use to connect
	 *@param host String in the form [prefix/]host[:port]
	 */
	public void setConnectionString(String host) {
		// Makes isLocal check the new host again.
		this.testedForLocalConnection = false;
		// For example, "grid/box:9000" gives host "box" and port 9000, while "box" and "box:" give
		// port 8228. In "a:b/box" the colon comes before the slash, so the host is "box" and the
		// port is 8228.
		int colon = host.lastIndexOf(':');
		if (colon == -1) {
			this.port = 8228;
			this.host = host.substring(host.lastIndexOf('/') + 1);
		} else {
			int slash = host.lastIndexOf('/') + 1;
			if (slash > host.length())
				return;
			else if (slash == -1)
				slash = 0;
			// a colon before the last slash is not a port separator
			if (colon <= slash)
				colon = host.length();
			this.host = host.substring(slash, colon);
			if (colon + 1 >= host.length()) {
				this.port = 8228;
			} else {
				// The host is already assigned here, so a non-numeric port throws
				// NumberFormatException and leaves the new host with the old port.
				this.port = Integer.parseInt(host.substring(colon + 1));
			}
		}

	}

	/**
	 * Ends the TCP connection with the grid service
	 */
	public void disconnect() {
		try {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
			if (socket != null) {
				socket.close();
			}
			in = null;
			out = null;
			socket = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tests if the client is running on the same IP address as the server. 
	 */
	public boolean isLocal() {
		// The answer is cached, including false after any lookup failure.
		if (testedForLocalConnection) {
			return isLocalConnection;
		}
		
		try {
			final InetAddress hostAddress = AccessController.doPrivileged(new PrivilegedExceptionAction<InetAddress>() {
				public InetAddress run() throws UnknownHostException {
					return InetAddress.getByName(host);
				}
			});

			if (hostAddress.isLoopbackAddress()) {
				testedForLocalConnection = true;
				isLocalConnection = true;
				return isLocalConnection;
			}
			// Only the addresses of the interface holding the local host address are compared.
			NetworkInterface nif = NetworkInterface.getByInetAddress(InetAddress
					.getLocalHost());
			if (nif != null) {
				Enumeration<InetAddress> addresses = nif.getInetAddresses();
				while (addresses.hasMoreElements())
					if (addresses.nextElement().equals(hostAddress)) {
						testedForLocalConnection = true;
						isLocalConnection = true;
						return isLocalConnection;
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		testedForLocalConnection = true;
		isLocalConnection = false;
		return isLocalConnection;
	}

}
