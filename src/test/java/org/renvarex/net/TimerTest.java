package org.renvarex.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimerTest {

	/** A timer of one second finishes after it, not before. */
	@Test
	public void finishesAfterItsSeconds() throws Exception {
		Timer timer = new Timer(1);
		assertFalse(timer.finished());
		// The loop polls up to 50 times at 100 ms each, so a slow machine gets five seconds
		// without a fixed long sleep.
		for (int i = 0; i < 50 && !timer.finished(); i++) {
			Thread.sleep(100);
		}
		assertTrue(timer.finished());
	}
}
