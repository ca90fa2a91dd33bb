package org.renvarex.soml;

import java.io.Serializable;

/**
 * The time class represents a time of day. It holds the hours, minutes and seconds.
 * A method produces an ISO style String representation of the time.
 */
public class Time implements Serializable {
	private static final long serialVersionUID = -3904712215489107652L;

	/** The hours */
	private int hours;

	/** The minutes */
	private int minutes;

	/** The seconds */
	private int seconds;

	/**
	 * Construct a Time from a time string.
	 * @param time The time string, in the format HH:mm:ss
	 */
	public Time(String time) {
		super();
		// Digits are read at fixed positions 0-1, 3-4 and 6-7, and the separators are never
		// checked. "14:05:00" gives 14, 5 and 0. A string under 8 characters throws, and so does a
		// non-digit. Ranges are not checked.
		hours = Integer.parseInt(time.substring(0, 2));
		minutes = Integer.parseInt(time.substring(3, 5));
		seconds = Integer.parseInt(time.substring(6, 8));
	}

	/**
	 * Gets a string representation of this time, in HH:mm:ss format.
	 * @return The time as a string.
	 */
	@Override
	public String toString() {
		// Each field is padded to two digits, so 9, 5 and 0 print as "09:05:00".
		return String.format("%02d:%02d:%02d", hours, minutes, seconds);
	}

}
