package org.renvarex.soml;

/**
 * The Abstract wrapper class for messages provides common functionality and allows message handling
 * for MindServer functionality to be kept separate from MindServer functionality without causing
 * problems with multiple inheritance.
 * <p>
 * <p>Subclasses should provide methods to access the parameters of the wrapped message.
 */
public abstract class AbstractWrapper {
	
	/** The message being wrapped */
	protected Message message;
	
	/**
	 * Create the wrapper around the given message object.
	 * @param message The message being wrapped
	 */
	public AbstractWrapper(Message message) {
		// Subclasses read their parameters straight from this message.
		this.message = message;
	}
	
	/**
	 * Get the wrapped message, so that it can be used.
	 * @return The wrapped message
	 */
	public Message getMessage() {
		return message;
	}

}
