package org.renvarex.soml;

/**
* The GetActionResponse class represents a SOML getaction response message.<p>
*/

public class GetActionResponse extends Message {
    private static final long serialVersionUID = -3339463246970104733L;

    public GetActionResponse() {
	   super();
	   setType("getaction");
	   setAsResponse();
	}
	
	/**
     * Set the action for the state
     * @param value The action
     */
    public void setAction(Object value) {
		addParameter(new Message.Parameter("action", value));
	}
    
    /**
     * Set the goal
     * @param value The Goal
     */
    
    public void setGoal(Object value) {
		addParameter(new Message.Parameter("goal", value));
	}
    
    /**
     * Set the number of steps to take in advance
     * @param value The number of steps
     */
    public void setSteps(int value) {
    	// Stored as decimal text under "steps", which GetActionResponse_Wrapper.getSteps parses.
    	addParameter(new Message.Parameter("steps", Integer.toString(value)));
    }
}
