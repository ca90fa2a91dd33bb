package org.renvarex.soml;

/**
* The GetScoreBoardResponse class represents a SOML getscoreboard response message.
* 
* The scoreboard parameter consists of one or more score elements, whose value is a score. Each 
* score has optional attributes of a mindurl, date, time, username, usercontact, authorname
* and authorcontact.
*/

public class GetScoreBoardResponse extends Message {

	/** Construct the response message */ 
	public GetScoreBoardResponse() { 
		super();
		setType("getscoreboard");
		setAsResponse();
	}
	
	/**
	 * getscoreboard response message does not have a runID, they do not
	 * keep track of runs in this fashion.
	 */
	@Override
	public void setRunID(String runID) {
	  runID = "";
	}
  
  /**
   * Add a score value to the scoreboard
   */
  public void setScore(String value, String mindURL, Date date, Time time, 
      String userName, String userContact, String authorName, String authorContact ) {
    // Only non-null metadata become attributes, under the lowercase keys that the score readers
    // look up.
    Message.Parameter score = new Message.Parameter("score", value);
    
    if (mindURL != null) {score.addAdditionalAttribute("mindurl", mindURL);}
    if (date != null) {score.addAdditionalAttribute("date", date.toString());}
    if (time != null) {score.addAdditionalAttribute("time", time.toString());}
    if (userName != null) {score.addAdditionalAttribute("username", userName);}
    if (userContact != null) {score.addAdditionalAttribute("usercontact", userContact);}
    if (authorName != null) {score.addAdditionalAttribute("authorname", authorName);}
    if (authorContact != null) {score.addAdditionalAttribute("authorcontact", authorContact);}
    
    addParameter(score);
  }
  
  /**
   * Add a score value to the scoreboard, using an available Score wrapper
   */
  public void setScore(AbstractWrapper_WithScore.Score score) {
    // Writes the same attribute layout as the other setScore overload, taken from a Score object.
    Message.Parameter s = new Message.Parameter("score", score.getValue());
    
    if (score.getMindURL() != null) {s.addAdditionalAttribute("mindurl", score.getMindURL());}
    if (score.getDate() != null) {s.addAdditionalAttribute("date", score.getDate().toString());}
    if (score.getTime() != null) {s.addAdditionalAttribute("time", score.getTime().toString());}
    if (score.getUser() != null) {s.addAdditionalAttribute("username", score.getUser());}
    if (score.getUserContact() != null) {s.addAdditionalAttribute("usercontact", score.getUserContact());}
    if (score.getAuthor() != null) {s.addAdditionalAttribute("authorname", score.getAuthor());}
    if (score.getAuthorContact() != null) {s.addAdditionalAttribute("authorcontact", score.getAuthorContact());}
    
    addParameter(s);
  }
  

  /**
   * Set the redirect for this connection
   * @param redirect The URL for the redirect if any 
   */
  public void setRedirect(String redirect) {
    // A null redirect throws NullPointerException because of the toString call.
    addParameter(new Message.Parameter("redirect", redirect.toString()));
  }
}
