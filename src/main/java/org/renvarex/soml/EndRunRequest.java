package org.renvarex.soml;

/**
 * The EndRunRequest class represents a SOML end run request message.
 */
public class EndRunRequest extends Message {
	private static final long serialVersionUID = -5863815229239780003L;


    /** Construct the request message. */ 
	public EndRunRequest() { 
		// An endrun request carries no parameters.
		super();
		setType("endrun");
		setAsRequest();
	}
		
}
