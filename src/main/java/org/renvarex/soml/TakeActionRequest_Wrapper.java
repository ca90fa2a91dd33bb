/*
 * Reads the "action" parameter's value from a wrapped message, returning null when that parameter
 * is absent.
 */
package org.renvarex.soml;

public class TakeActionRequest_Wrapper extends AbstractWrapper {

    public TakeActionRequest_Wrapper(Message message) {
        super(message);
    }

    public Object getAction() {
        Message.Parameter parameter = this.message.getParameter("action");
        if (parameter != null) {
            return parameter.getValue();
        }
        return null;
    }
}
