package org.renvarex.soml;

/**
* The GetDescriptionRequest_Wrapper class allows a handler to retrieve information from the
* message.
*
* The request doesn't contain any parameter values.
*/

public class GetDescriptionRequest_Wrapper extends AbstractWrapper {


	/**
	 * Create the wrapper around the given message object.
	 * @param message The message being wrapped
	 */	
	public GetDescriptionRequest_Wrapper(Message message) {
		// No accessors are added, since the request has no parameters.
		super(message);
	}

}
