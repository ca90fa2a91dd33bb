/*
 * Checks that a World written against the interface can run actions, and that the scores it
 * reports compare through Score.isBetterThan.
 */
package org.renvarex.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class WorldTest {

	/** A world that counts the actions taken in a run. */
	static class CountingWorld implements World {
		/**
		 * -1 means no run has started, so getstate throws RunError until newrun sets the count to
		 * 0.
		 */
		private int steps = -1;

		public State getstate() throws RunError {
			if (steps < 0) {
				throw new RunError();
			}
			return new State() {
			};
		}

		public State takeaction(Action action) throws RunError {
			// getstate runs first, so an action taken before newrun fails without counting a step.
			State state = getstate();
			steps++;
			return state;
		}

		public void newrun() {
			steps = 0;
		}

		public Score getscore() {
			return new Score(Arrays.asList("steps"), Arrays.<Comparable>asList(steps));
		}
	}

	/** A world written against the interface, and its scores compared. */
	@Test
	public void worldRunsAndScores() throws Exception {
		World world = new CountingWorld();
		world.newrun();
		world.takeaction(new Action() {
		});
		List<Comparable> one = world.getscore().getAttributeValues();
		world.takeaction(new Action() {
		});
		// A count of 2 beats 1 because the higher first value wins. A score is never better than
		// itself, since equal values return false.
		assertTrue(world.getscore().isBetterThan(one));
		assertFalse(world.getscore().isBetterThan(world.getscore().getAttributeValues()));
	}
}
