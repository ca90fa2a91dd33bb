/*
 * Builds a getstate response message by adding a state parameter and a score parameter whose
 * optional details become extra attributes.
 */
package org.renvarex.soml;

/**
 *
 *   A subclass of {@link Message} for building 
 *   a {@link GetStateResponse}.
 */
public class GetStateResponse extends Message {

  public GetStateResponse() {
    setType("getstate");
    setAsResponse();
  }

  public void setState(Object value) {
     addParameter(new Parameter("state",value));
  }

  /**
   * Each null detail is left out, so a call with only a value yields a bare score parameter; a
   * date is stored through its toString text.
   */
  public void setScore(String value, String mindURL, Date date, String author, String authorContact)   {
    Parameter p = new Parameter("score",value);
    if (mindURL != null)
      p.addAdditionalAttribute("mindurl",mindURL);
    if (date != null)
      p.addAdditionalAttribute("date",date.toString());
    if (author != null)
      p.addAdditionalAttribute("authorname",author);
    if (authorContact != null)
      p.addAdditionalAttribute("authorcontact",authorContact);

    addParameter(p);
  }
 
}
