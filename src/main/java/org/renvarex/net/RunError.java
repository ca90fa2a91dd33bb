package org.renvarex.net;

/** an error during a run of a world */
public class RunError extends Exception {
	/**
	 * A fixed id keeps the serialized form compatible across recompiles.
	 */
	private static final long serialVersionUID = 2613906529170538416L;
}
