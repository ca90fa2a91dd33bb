package org.renvarex.soml;

/**
 * <p>
 * 
 * The construction wrapper of a NewRunRequest
 * </p>
 * 
 */
public class NewRunRequest_Wrapper
		extends AbstractWrapper {

	public NewRunRequest_Wrapper(final Message m) {
		super(m);
	}

	/**
	 * Gets other participant;
	 * 
	 * @return other participant string
	 */
	public String getOtherParticipant() {
		// Each getter returns null when the parameter is absent. It casts the value to String, so
		// a NodeList value throws ClassCastException.
		final Message.Parameter p = message.getParameter("otherparticipant");
		if (p != null) {
			return (String) p.getValue();
		}
		return null;
	}

	/**
	 * Gets user name.
	 * 
	 * @return user name string
	 */
	public String getUserName() {
		final Message.Parameter p = message.getParameter("username");
		if (p != null) {
			return (String) p.getValue();
		}
		return null;
	}

	/**
	 * Gets user contact.
	 * 
	 * @return user contact string
	 */
	public String getUserContact() {
		final Message.Parameter p = message.getParameter("usercontact");
		if (p != null) {
			return (String) p.getValue();
		}
		return null;
	}
	
	
	/**
	 * Gets user preferences about images.
	 * 
	 * @return true or false string
	 */
	public String getImagesDesired() {
		final Message.Parameter p = message.getParameter("imagesdesired");
		if (p != null) {
			return (String) p.getValue();
		}
		return null;
	}

}
