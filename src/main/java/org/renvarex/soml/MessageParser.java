package org.renvarex.soml;

/**
 * Interface for a SOML message parser.
 * 
 * 
 */
public interface MessageParser {

	/**
	 * Sets validation on: parser uses its schema to check messages
	 */
	public void turnOnValidation();

	/**
	 * Sets validation off: parser doesn't check validity of messages
	 */
	public void turnOffValidation();

	/**
	 * Parses a String message
	 * 
	 * @param msg
	 *            the message
	 * @return the message object
	 */
	public Message parse(String msg);

}
