package org.renvarex.soml;

/**
* The GetStateRequest class represents a SOML getstate request message.
*/

public class GetStateRequest extends Message {

	/** Construct the request message */
	public GetStateRequest() { 
		// A getstate request carries no parameters.
		super();
		setType("getstate");
		setAsRequest();
	}

}
