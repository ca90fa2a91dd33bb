/*
 * Reads the state parameter back from a wrapped message as an untyped value, or null when the
 * message has none.
 */
package org.renvarex.soml;

/**
 * A wrapper class for {@link GetStateResponse} messages.
 * 
 * 
 */
public class GetStateResponse_Wrapper
			extends AbstractWrapper_WithScore {

	public GetStateResponse_Wrapper(final Message message) {
		super(message);
	}

	public Object getState() {
		final Message.Parameter p = message.getParameter("state");
		if (p != null)
			return p.getValue();
		return null;
	}

}
