package org.renvarex.soml;

/**
* The GetDescriptionRequest class represents a SOML getdescription request message.
*/

public class GetDescriptionRequest extends Message {
  private static final long serialVersionUID = 1789330550654099214L;

  /** Construct the request message. */ 
  public GetDescriptionRequest() { 
    super();
    setType("getdescription");
    setAsRequest();
  }
  
	/**
	 * getdescription request message does not have a runID, they do not
	 * keep track of runs in this fashion.
	 */
  @Override
  public void setRunID(String runID) {
	  // Overrides setRunID so that a supplied run ID is not stored.
	  runID = "";
  }
}
