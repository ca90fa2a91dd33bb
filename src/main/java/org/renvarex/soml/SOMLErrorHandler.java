package org.renvarex.soml;

import java.util.Iterator;
import java.util.Vector;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/**
 * 
 * ErrorHandler for Xerces parser.
 * 
 * 
 */
public class SOMLErrorHandler implements ErrorHandler {
	

	private Vector<String> errors;
	
	private SOMLErrorHandler() {
	}
	

	
	/**
	 * Returns SOML error handler
	 * @return a new error handler
	 */
	public static SOMLErrorHandler getSOMLErrorHandler(){
		// Returns a new instance on each call, so no errors are shared between parses.
		return new SOMLErrorHandler();
	}

	
	
	/** Records an error. */
	public void addError(final String s) {
		if (this.errors == null){
			this.errors=new Vector<String>();
		}
		this.errors.add(s);
	}

	/** Called when an error occurs during parsing. */
	@Override
	public void error(final SAXParseException exception) {
		addError("Parse exception at line "
				+ exception.getLineNumber() + "\n" + exception.getMessage());

	}

	/** Called when an fatal error occurs during parsing. */
	@Override
	public void fatalError(final SAXParseException exception) {
		addError("Parse exception at line "
				+ exception.getLineNumber() + "\n" + exception.getMessage());
	}

	/** Called when a warning occurs during parsing. */
	@Override
	public void warning(final SAXParseException exception) {
		// Warnings are recorded as errors too, so they make hasErrors true.
		addError("Parse exception at line "
				+ exception.getLineNumber() + "\n" + exception.getMessage());
	}
	

	/**
	 * @return the errors in an iterator (null if none)
	 */
	public Iterator getErrors() {
		// Returns null, not an empty iterator, when nothing was recorded.
		return this.hasErrors() ? errors.iterator() : null;
	}

	
	/**
	 * Checks whether errors have occurred.
	 * @return true if errors have occurred.
	 */
	public boolean hasErrors(){
		// True once anything was added; the list is only created by addError.
		if (this.errors != null)
		  return true;
		return false;
	}

	

}
