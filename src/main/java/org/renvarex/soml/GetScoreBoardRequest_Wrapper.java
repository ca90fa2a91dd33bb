package org.renvarex.soml;

/**
* The GetScoreBoardRequest_Wrapper class allows a handler to retrieve information from the
* message.
*
* The maxcount parameter should be a number, the number of scores required in the
* list sent by the server as a response to this request.
*/

public class GetScoreBoardRequest_Wrapper extends AbstractWrapper {

	/**
	 * Create the wrapper around the given message object.
	 * @param message The message being wrapped
	 */	
	public GetScoreBoardRequest_Wrapper(Message message) {
		super(message);
	}
	
	/**
	 * Gets the maximum number of scores that should be present in the scoreboard returned by the 
	 * server to this request.
	 * @return The maximum number of scores in the scoreboard, or -1 if missing or not a number
	 */
	public int getMaxCount() {
		// Both a missing and a non-numeric maxcount yield -1, so callers cannot tell the two
		// apart.
		Message.Parameter parameter = message.getParameter("maxcount");
		if (parameter != null) {
    		try {
      			return Integer.parseInt((String)parameter.getValue());
    		} catch (NumberFormatException e) {
      			return -1;
    		}
  		}
  		else {
    		return -1;
		}
	}
	
	/**
	 * Gets the mind for the request.
	 * @return The mind which provoked this request
	 */
	public String getMind() {
		// Returns null when no mind parameter was sent.
		Message.Parameter parameter = message.getParameter("mind");
		if (parameter != null){
			return (String)parameter.getValue();
		} else { return null; }
	}

}
