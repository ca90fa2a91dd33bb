/*
 * Checks that every message type renders as SOML text and parses back with the same type,
 * direction, run id and parameters. It also checks that the printer writes text outside Latin-1 to
 * a stream as UTF-8. Parameters are compared through their toString, which includes name, value
 * and additional attributes.
 */
package org.renvarex.soml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class MessageTest {

	/**
	 * Collects the parameter strings in the set's sorted order, so two lists match only if the
	 * same parameters come out in the same order.
	 */
	private static List<String> parameters(Message message) {
		List<String> list = new ArrayList<String>();
		for (Iterator<Message.Parameter> it = message.getParameters(); it.hasNext();) {
			list.add(it.next().toString());
		}
		return list;
	}

	/** Every message type renders as SOML and reads back the same. */
	@Test
	public void everyMessageTypeRendersAndParsesBack() {
		List<Message> messages = new ArrayList<Message>();
		NewRunRequest newRun = new NewRunRequest();
		newRun.setOtherParticipant("mind-a");
		newRun.setUserName("Ann");
		newRun.setUserContact("ann@mail.example");
		newRun.setImagesDesired(true);
		messages.add(newRun);
		messages.add(new NewRunResponse());
		messages.add(new GetStateRequest());
		GetStateResponse state = new GetStateResponse();
		state.setState("hungry");
		// Null arguments leave optional fields unset, and the round trip must still give identical
		// parameter strings.
		state.setScore("4, 7 (x)", "http://minds.example/a", null, "Bo", "bo@mail.example");
		messages.add(state);
		GetActionRequest getAction = new GetActionRequest();
		getAction.setState("near water");
		messages.add(getAction);
		GetActionResponse action = new GetActionResponse();
		action.setAction("drink");
		action.setGoal("thirst");
		messages.add(action);
		TakeActionRequest take = new TakeActionRequest();
		take.setAction("eat");
		messages.add(take);
		TakeActionResponse taken = new TakeActionResponse();
		taken.setState("fed");
		taken.setScore("2, 3 (y)", null, new Date(1, 2, 2026), null, null);
		messages.add(taken);
		ContinueRunRequest continueRun = new ContinueRunRequest();
		continueRun.setSteps("25");
		continueRun.setWorldRunId("w-9");
		continueRun.setWorldHost("worlds.example:8228");
		continueRun.setWorldName("savanna");
		messages.add(continueRun);
		ContinueRunResponse continued = new ContinueRunResponse();
		continued.setState("resting");
		continued.setScore("1, 2 (z)", "http://minds.example/b", new Date(3, 4, 2025), "Cy", null);
		continued.setAction("sleep");
		continued.setGoal("rest");
		// The timestep is given as an int, while setSteps above takes a string.
		continued.setTimestep(42);
		messages.add(continued);
		messages.add(new EndRunRequest());
		EndRunResponse ended = new EndRunResponse();
		ended.setScore("9, 1 (w)", "http://minds.example/c", new Date(5, 6, 2024));
		ended.setState("dead");
		messages.add(ended);
		messages.add(new GetDescriptionRequest());
		GetDescriptionResponse description = new GetDescriptionResponse();
		description.setAuthorName("Dee");
		description.setAuthorContact("dee@mail.example");
		description.setDescription("A mind that looks for water before it looks for food.");
		description.setDateCreated(new Date(7, 8, 2023));
		description.setDateLastModified(new Date(9, 10, 2024));
		messages.add(description);
		GetScoreBoardRequest board = new GetScoreBoardRequest();
		board.setMaxCount(10);
		board.setMind(3);
		messages.add(board);
		GetScoreBoardResponse scores = new GetScoreBoardResponse();
		scores.setScore("5, 120 (1, 2)", "http://minds.example/d", new Date(1, 1, 2026),
				new Time("08:09:10"), "Eve", "eve@mail.example", "Fay", "http://fay.example");
		// A Score object can also be passed whole; here every field after the mind URL is null.
		scores.setScore(new AbstractWrapper_WithScore.Score("3, 80 (1, 2)", "http://minds.example/e",
				null, null, null, null, null, null));
		scores.setRedirect("http://scores.example/board");
		messages.add(scores);

		MessageParserImpl parser = new MessageParserImpl();
		for (Message message : messages) {
			// The run id is set on each message just before rendering, so every type is checked
			// with this header attribute.
			message.setRunID("run-1");
			Message parsed = parser.parse(message.toString());
			// The label names the message in any assertion failure.
			String what = message.getType() + (message.isRequestType() ? " request" : " response");
			assertEquals(what, message.getType(), parsed.getType());
			assertEquals(what, message.isRequestType(), parsed.isRequestType());
			assertEquals(what, message.getRunID(), parsed.getRunID());
			assertEquals(what, parameters(message), parameters(parsed));
		}
	}

	@Test
	public void printsTextBeyondLatin1ToAStream() throws Exception {
		GetStateResponse state = new GetStateResponse();
		// The state text includes characters beyond Latin-1.
		state.setState("caf\u00e9 \u68ee");
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		new MessagePrinter().print(new MessageBuilder().build(state), out);

		// Decoding the bytes as UTF-8 must restore the text exactly, which holds only if the
		// printer wrote UTF-8.
		assertTrue(new String(out.toByteArray(), StandardCharsets.UTF_8).contains("caf\u00e9 \u68ee"));
	}
}
