/*
 * Builds a "takeaction" request whose "action" parameter is set through setAction.
 */
package org.renvarex.soml;

public class TakeActionRequest extends Message {
    public TakeActionRequest() {
        setType("takeaction");
        setAsRequest();
    }

    public void setAction(Object value) {
        addParameter(new Message.Parameter("action", value));
    }
}
