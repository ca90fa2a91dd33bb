/*
 * Checks that HTMLScoreboard writes a page whose details array holds one row per score. A later
 * call to the single-score constructor adds a row to the same file instead of replacing it. The
 * test also checks how each contact becomes a link.
 */
package org.renvarex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.renvarex.soml.AbstractWrapper_WithScore.Score;
import org.renvarex.soml.Date;
import org.renvarex.soml.Time;

public class HTMLScoreboardTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A page from two scores, then a third added to it. */
	@Test
	public void writesPageAndAddsScore() throws Exception {
		// TemporaryFolder gives each run an empty directory, so the page file starts absent.
		String file = new File(folder.getRoot(), "scoreboard.html").getPath();
		Vector<Score> scores = new Vector<Score>();
		scores.add(new Score("5, 120 (1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14)", "http://minds.example/a",
				new Date(1, 2, 2026), new Time("10:11:12"), "Ann", "ann@mail.example", "Bo", "http://bo.example"));
		scores.add(new Score("3, 80 (0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 9)", "http://minds.example/b",
				new Date(3, 4, 2026), new Time("01:02:03"), "Cy", "javascript:alert(1)", "Dee", null));
		new HTMLScoreboard(file, scores);
		// This constructor takes the fields as separate strings, with the score text last. It must
		// add to the page already written, since three rows are expected below.
		new HTMLScoreboard(file, "http://minds.example/c", "2026-05-06", "07:08:09", "Eve", "eve@mail.example",
				"Fay", "https://fay.example", "7, 10 (1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1)");

		String page = new String(Files.readAllBytes(new File(file).toPath()));
		// Only the text from the start of the details array to the first "];" is checked.
		String details = page.substring(page.indexOf("var details = ["), page.indexOf("];"));
		// Splitting on the row prefix gives one more piece than there are rows, hence the minus
		// one: 3 rows give 4 pieces.
		assertEquals(3, details.split("\\[ \"http://minds.example/").length - 1);
		// A row holds the mind URL, the second name linked to its https address, the first name
		// linked by mailto, the date, the time, then each number of the score text as its own
		// string. So "7, 10 (1, …)" becomes "7", "10" and fourteen "1"s.
		assertTrue(details.contains("[ \"http://minds.example/c\", \"<a href=\\\"https://fay.example\\\">Fay</a>\", "
				+ "\"<a href=\\\"mailto:eve@mail.example\\\">Eve</a>\", \"2026-05-06\", \"07:08:09\", \"7\", \"10\", "
				+ "\"1\", \"1\", \"1\", \"1\", \"1\", \"1\", \"1\", \"1\", \"1\", \"1\", \"1\", \"1\", \"1\", \"1\"]"));
		assertTrue(details.contains("\"5\", \"120\", \"1\", \"2\", \"3\""));
		// A contact given as javascript: and a null contact both become the #notgiven link, and
		// the javascript text appears nowhere in the rows.
		assertTrue(details.contains("<a href=\\\"#notgiven\\\">Cy</a>"));
		assertTrue(details.contains("<a href=\\\"#notgiven\\\">Dee</a>"));
		assertFalse(details.contains("javascript"));
		// Writing the page also leaves a second file with the .string suffix next to it.
		assertTrue(new File(file + ".string").exists());
	}
}
