package org.renvarex.soml;

/**
 * The GetStateRequest_Wrapper class allows a handler to retrieve information from the
 * message.
 *
 * The Getstate request message has no parameters.
 */
public class GetStateRequest_Wrapper extends AbstractWrapper {

  /**
   * Create the wrapper around the given message object.
   * @param message The message being wrapped
   */	
  public GetStateRequest_Wrapper(Message message) {
    // No accessors are added, since the request has no parameters.
    super(message);
  }

}
