package org.renvarex.soml;

/**
* The GetActionResponse_Wrapper class allows a handler to retrieve the parameters of a
* getactionresponse message.
*
*/

public class GetActionResponse_Wrapper extends AbstractWrapper {

	public GetActionResponse_Wrapper(Message message) {
		super(message);
	}
	
		
	public Object getAction() {
		Message.Parameter parameter = message.getParameter("action");
		if (parameter != null) {return parameter.getValue();}
		else {return null;}
	}
	
	public String getGoal() {
		Message.Parameter parameter = message.getParameter("goal");
		// The goal is converted with toString, so any object type is accepted.
		if (parameter != null) {return parameter.getValue().toString();}
		else {return null;}
	}
	
	/**
	 * Defaults to 1 when there is no steps parameter. A non-numeric value makes parseInt throw.
	 */
	public int getSteps() {
		Message.Parameter parameter = message.getParameter("steps");
		if (parameter != null) {return Integer.parseInt(parameter.getValue().toString());}
		else {return 1;}
	}
}
