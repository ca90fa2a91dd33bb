package org.renvarex.soml;

/**
 * The EndRunRequest_Wrapper class allows a Mind to retrieve information contained in an endrun
 * request message.
 *
 * The request doesn't contain any parameter values.
 */
public class EndRunRequest_Wrapper extends AbstractWrapper  {

	/**
	 * Create the wrapper around the given message object.
	 * @param message The message being wrapped
	 */	
	public EndRunRequest_Wrapper(Message message) {
		// No accessors are added, since an endrun request has no parameters.
		super(message);
	}
}
