package org.renvarex.soml;

/**
* The GetActionRequest class represents a SOML getaction request message.<p>
*
* The state is an object. 
*/

public class GetActionRequest extends Message {
	private static final long serialVersionUID = -4446750314230160683L;
	
	/**
     * Construct the request message.
     */ 
	public GetActionRequest() { 
	   super();
	   setType("getaction");
	   setAsRequest();
	}
	
	/**
     * Set the state.
     * @param value The state as an object
     */
    public void setState(Object value) {
		// The state may be any object, and GetActionRequest_Wrapper returns it unchanged.
		addParameter(new Message.Parameter("state", value));
	}

}
