package org.renvarex.soml;

/**
 * <p>
 * 
 * The construction wrapper of a NewRunRequestResponse
 * </p>
 * 
 */
public class NewRunResponse_Wrapper
		extends AbstractWrapper {

	/**
	 * Adds nothing to the base wrapper.
	 */
	public NewRunResponse_Wrapper(final Message m) {
		super(m);
	}

}
