package org.renvarex.soml;

import org.renvarex.net.Description;

/**
* The GetDescriptionResponse_Wrapper class allows a handler to retrieve information from the
* message.
*
*/

public class GetDescriptionResponse_Wrapper extends AbstractWrapper implements Description {

	public GetDescriptionResponse_Wrapper(Message message) {
		super(message);
	}
	
	
	/**
   * Get the author name.
   * @return The author name as a string, which may be null
   */
  public String getAuthorName() {
    Message.Parameter parameter = message.getParameter("authorname");
    // Returns null when the parameter is missing; a non-String value throws ClassCastException.
    if (parameter != null) {return (String)parameter.getValue();}
    else {return null;}
  }
  
  /**
   * Get the author contact details.
   * @return The contact details of the author as a string, which may be null
   */
  public String getAuthorContact() {
    Message.Parameter parameter = message.getParameter("authorcontact");
    if (parameter != null) {return (String)parameter.getValue();}
    else {return null;}
  }
  

	/**
   * Get the description of the mind.
   * @return The description of the mind as a string, which may be null
   */
  public String getDescription() {
    Message.Parameter parameter = message.getParameter("description");
    if (parameter != null) {return (String)parameter.getValue();}
    else {return null;}
  }
  
	/**
   * Get the date the mind was first created.
   * @return The date the mind was first created, which may be null
   */
  public Date getDateCreated() {
    Message.Parameter parameter = message.getParameter("datecreated");
    // Parses yyyy-MM-dd text. Malformed text throws instead of returning null.
    if (parameter != null) {return new Date((String)parameter.getValue());}
    else {return null;}
  }
  
	/**
   * Get the date the mind was last modified.
   * @return The date the mind was last modified, which may be null
   */
  public Date getDateLastModified() {
    Message.Parameter parameter = message.getParameter("datelastmodified");
    // Same parsing and failure rules as getDateCreated.
    if (parameter != null) {return new Date((String)parameter.getValue());}
    else {return null;}
  }
}
