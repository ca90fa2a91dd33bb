/*
 * Reads the "state" parameter's value from a wrapped message, returning null when that parameter
 * is absent.
 */
package org.renvarex.soml;

public class TakeActionResponse_Wrapper extends AbstractWrapper_WithScore {
    public TakeActionResponse_Wrapper(Message message) {
        super(message);
    }

    public Object getState() {
        Message.Parameter parameter = this.message.getParameter("state");
        if (parameter != null) {
            return parameter.getValue();
        }
        return null;
    }
}
