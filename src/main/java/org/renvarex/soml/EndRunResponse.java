package org.renvarex.soml;

/**
 * The EndRunResponse class represents a SOML endrun response message.
 *
 * It carries the score of the run and the state of the world.
 */
public class EndRunResponse extends Message {
  private static final long serialVersionUID = -5250605423919274747L;

  /** Construct the response message */ 
  public EndRunResponse() { 
    super();
    setType("endrun");
    setAsResponse();
  }

  /**
   * Set the score of the run.
   * @param value The value of the score as a string
   * @param mindURL The URL of the mind that was used to earn the score
   * @param date The date of the fetching of the score
   */
  public void setScore(String value, String mindURL, Date date) {
    // Only non-null mind URL and date become attributes. The date is sent as yyyy-MM-dd text.
    Message.Parameter score = new Message.Parameter("score", value);
    if (mindURL != null) {
      score.addAdditionalAttribute("mindurl", mindURL);
    }
    if (date != null) {
      score.addAdditionalAttribute("date", date.toString());
    }
    addParameter(score);
  }
  
  /**
   * Set the state of the world.
   * @param state The new state of the world
   */
  public void setState(Object state) {
    // The state may be any object.
    addParameter(new Message.Parameter("state", state));
  }
}
