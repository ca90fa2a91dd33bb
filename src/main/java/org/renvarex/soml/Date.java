package org.renvarex.soml;

import java.io.Serializable;
import java.util.Calendar;

/**
 * The date class represents a date object. It holds the day, month and year.
 * A method produces an ISO style String representation of the date.
 * 
 */
public class Date implements Serializable {
    private static final long serialVersionUID = 8715551320469033771L;

	/** The day */
	private int day;
	
	/** The month */
	private int month;
	
	/** The year */
	private int year;
	
	/** Construct a Date for the current date */
	public Date() {
		super();
		Calendar calendar = Calendar.getInstance();
		day = calendar.get(Calendar.DATE);
		month = calendar.get(Calendar.MONTH) + 1;	// Calendar class uses zero-based months
		year = calendar.get(Calendar.YEAR);
	}
	
	/**
	 * Construct a Date from a date string.
	 * @param date The date string, in the format yyyy-MM-dd
	 */
	public Date(String date) {
		super();

		// Fixed positions in yyyy-MM-dd: the year is chars 0-3, the month chars 5-6, and the day
		// char 8 to the end. A shorter or non-numeric string throws.
		day = Integer.parseInt(date.substring(8));
		month = Integer.parseInt(date.substring(5, 7));
		year = Integer.parseInt(date.substring(0, 4));
	}

	/**
	 * Construct a Date with the given day, month, and year.
	 * @param day The day
	 * @param month The month
	 * @param year The year
	 */
	public Date(int day, int month, int year) {
		// Values are stored as given, with no range check.
		super();
		this.day = day;
		this.month = month;
		this.year = year;
	}
	
	/**
	 * Pads a single zero up to day and month integers.
	 */
	private String padDayOrMonth(int x) {
		// Values below 10 get a leading zero, so 7 becomes "07".
		if (x < 10) {
			return "0" + x; 
		} else {
			return Integer.toString(x);
		}
	}
	
	/**
	 * Pads a one or two digit year integer to a four digit year in the 2000s.
	 */
	private String padYear(int x) {
		String res = Integer.toString(x);
		// A one- or two-digit year is read as 2000s: 7 becomes "07", then "2007". Three- or
		// four-digit years are unchanged.
		if (res.length() == 1) {res = ("0"+res);}	
		if (res.length() == 2) {res = ("20"+res);}
		return res;
	}
	
	/**
	 * Gets a string representation of this date, in yyyy-MM-dd format.
	 * @return The date as a string.
	 */
	@Override
	public String toString() {
		return padYear(year)+ "-" + padDayOrMonth(month) + "-" + padDayOrMonth(day);
	}
	
}
