/*
 * Tests TcpConnectionHandler and TcpPacketClient over a real loopback socket. Each test gets a
 * fresh server whose background thread accepts one connection and starts a handler driven by the
 * shared Listener. The handler first pushes the listener's pending messages and ends them with an
 * empty one. It then answers each received message with "answer to " followed by the text. Other
 * tests cover closing when the client leaves, messages longer than the buffers, two framed
 * requests sent in one write, and parsing of connection strings.
 */
package org.renvarex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TransportTest {

	/** Answers each message, and pushes its pending messages first. */
	static class Listener implements PacketListener {
		/**
		 * A test fills this before it creates the client, so the messages are waiting when the
		 * handler starts.
		 */
		final LinkedList<String> pending = new LinkedList<String>();

		public boolean hasMoreMessages() {
			return !pending.isEmpty();
		}

		public String getNextMessage() {
			return pending.removeFirst();
		}

		public String getResponseForMessage(String message) {
			return "answer to " + message;
		}
	}

	private final Listener listener = new Listener();
	private ServerSocket server;
	/**
	 * These fields are volatile because the accept thread writes them and the test thread reads
	 * them.
	 */
	private volatile Socket accepted;
	private volatile TcpConnectionHandler handler;

	@Before
	public void startServer() throws Exception {
		server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try {
				// Any exception ends the thread quietly. This includes the one from accept when
				// stopServer closes a server that no client reached.
				accepted = server.accept();
				handler = new TcpConnectionHandler(accepted, listener);
				handler.start();
			} catch (Exception e) {
				// the server was closed
			}
		}).start();
	}

	@After
	public void stopServer() throws Exception {
		// Closing the server ends a pending accept in tests that never connect, such as the
		// connection-string test.
		server.close();
	}

	private TcpPacketClient client() {
		TcpPacketClient client = new TcpPacketClient();
		client.setConnectionString("tcp://localhost:" + server.getLocalPort());
		return client;
	}

	/** Pushed messages, ended by an empty one, then a request and its response. */
	@Test
	public void pushesPendingMessagesThenAnswers() throws Exception {
		listener.pending.add("first news");
		listener.pending.add("second news");
		TcpPacketClient client = client();

		assertEquals("first news", client.receiveMessage());
		assertEquals("second news", client.receiveMessage());
		// The empty string marks the end of the pushed messages, and only after it does the client
		// send its request.
		assertEquals("", client.receiveMessage());
		client.sendMessage("hello");
		assertEquals("answer to hello", client.receiveMessage());
		assertTrue(client.isLocal());
		client.disconnect();
	}

	@Test
	public void closesTheSocketWhenThePeerLeaves() throws Exception {
		TcpPacketClient client = client();
		client.sendMessage("bye");
		assertEquals("answer to bye", client.receiveMessage());
		client.disconnect();
		// Waits up to five seconds for the handler thread to end after the client leaves. The
		// accepted socket must be closed by then.
		handler.join(5000);
		assertTrue(accepted.isClosed());
	}

	@Test
	public void carriesMessagesLongerThanTheBuffers() throws Exception {
		StringBuilder builder = new StringBuilder();
		// Builds about 80 KiB of text, longer than the buffers, so the message must cross several
		// chunks.
		for (int i = 0; builder.length() < 80 * 1024; i++) {
			builder.append(i).append(' ');
		}
		String longMessage = builder.toString();
		TcpPacketClient client = client();

		client.sendMessage(longMessage);
		assertEquals("answer to " + longMessage, client.receiveMessage());
		// A short message after the long one checks that no bytes of the long message are left
		// over in the stream.
		client.sendMessage("short");
		assertEquals("answer to short", client.receiveMessage());
		client.disconnect();
	}

	@Test
	public void answersTwoRequestsSentInOneWrite() throws Exception {
		ByteArrayOutputStream both = new ByteArrayOutputStream();
		byte[] buffer = new byte[64];
		// Both framed strings go into one byte array sent in a single write, so the server must
		// split them itself.
		TcpConnectionHandler.writeBinaryString(both, "one", buffer);
		TcpConnectionHandler.writeBinaryString(both, "two", buffer);
		try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort())) {
			socket.setSoTimeout(5000);
			socket.getOutputStream().write(both.toByteArray());
			// A handler made without a socket serves here only to read the framed answers.
			TcpConnectionHandler reader = new TcpConnectionHandler();
			byte[] inBuffer = new byte[32 * 1024];

			assertEquals("answer to one", reader.readBinaryString(socket.getInputStream(), inBuffer));
			assertEquals("answer to two", reader.readBinaryString(socket.getInputStream(), inBuffer));
		}
	}

	@Test
	public void readsHostAndPortFromConnectionString() {
		TcpPacketClient client = new TcpPacketClient();
		client.setConnectionString("worlds.example");
		assertEquals("worlds.example", client.getHost());
		assertEquals(8228, client.getPort());
		client.setConnectionString("worlds.example:9000");
		assertEquals("worlds.example", client.getHost());
		assertEquals(9000, client.getPort());
		client.setConnectionString("tcp://worlds.example:9001");
		assertEquals("worlds.example", client.getHost());
		assertEquals(9001, client.getPort());
		client.setConnectionString("worlds/worlds.example");
		assertEquals("worlds.example", client.getHost());
		assertEquals(8228, client.getPort());
	}
}
