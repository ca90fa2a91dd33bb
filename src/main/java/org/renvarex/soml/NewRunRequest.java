/*
 * Builds a newrun request message; each setter adds one named string parameter, with the image
 * flag stored as text.
 */
package org.renvarex.soml;

/**
 * <p>
 * 
 * The construction wrapper of a NewRunRequest
 * </p>
 * 
 */
public class NewRunRequest
                    extends Message {

	public NewRunRequest() {
		setType("newrun");
		setAsRequest();
	}

        @Override
        public void setRunID(String id) {
            id = "";
        }
        
	public void setOtherParticipant(final String value) {
		addParameter(new Parameter("otherparticipant", value));
	}

	public void setUserName(final String value) {
		addParameter(new Parameter("username", value));
	}

	public void setUserContact(final String value) {
		addParameter(new Parameter("usercontact", value));
	}

	/**
	 * String.valueOf turns the flag into "true" or "false", which the matching wrapper reads back
	 * as a string.
	 */
	public void setImagesDesired(final boolean value) {
		addParameter(new Parameter("imagesdesired", String.valueOf(value)));
	}
	
	
}
