package org.renvarex.soml;

/**
 * The EndRunResponse_Wrapper class allows a Mind to retrieve information contained in an 
 * endrun response message.
 *
 * The score parameter specifies the score attained in the run.
 */
public class EndRunResponse_Wrapper extends AbstractWrapper_WithScore {
  
  /**
   * Create the wrapper around the given message object.
   * @param message The message being wrapped
   */	
  public EndRunResponse_Wrapper(Message message) {
    // Score access comes from the inherited getScore.
    super(message);
  }
}
