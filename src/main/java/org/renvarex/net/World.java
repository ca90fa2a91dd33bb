package org.renvarex.net;

/** defines what a domain-specific world needs to do */
public interface World extends Service {
	/** return the current State */
	State getstate () throws RunError;

	/** take an action in the world */
	State takeaction (Action action) throws RunError;

	/**
	 * start a new run in the current world
	 */
	void newrun () throws RunError;

	/** return Score for current state of current or finished run */
	Score getscore () throws RunError;
}
