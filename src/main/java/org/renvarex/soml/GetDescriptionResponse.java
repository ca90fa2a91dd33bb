package org.renvarex.soml;

import org.renvarex.net.Description;

/**
* The GetDescriptionResponse class represents a SOML getdescription response message, which 
* replies with the author of the mind, contact details, a description and dates.
*/

public class GetDescriptionResponse extends Message {

  /** Construct the response message */ 
  public GetDescriptionResponse() { 
    super();
    setType("getdescription");
    setAsResponse();
  }
  
	/**
	 * Construct the response message using info from the given Description object.
   * @param report The description from which to get the details for the response
	 */ 
  public GetDescriptionResponse(Description report) { 
    // this() sets the type first. Each report field then becomes one parameter.
    this();
    setAuthorName(report.getAuthorName());
    setAuthorContact(report.getAuthorContact());
    setDescription(report.getDescription());
    // The setters call toString on the dates, so the report's dates must be non-null.
    setDateCreated(report.getDateCreated());
    setDateLastModified(report.getDateLastModified());
    
  }
  
  @Override
  public void setRunID(String runID) {
	  // Overrides setRunID so that a supplied run ID is not stored.
	  runID = "";
  }
  
  /**
   * Set names of the author of the mind.
   * @param value The name of the author as a string
   */
  public void setAuthorName(String value) {
    addParameter(new Message.Parameter("authorname", value));
  }
  
  /**
   * Set the author's contact details.
   * @param value The contact details of the author
   */
  public void setAuthorContact(String value) {
    addParameter(new Message.Parameter("authorcontact", value));
  }
  
  /**
   * Set the description of the mind.
   * @param value The description of the mind.
   */
  public void setDescription(String value) {
    addParameter(new Message.Parameter("description", value));
  }
  
  /**
   * Set the date that the mind was first created.
   * @param value The date the mind was first created.
   */
  public void setDateCreated(Date value) {
    // The date is written as yyyy-MM-dd, the form GetDescriptionResponse_Wrapper parses back.
    addParameter(new Message.Parameter("datecreated", value.toString()));
  }
  
  /**
   * Set the date that the mind was last modified.
   * @param value The date the mind was last modified.
   */
  public void setDateLastModified(Date value) {
    addParameter(new Message.Parameter("datelastmodified", value.toString()));
  }
}
