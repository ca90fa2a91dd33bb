package org.renvarex.soml;

/**
* The GetActionRequest_Wrapper class allows a Mind to retrieve information contained in a 
* getaction request message.
*
* The state is a string. A mind should decide an action to take based on this. 
*/

public class GetActionRequest_Wrapper extends AbstractWrapper  {

	/**
	 * Create the wrapper around the given message object.
	 * @param message The message being wrapped
	 */	
	public GetActionRequest_Wrapper(Message message) {
		super(message);
	}
	
	/**
	 * Gets the state send in the request.
	 * @return The state object sent with this request or null if no state parameter exists
	 */
	public Object getState() {
	   // Returns null instead of throwing when the state parameter is missing.
	   Message.Parameter parameter = message.getParameter("state");
	   if (parameter != null) {return parameter.getValue();}
	   else {return null;}
	}
}
