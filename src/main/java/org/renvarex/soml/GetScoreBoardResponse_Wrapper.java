package org.renvarex.soml;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Vector;

/**
* The GetScoreBoardResponse_Wrapper class allows a mind to retrieve information contained in a
* getscoreboard response message.
*
* The server should respond with one or more score parameters, optionally with attributes
* describing each score.
*/

public class GetScoreBoardResponse_Wrapper extends AbstractWrapper_WithScore {

	/**
	 * Create the wrapper around the given message object.
	 * @param message The message being wrapped
	 */	
	public GetScoreBoardResponse_Wrapper(Message message) {
		super(message);
	}
	
	/** Get the redirect this message provides, or null if no valid redirect parameter is found */
	public URL getRedirect() {
	  // Both a missing parameter and a malformed URL give null.
	  Message.Parameter parameter = message.getParameter("redirect");
	  if (parameter != null) {
	    try {
	      return new URL((String)parameter.getValue());
	    } catch (MalformedURLException e) { return null; }
	  } else {
	    return null;
	  }
	}
	
	/**
	 * Get all of the scores contained in the message.
	 * @return An iterator listing the scores
	 */
	public Iterator<AbstractWrapper_WithScore.Score > getAllScores() {
	  // The iterator runs over a newly built list on each call.
	  return getAllScoresList().iterator();
	}
	
  public Vector<AbstractWrapper_WithScore.Score> getAllScoresList() {
    Vector<AbstractWrapper_WithScore.Score> scores = new Vector<AbstractWrapper_WithScore.Score>();
    
    // A null message gives an empty list instead of throwing.
    if (message == null) {
      return scores;
    }
    
    // Every score parameter becomes a Score.
    Iterator<Message.Parameter> parameters = message.getParameters();
    while (parameters.hasNext()) {
      Message.Parameter parameter = parameters.next();
      if (!"score".equals(parameter.getName())) {
        continue;
      }
      
      // A value that is not text, such as an empty one, gives "".
      String value = parameter.getValue() instanceof String ? (String) parameter.getValue() : "";
			String mindURL = parameter.getAdditionalAttribute("mindurl");
			// Only accept specific date and time formats
			String dateText = parameter.getAdditionalAttribute("date");
			String timeText = parameter.getAdditionalAttribute("time");
			
			
			String user = parameter.getAdditionalAttribute("username");
			String userContact = parameter.getAdditionalAttribute("usercontact");
			String author = parameter.getAdditionalAttribute("authorname");
			String authorContact = parameter.getAdditionalAttribute("authorcontact");

			Date date = null;
			if (dateText != null && dateText.length() == 10) {
				date = new Date(dateText);
			}
			Time time = null;
			// Here a time string is accepted only at 8 characters; any other length leaves time
			// null.
			if (timeText != null && timeText.length() == 8) {
				time = new Time(timeText);
			}
			
			scores.addElement( new AbstractWrapper_WithScore.Score(value, mindURL, date, time, user, userContact, author, authorContact));

    }
    return scores;
  }
  
  /**
   * Delegates unchanged to the inherited getScore.
   */
  @Override
  public AbstractWrapper_WithScore.Score getScore() {
    return super.getScore();
  }
}
