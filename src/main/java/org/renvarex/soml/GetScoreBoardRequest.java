package org.renvarex.soml;

/**
* The GetScoreBoardRequest class represents a SOML getscoreboard request message.
* 
* The maxcount is an integer. It represents the maximum number of top scores which should be
* returned in the scoreboard. If there are fewer scores available, a scoreboard with fewer
* entries is expected.
*/

public class GetScoreBoardRequest extends Message {

	/** Construct the request message */ 
	public GetScoreBoardRequest() { 
		super();
		setType("getscoreboard");
		setAsRequest();
	}
	
	/**
	 * getscoreboard request message does not have a runID, they do not
	 * keep track of runs in this fashion.
	 */
	@Override
	public void setRunID(String runID) {
		// Overrides setRunID so that a supplied run ID is not stored.
		runID = "";
	}
		
	/**
	 * Set the maximum number of scores that the scoreboard should contain
	 * @param maxCount The maximum number of top scores in the scoreboard.
	 */
	public void setMaxCount(int maxCount) {
		// Stored as decimal text, which the wrapper parses back.
		addParameter(new Message.Parameter("maxcount", ""+maxCount));
	}
	
  public void setMind(int mind) {
    // The int is sent as text, and GetScoreBoardRequest_Wrapper.getMind returns it as a String.
    addParameter(new Message.Parameter("mind", ""+mind));
  }
  
}
