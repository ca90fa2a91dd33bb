package org.renvarex.soml;

/**
 * <p>
 * 
 * The construction wrapper of a NewRunRequestResponse
 * </p>
 * 
 */
public class NewRunResponse
                    extends Message {

	/**
	 * Sets only type and direction; no parameters are added.
	 */
	public NewRunResponse() {
		setType("newrun");
		setAsResponse();

	}
	
	
}
