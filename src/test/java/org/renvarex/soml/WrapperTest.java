/*
 * Checks that SOML message wrappers read back the fields set on requests and responses after each
 * message is turned into text with toString and parsed again by MessageParserImpl. Most tests set
 * fields on a message, pass it through roundTrip, wrap the parsed Message in the matching _Wrapper
 * and compare its getters with the values set. A few wrap an unparsed message directly to test
 * defaults and bad input. The score tests cover responses with a single score and the score board,
 * whose wrapper gives a best score plus an ordered list and an iterator over all scores.
 */
package org.renvarex.soml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Iterator;
import java.util.Vector;

import org.junit.Test;

public class WrapperTest {

	/**
	 * Sends the message through its text form and back, so each assertion sees only what survives
	 * serialization and not the fields of the original object.
	 */
	private static Message roundTrip(Message message) {
		return new MessageParserImpl().parse(message.toString());
	}

	/**
	 * Compares the five fields every scored response shares. The date is checked through toString
	 * in year-month-day form, and Date takes day, month, year: new Date(12, 12, 2026) prints as
	 * 2026-12-12, and new Date(3, 4, 2025) as 2025-04-03.
	 */
	private static void assertScore(AbstractWrapper_WithScore.Score score, String value, String mindURL,
			String date, String author, String authorContact) {
		assertEquals(value, score.getValue());
		assertEquals(mindURL, score.getMindURL());
		assertEquals(date, score.getDate().toString());
		assertEquals(author, score.getAuthor());
		assertEquals(authorContact, score.getAuthorContact());
	}

	/** A score and its metadata, through each response that carries one. */
	@Test
	public void readsScoreWithMetadata() {
		GetStateResponse state = new GetStateResponse();
		state.setScore("4, 7 (x)", "http://minds.example/a", new Date(12, 12, 2026), "Bo", "bo@mail.example");
		assertScore(new GetStateResponse_Wrapper(roundTrip(state)).getScore(),
				"4, 7 (x)", "http://minds.example/a", "2026-12-12", "Bo", "bo@mail.example");

		ContinueRunResponse continued = new ContinueRunResponse();
		continued.setScore("1, 2 (z)", "http://minds.example/c", new Date(3, 4, 2025), "Di", "di@mail.example");
		// A ContinueRunResponse is read through TakeActionResponse_Wrapper, so the test expects
		// that wrapper to find the score of a continuerun response as well.
		assertScore(new TakeActionResponse_Wrapper(roundTrip(continued)).getScore(),
				"1, 2 (z)", "http://minds.example/c", "2025-04-03", "Di", "di@mail.example");

		TakeActionResponse taken = new TakeActionResponse();
		taken.setScore("2, 3 (y)", "http://minds.example/b", new Date(1, 2, 2026), "Cy", "cy@mail.example");
		assertScore(new TakeActionResponse_Wrapper(roundTrip(taken)).getScore(),
				"2, 3 (y)", "http://minds.example/b", "2026-02-01", "Cy", "cy@mail.example");

		GetScoreBoardResponse board = new GetScoreBoardResponse();
		// The arguments run value, mind URL, date, time, user, user contact, author, author
		// contact, as the getters on the best score below show: getUser is Eve and getAuthor is
		// Fay.
		board.setScore("3, 80 (1, 2)", "http://minds.example/e", new Date(2, 1, 2026), new Time("23:59:58"),
				"Gus", "gus@mail.example", "Hal", "hal@mail.example");
		// This score is added second but comes back from getScore and first in the list, so the
		// board wrapper ranks by score value and not by order of insertion: 5, 120 ranks above 3,
		// 80. Its author contact is a URL, not a mail address.
		board.setScore("5, 120 (1, 2)", "http://minds.example/d", new Date(1, 1, 2026), new Time("08:09:10"),
				"Eve", "eve@mail.example", "Fay", "http://fay.example");
		GetScoreBoardResponse_Wrapper wrapper = new GetScoreBoardResponse_Wrapper(roundTrip(board));
		AbstractWrapper_WithScore.Score best = wrapper.getScore();
		assertScore(best, "5, 120 (1, 2)", "http://minds.example/d", "2026-01-01", "Fay", "http://fay.example");
		assertEquals("08:09:10", best.getTime().toString());
		assertEquals("Eve", best.getUser());
		assertEquals("eve@mail.example", best.getUserContact());

		// The list and the iterator give the same order, so the iterator's second element is the
		// 3, 80 entry, whose author is Hal.
		Vector<AbstractWrapper_WithScore.Score> all = wrapper.getAllScoresList();
		assertEquals(2, all.size());
		assertEquals("5, 120 (1, 2)", all.get(0).getValue());
		assertEquals("23:59:58", all.get(1).getTime().toString());
		Iterator<AbstractWrapper_WithScore.Score> scores = wrapper.getAllScores();
		scores.next();
		assertEquals("Hal", scores.next().getAuthor());

		// A board may carry a redirect instead of scores, and getRedirect returns an object whose
		// toString is the URL that was set.
		GetScoreBoardResponse redirect = new GetScoreBoardResponse();
		redirect.setRedirect("http://scores.example/board");
		assertEquals("http://scores.example/board",
				new GetScoreBoardResponse_Wrapper(roundTrip(redirect)).getRedirect().toString());
	}

	@Test
	public void listsOnlyScoresBestFirst() {
		GetScoreBoardResponse board = new GetScoreBoardResponse();
		// A Score can be built from its value alone, with all seven other fields null.
		board.setScore(new AbstractWrapper_WithScore.Score("5, 3 (1, 2)", null, null, null, null, null, null, null));
		board.setScore(new AbstractWrapper_WithScore.Score("5, 30 (1, 2)", null, null, null, null, null, null, null));
		// The redirect sits on the same board as the two scores, yet the list still holds exactly
		// two entries. The later 5, 30 is listed ahead of 5, 3.
		board.setRedirect("http://scores.example/board");
		Vector<AbstractWrapper_WithScore.Score> all = new GetScoreBoardResponse_Wrapper(roundTrip(board)).getAllScoresList();
		assertEquals(2, all.size());
		assertEquals("5, 30 (1, 2)", all.get(0).getValue());
		assertEquals("5, 3 (1, 2)", all.get(1).getValue());

		GetScoreBoardResponse empty = new GetScoreBoardResponse();
		// An empty score value survives the round trip as an empty string, both in the list and
		// from getScore, rather than being dropped.
		empty.setScore(new AbstractWrapper_WithScore.Score("", null, null, null, null, null, null, null));
		GetScoreBoardResponse_Wrapper wrapper = new GetScoreBoardResponse_Wrapper(roundTrip(empty));
		assertEquals("", wrapper.getAllScoresList().get(0).getValue());
		assertEquals("", wrapper.getScore().getValue());
	}

	/** A received description can be answered on, dates and all. */
	@Test
	public void readsDescriptionAndAnswersOnIt() {
		GetDescriptionResponse sent = new GetDescriptionResponse();
		sent.setAuthorName("Dee");
		sent.setAuthorContact("dee@mail.example");
		sent.setDescription("A mind that looks for water first.");
		sent.setDateCreated(new Date(7, 8, 2023));
		sent.setDateLastModified(new Date(9, 10, 2024));

		// The description makes two round trips. The first parsed message is wrapped and copied
		// into a new GetDescriptionResponse through its wrapper-taking constructor, then parsed
		// again, so that constructor must carry over every field, both dates included.
		GetDescriptionResponse_Wrapper received = new GetDescriptionResponse_Wrapper(
				roundTrip(new GetDescriptionResponse(new GetDescriptionResponse_Wrapper(roundTrip(sent)))));

		assertEquals("Dee", received.getAuthorName());
		assertEquals("dee@mail.example", received.getAuthorContact());
		assertEquals("A mind that looks for water first.", received.getDescription());
		assertEquals("2023-08-07", received.getDateCreated().toString());
		assertEquals("2024-10-09", received.getDateLastModified().toString());
	}

	/** Action, goal and steps side by side; steps default to 1. */
	@Test
	public void readsActionGoalAndSteps() {
		GetActionResponse response = new GetActionResponse();
		response.setAction("drink");
		response.setGoal("thirst");
		response.setSteps(5);
		GetActionResponse_Wrapper wrapper = new GetActionResponse_Wrapper(roundTrip(response));

		assertEquals("drink", wrapper.getAction());
		assertEquals("thirst", wrapper.getGoal());
		assertEquals(5, wrapper.getSteps());
		// The wrapper is built on a fresh message with no parsing step, so the default of 1 comes
		// from the wrapper reading a message with no steps set.
		assertEquals(1, new GetActionResponse_Wrapper(new GetActionResponse()).getSteps());
	}

	/** Maxcount and mind, -1 for a maxcount that is not a number. */
	@Test
	public void readsMaxCountAndMind() {
		GetScoreBoardRequest request = new GetScoreBoardRequest();
		request.setMaxCount(10);
		request.setMind(3);
		GetScoreBoardRequest_Wrapper wrapper = new GetScoreBoardRequest_Wrapper(roundTrip(request));
		assertEquals(10, wrapper.getMaxCount());
		// setMind takes an int, but getMind returns the text "3".
		assertEquals("3", wrapper.getMind());

		// The parameter is added directly, with no round trip, so the value "ten" reaches the
		// wrapper as set. getMind is null because this message has no mind parameter.
		Message notANumber = new GetScoreBoardRequest();
		notANumber.addParameter(new Message.Parameter("maxcount", "ten"));
		assertEquals(-1, new GetScoreBoardRequest_Wrapper(notANumber).getMaxCount());
		assertNull(new GetScoreBoardRequest_Wrapper(notANumber).getMind());
	}

	/** The newrun participant fields and the continuerun parameters. */
	@Test
	public void readsNewRunAndContinueRunParameters() {
		NewRunRequest newRun = new NewRunRequest();
		newRun.setOtherParticipant("mind-a");
		newRun.setUserName("Ann");
		newRun.setUserContact("ann@mail.example");
		newRun.setImagesDesired(false);
		NewRunRequest_Wrapper participant = new NewRunRequest_Wrapper(roundTrip(newRun));
		assertEquals("mind-a", participant.getOtherParticipant());
		assertEquals("Ann", participant.getUserName());
		assertEquals("ann@mail.example", participant.getUserContact());
		// The boolean given to setImagesDesired is read back as the string "false".
		assertEquals("false", participant.getImagesDesired());

		ContinueRunRequest sent = new ContinueRunRequest();
		sent.setRunID("r3");
		sent.setSteps("25");
		sent.setWorldRunId("w-9");
		sent.setWorldHost("worlds.example:8228");
		sent.setWorldName("savanna");
		// Here the parsed message goes into the ContinueRunRequest constructor instead of a
		// wrapper. getSteps returns the int 25, though setSteps took the string "25".
		ContinueRunRequest received = new ContinueRunRequest(roundTrip(sent));
		assertEquals("r3", received.getRunID());
		assertEquals(25, received.getSteps());
		assertEquals("w-9", received.getWorldRunId());
		assertEquals("worlds.example:8228", received.getWorldHost());
		assertEquals("savanna", received.getWorldName());
	}
}
