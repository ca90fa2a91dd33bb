package org.renvarex.net;

import org.renvarex.soml.Date;

/** the description of a mind: its author, a text and its dates */
public interface Description {
	String getAuthorName();

	String getAuthorContact();

	String getDescription();

	/**
	 * Dates use the same Date type that SOML messages carry.
	 */
	Date getDateCreated();

	Date getDateLastModified();
}
