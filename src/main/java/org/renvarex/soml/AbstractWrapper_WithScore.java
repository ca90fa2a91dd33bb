package org.renvarex.soml;

import java.io.Serializable;

/**
 *   The Abstract wrapper class for messages which include a Score parameter, provides common
 *   functionality for all such parameters. This saves having to create separate wrapper classes
 *   solely for different Score parameters
 *   
 */
public abstract class AbstractWrapper_WithScore extends AbstractWrapper {
    
  /**
   * The wrapped message is expected to carry a "score" parameter, optionally with metadata
   * attributes.
   */
  public AbstractWrapper_WithScore(Message message) {
    super(message);
  }
  
  public Score getScore() {
    // A missing score gives a Score with an empty value and null metadata, never null.
    Message.Parameter parameter = message.getParameter("score");
    if (parameter == null) {
      return new Score("", null, null, null, null, null, null, null);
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
  // Only a 10-character yyyy-MM-dd string is parsed; any other length leaves date null.
  if (dateText != null && dateText.length() == 10) {
    date = new Date(dateText);
  }
  Time time = null;
  // Only an 8-character HH:mm:ss string is parsed; any other length leaves time null.
  if (timeText != null && timeText.length() == 8) {
    time = new Time(timeText);
  }
    
    return new Score(value, mindURL, date, time, user, userContact, author, authorContact);
  }
  
  
  /**
   * Holder for a score value and its optional metadata. Any field may be null.
   */
  public static class Score implements Serializable {
    private static final long serialVersionUID = -9172372024328867530L;

    private String value;
    private String mindURL;
    private Date date;
    private Time time;
    private String user;
    private String userContact;
    private String author;
    private String authorContact;
    

    public Score(String value, String mindURL, Date date, Time time, String user, 
        String userContact, String author, String authorContact) {
      this.value = value;
      this.mindURL = mindURL;
      this.date = date;
      this.time = time;
      this.user = user;
      this.userContact = userContact;
      this.author = author;
      this.authorContact = authorContact;
    }
  
    public String getValue() {
      return value;
    }
    
    public String getMindURL() {
      return mindURL;
    }
  
    public Date getDate() {
      return date;
    }
  
    public Time getTime() {
      return time;
    }
  
    public String getAuthor() {
      return author;
    }
  
    public String getAuthorContact() {
      return authorContact;
    }
  
    public String getUser() {
      return user;
    }
  
    public String getUserContact() {
      return userContact;
    }
  
    @Override
    public String toString() {
      // Only the score value is printed, with no metadata.
      return value;
    }
  }
}
