/*
 * Tests ScoreSaver against an SQLite file in a temporary folder. Only a mind's best score per
 * world is kept, world names containing quotes are read back, and an unknown mind or world gives
 * an empty list. A caller and callee pair is stored only once, and every connection the saver
 * opens is closed.
 */
package org.renvarex.scoreboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.renvarex.net.Score;

public class ScoreSaverTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String url() throws Exception {
		// TemporaryFolder is fresh for each test, so each test gets its own database file.
		return "jdbc:sqlite:" + new File(folder.getRoot(), "scores.db").getPath();
	}

	private static Score score(int mated, int steps) {
		return new Score(Arrays.asList("mated", "steps"), Arrays.<Comparable>asList(mated, steps));
	}

	/** A mind's best score per world is kept. */
	@Test
	public void keepsOnlyTheBestScore() throws Exception {
		ScoreSaver saver = new ScoreSaver(url());

		saver.saveScore("mind-a", "savanna", score(5, 120));
		assertEquals(Arrays.asList(5, 120), saver.getScoreValuesForMind("savanna", "mind-a"));
		// (4, 500) loses to (5, 120) because the first value differs and decides, so the stored
		// score stays.
		saver.saveScore("mind-a", "savanna", score(4, 500));
		assertEquals(Arrays.asList(5, 120), saver.getScoreValuesForMind("savanna", "mind-a"));
		// (5, 130) ties on the first value and wins on the second, so it replaces (5, 120).
		saver.saveScore("mind-a", "savanna", score(5, 130));
		assertEquals(Arrays.asList(5, 130), saver.getScoreValuesForMind("savanna", "mind-a"));
		// A score from another mind leaves mind-a's stored score unchanged.
		saver.saveScore("mind-b", "savanna", score(1, 10));
		assertEquals(Arrays.asList(5, 130), saver.getScoreValuesForMind("savanna", "mind-a"));
	}

	@Test
	public void readsWorldsWithQuotesAndMissingOnes() throws Exception {
		ScoreSaver saver = new ScoreSaver(url());
		// The apostrophe in the world name must survive both the save and the lookup.
		saver.saveScore("mind-a", "bob's world", score(2, 3));

		assertEquals(Arrays.asList(2, 3), saver.getScoreValuesForMind("bob's world", "mind-a"));
		assertTrue(saver.getScoreValuesForMind("bob's world", "mind-z").isEmpty());
		assertTrue(saver.getScoreValuesForMind("no world", "mind-a").isEmpty());
	}

	@Test
	public void recordsCallerAndCalleeOnce() throws Exception {
		final List<Connection> opened = new ArrayList<Connection>();
		// The subclass records each connection the saver opens, so the test can check afterwards
		// that all of them were closed.
		ScoreSaver saver = new ScoreSaver(url()) {
			@Override
			protected Connection createDBConnection() throws ClassNotFoundException, SQLException {
				opened.add(super.createDBConnection());
				return opened.get(opened.size() - 1);
			}
		};
		saver.addToCallGraph("world-1", "mind-a");
		// The repeated identical call adds no row: exactly one pair is expected in the table
		// below.
		saver.addToCallGraph("world-1", "mind-a");

		for (Connection conn : opened) {
			assertTrue(conn.isClosed());
		}

		// A separate connection reads the table directly instead of going through ScoreSaver.
		try (Connection conn = DriverManager.getConnection(url());
				ResultSet rs = conn.createStatement().executeQuery("SELECT caller, callee FROM call_graph")) {
			assertTrue(rs.next());
			assertEquals("world-1", rs.getString(1));
			assertEquals("mind-a", rs.getString(2));
			assertFalse(rs.next());
		}
	}
}
