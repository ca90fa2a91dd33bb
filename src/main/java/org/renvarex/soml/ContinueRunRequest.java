package org.renvarex.soml;

/**
 * The ContinueRunRequest class represents a SOML continue run request message.
 */
public class ContinueRunRequest extends Message {
	private static final long serialVersionUID = 8642956274248219684L;
	
	/**
	 * Construct the request message.
	 */ 
	  public ContinueRunRequest() { 
	    super();
		setAsRequest();
	    setType("continuerun");
	  }

	   /**
	    * Construct the request message with the content of the given Message object.
	    * @param message The Message object
	    */
	   public ContinueRunRequest(Message message) {
	    // this() sets the type and request flag first; only the parameters and run ID are copied
	    // from the given message.
	    this();
	    setParameterSet(message.getParameterSet());
	    setRunID(message.getRunID());
	  }
	   
	/**
	* Set the number of steps of the game to run for next time
	* @param steps The number of steps to do
	*/
	public void setSteps(String steps) {
		// Steps are stored as the given text and parsed only when read.
		addParameter(new Message.Parameter("steps", steps));
	}

	/**
	 * Get the number of steps to do next time
	 * @return The number of steps
	 */
	public int getSteps() {
		// Throws NumberFormatException if steps is not a decimal integer.
		return Integer.parseInt((String)getParameter("steps").getValue());
	}
	

	/**
	 * Set the run ID of the game to which this message should be sent
	 * @param runId The run ID of the game
	 */
	public void setWorldRunId(String runId) {
		// This is the game world's run ID, kept apart from the message's own run ID.
		addParameter(new Message.Parameter("worldRunId", runId));
	}
	
	/**
	 *  Get the run ID as it refers to that of the game world
	 * @return The run ID of the game world
	 */
	public String getWorldRunId() {
		return (String)getParameter("worldRunId").getValue();
	}
	
	/**
	 * Set the URL of the host of the World
	 * @param worldHost The URL of the World's host
	 */
	public void setWorldHost(String worldHost) {
		addParameter(new Message.Parameter("worldHost", worldHost));
	}
	
	/**
	 * Get the URL of the host of the World
	 * @return The URL of the World's host
	 */
	public String getWorldHost() {
		return (String)getParameter("worldHost").getValue();
	}
	
	
	/**
	 * Set the World's name for this World
	 * @param world The name of the World
	 */
	public void setWorldName(String world) {
		// Stored under the key "world", which getWorldName reads back.
		addParameter(new Message.Parameter("world", world));
	}
	
	/**
	 * Get the World's name for this World
	 * @return The name of the World
	 */
	public String getWorldName() {
		return (String)getParameter("world").getValue();
	}
	
}
