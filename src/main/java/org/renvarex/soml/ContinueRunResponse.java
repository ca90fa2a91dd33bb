package org.renvarex.soml;

/**
 * The ContinueRunResponse class represents a SOML continuerun response message.<p>
 *
 * The state is a string. 
 * The action is a string.
 * The goal is a string.
 */
public class ContinueRunResponse extends Message {

  /** Construct the new command message */ 
  public ContinueRunResponse() { 
    super();
    setType("continuerun");
    setAsResponse();
  }

  /**
	 * Set the new state of the run. This is for reporting purposes.
	 * @param value The state of the run
	 */
  public void setState(Object value) {
    // Any object is accepted, but getState casts to String, so a non-String state makes getState
    // throw.
    addParameter(new Message.Parameter("state", value));
  }
  
  /**
   * Get the state of the reponse
   * @return The state as a String
   */
  public String getState() {
    return (String)getParameter("state").getValue();
  }

  /**
   * Set the score of the run, including metadata about the score if that is useful.
   * @param value The value of the score as a string
   * @param mindURL The URL of the mind that was used to earn the score
   * @param date The date of the fetching of the score
   * @param author The name of the author of the mind
   * @param authorContact The contact details of the author of the mind
   */
  public void setScore(String value, String mindURL, Date date, String author, String authorContact) {
    // Only non-null metadata become attributes. The date is written as yyyy-MM-dd text.
    Message.Parameter score = new Message.Parameter("score", value);
    if (mindURL != null) {
      score.addAdditionalAttribute("mindurl", mindURL);
    }
    if (date != null) {
      score.addAdditionalAttribute("date", date.toString());
    }
    if (author != null) {
      score.addAdditionalAttribute("authorname", author);
    }
    if (authorContact != null) {
      score.addAdditionalAttribute("authorcontact", authorContact);
    }
    addParameter(score);
  }
  
  /**
   * Get the score of the reponse
   * @return The score as a String
   */
  public String getScore() {
    return (String)getParameter("score").getValue();
  }
  
  /**
   * Set the action for the new state, if one is chosen
   * @param value The action for the response
   */
  public void setAction(Object value) {
  	// getAction casts to String, so a non-String action makes it throw ClassCastException.
  	addParameter(new Message.Parameter("action", value));
  }

  /**
   * Get the action of the reponse
   * @return The action as a String
   */
  public String getAction() {
    return (String)getParameter("action").getValue();
  }
  
  /**
	 * Set the goal of the run.
	 * @param value The goal of the run
	 */
	public void setGoal(Object value) {
		addParameter(new Message.Parameter("goal", value));
	}
	
	/**
	 * Get the goal of the response
	 * @return The goal as a string
	 */
	public String getGoal() {
		return (String)getParameter("goal").getValue();
	}

	/**
	 * Set the timestep that this state relates to
	 * @param i The timestep
	 */
	public void setTimestep(int i) {
		// Stored as decimal text; getTimestep parses it back.
		addParameter(new Message.Parameter("timestep", Integer.toString(i)));
	}
	
	/**
	 * Get the timestep
	 * @return The timestep
	 */
	public int getTimestep() {
		return Integer.parseInt((String) getParameter("timestep").getValue());
	}
  
}
