/*
 * Runs a scoreboard exchange inside one process. A loopback server socket accepts one connection
 * on a background thread and hands it to a TcpConnectionHandler driven by ScoreboardListener.
 * Meanwhile the main thread connects with a TcpPacketClient, sends a getscoreboard request and
 * parses the reply. The scores in the reply are written as an HTML page to the file named by the
 * first argument, then printed one line each. The listener answers only getscoreboard requests,
 * always with the same two scores.
 */
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import org.renvarex.net.HTMLScoreboard;
import org.renvarex.net.PacketListener;
import org.renvarex.net.TcpConnectionHandler;
import org.renvarex.net.TcpPacketClient;
import org.renvarex.soml.AbstractWrapper_WithScore;
import org.renvarex.soml.Date;
import org.renvarex.soml.GetScoreBoardRequest;
import org.renvarex.soml.GetScoreBoardResponse;
import org.renvarex.soml.GetScoreBoardResponse_Wrapper;
import org.renvarex.soml.Message;
import org.renvarex.soml.MessageParserImpl;
import org.renvarex.soml.Time;

/**
 * A scoreboard server and a client on the loopback address: the client asks for the scoreboard
 * and writes it as an HTML page to the file named by the first argument.
 */
public class ScoreboardExample {

	/** Answers each getscoreboard request with two scores. */
	static class ScoreboardListener implements PacketListener {
		/**
		 * Returns false so the handler has nothing of its own to push before it reads, and only
		 * answers what arrives.
		 */
		public boolean hasMoreMessages() {
			return false;
		}

		public String getNextMessage() {
			return null;
		}

		public String getResponseForMessage(String text) {
			Message request = new MessageParserImpl().parse(text);
			// A getscoreboard response, or a message of any other type, yields null, which under
			// the PacketListener contract means no response is sent.
			if (!"getscoreboard".equals(request.getType()) || !request.isRequestType()) {
				return null;
			}
			GetScoreBoardResponse response = new GetScoreBoardResponse();
			// Each setScore call adds one score, with the arguments in this order: score text,
			// mind URL, date, time, then two names each followed by a mail address or link.
			response.setScore("5, 120 (1, 0, 3, 0, 2, 1, 0, 4, 0, 0, 1, 0, 0, 6)", "http://minds.example/forager",
					new Date(2, 11, 2026), new Time("14:05:00"), "Ann", "ann@mail.example", "Bo", "http://bo.example");
			response.setScore("3, 200 (0, 2, 1, 1, 0, 0, 2, 3, 1, 0, 0, 1, 0, 9)", "http://minds.example/sleeper",
					new Date(5, 12, 2026), new Time("09:30:15"), "Cy", "cy@mail.example", "Dee", "dee@mail.example");
			return response.toString();
		}
	}

	public static void main(String[] args) throws Exception {
		// Port 0 lets the system choose a free port, which is read back with getLocalPort. Binding
		// to the loopback address means only this machine can connect.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		// The accept blocks, so it runs on its own thread. Only one connection is ever accepted,
		// and the handler thread then serves it.
		Thread acceptor = new Thread(() -> {
			try {
				Socket socket = server.accept();
				new TcpConnectionHandler(socket, new ScoreboardListener()).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		acceptor.start();

		TcpPacketClient client = new TcpPacketClient();
		client.setConnectionString("tcp://localhost:" + server.getLocalPort());
		GetScoreBoardRequest request = new GetScoreBoardRequest();
		request.setMaxCount(10);
		// The listener never reads the count, so the reply holds its two fixed scores whatever the
		// maximum.
		client.sendMessage(request.toString());
		// Blocks until the handler's response arrives, then parses the text back into a Message.
		Message reply = new MessageParserImpl().parse(client.receiveMessage());
		client.disconnect();
		// A reply has already arrived by this point, so the single accept has returned and closing
		// the server socket interrupts nothing.
		server.close();

		// The wrapper reads the score parameters of the reply back into Score objects.
		Vector<AbstractWrapper_WithScore.Score> scores = new GetScoreBoardResponse_Wrapper(reply).getAllScoresList();
		// The constructor itself writes the page, so the object is not kept.
		new HTMLScoreboard(args[0], scores);
		for (AbstractWrapper_WithScore.Score score : scores) {
			System.out.println(score.getMindURL() + " by " + score.getAuthor() + ", run by " + score.getUser()
					+ " on " + score.getDate() + " at " + score.getTime() + ": " + score);
		}
		System.out.println("Scoreboard written to " + args[0]);
	}
}
