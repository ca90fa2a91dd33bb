/*
 * Builds a "takeaction" response carrying a "state" parameter and a "score" parameter with
 * optional metadata attached as extra attributes.
 */
package org.renvarex.soml;

public class TakeActionResponse extends Message {
    public TakeActionResponse() {
        setType("takeaction");
        setAsResponse();
    }

    public void setState(Object value) {
        addParameter(new Message.Parameter("state", value));
    }

    /**
     * Each null argument is omitted; date is stored through toString. Passing only mindURL and
     * author yields the attributes mindurl and authorname.
     */
    public void setScore(String value, String mindURL, Date date, String author, String authorContact) {
        Message.Parameter parameter = new Message.Parameter("score", value);
        if (mindURL != null) {
            parameter.addAdditionalAttribute("mindurl", mindURL);
        }
        if (date != null) {
            parameter.addAdditionalAttribute("date", date.toString());
        }
        if (author != null) {
            parameter.addAdditionalAttribute("authorname", author);
        }
        if (authorContact != null) {
            parameter.addAdditionalAttribute("authorcontact", authorContact);
        }
        addParameter(parameter);
    }
}
