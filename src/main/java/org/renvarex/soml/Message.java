package org.renvarex.soml;

import java.io.IOException;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.w3c.dom.Document;

/**
 * The Message class represents a SOML message: its type, whether it is a request or a response,
 * its header attributes and its parameters. The request and response classes extend it.
 */
public class Message implements Serializable {
	/**
	 * A fixed id keeps the serialized form stable. The document and the errors are transient and
	 * come back null after deserialization.
	 */
	private static final long serialVersionUID = 4310227358470961127L;

	private String type;
	private boolean request;
	private String runID;
	private String recipient;
	private String status;
	private String statusText;
	private String version;
	private String schemaLocation;
	private String nameSpace;

	/** The parsed DOM document, if the message was parsed */
	private transient Document document;

	/** The errors the parser found in this message, or null */
	private transient Iterator errors;

	/** The parameters, ordered so that the best "score" comes first */
	private SortedSet<Parameter> parameters = new TreeSet<Parameter>(ParameterComparator.getInstance());

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setAsRequest() {
		request = true;
	}

	public void setAsResponse() {
		request = false;
	}

	public boolean isRequestType() {
		return request;
	}

	public void setRunID(String runID) {
		this.runID = runID;
	}

	public String getRunID() {
		return runID;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public String getRecipient() {
		return recipient;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Set the location of the schema, written after the namespace in xsi:schemaLocation.
	 * @param schemaLocation The URL of the schema
	 */
	public void setSchemaLocation(String schemaLocation) {
		this.schemaLocation = schemaLocation;
	}

	public String getSchemaLocation() {
		return schemaLocation;
	}

	public void setNameSpace(String nameSpace) {
		this.nameSpace = nameSpace;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	public Document getDocument() {
		return document;
	}

	/**
	 * Attach the errors found while parsing.
	 * @param errors The errors as Strings, or null if there were none
	 */
	public void setErrors(Iterator errors) {
		this.errors = errors;
	}

	public Iterator getErrors() {
		return errors;
	}

	public void addParameter(Parameter parameter) {
		// The set uses the comparator to decide equality, so a parameter it ranks equal to one
		// already present is dropped.
		parameters.add(parameter);
	}

	/**
	 * Get the first parameter with the given name.
	 * @param name The name of the parameter
	 * @return The parameter, or null if there is none
	 */
	public Parameter getParameter(String name) {
		// Parameters are searched in the comparator's order, so "first" means first in that order,
		// not the first one added.
		for (Parameter parameter : parameters) {
			if (parameter.getName().equals(name)) {
				return parameter;
			}
		}
		return null;
	}

	public Iterator<Parameter> getParameters() {
		// The iterator runs over the live set, so removing through it removes the parameter from
		// the message.
		return parameters.iterator();
	}

	public boolean hasParameters() {
		return !parameters.isEmpty();
	}

	public SortedSet<Parameter> getParameterSet() {
		// This is the live set, not a copy.
		return parameters;
	}

	public void setParameterSet(SortedSet<Parameter> parameters) {
		// The copy takes its comparator from the given set, not from ParameterComparator. Later
		// changes to the argument do not reach this message.
		this.parameters = new TreeSet<Parameter>(parameters);
	}

	/**
	 * Gets the message as SOML XML.
	 * @return The XML text of the message
	 */
	@Override
	public String toString() {
		// The text is rebuilt from the fields on every call. It is not taken from the parsed
		// document.
		StringOutputStream out = new StringOutputStream();
		try {
			new MessagePrinter().print(new MessageBuilder().build(this), out);
		} catch (IOException e) {
			// toString cannot throw checked exceptions, so an I/O failure is rethrown unchecked.
			throw new UncheckedIOException(e);
		}
		return out.getString();
	}

	/**
	 * A named parameter of a message. The value is a String or a DOM NodeList; additional
	 * attributes are name and value Strings.
	 */
	public static class Parameter implements Serializable {
		private static final long serialVersionUID = -2086327004862231598L;

		private String name;
		private Object value;
		/**
		 * A TreeMap keeps attribute names sorted, so iteration and toString follow name order, not
		 * the order of adding.
		 */
		private Map<String, String> additionalAttributes = new TreeMap<String, String>();

		public Parameter(String name, Object value) {
			this.name = name;
			this.value = value;
		}

		public String getName() {
			return name;
		}

		public Object getValue() {
			return value;
		}

		public void addAdditionalAttribute(String name, String value) {
			// A second value for the same name replaces the first.
			additionalAttributes.put(name, value);
		}

		public void addAdditionalAttributes(Map<String, String> attributes) {
			additionalAttributes.putAll(attributes);
		}

		public String getAdditionalAttribute(String name) {
			return additionalAttributes.get(name);
		}

		public boolean hasAdditionalAttributes() {
			return !additionalAttributes.isEmpty();
		}

		public Iterator<String> getAdditionalAttributeNames() {
			return additionalAttributes.keySet().iterator();
		}

		/**
		 * Shows the name, the value and the attributes, so that different parameters differ.
		 */
		@Override
		public String toString() {
			// The map prints in key order, so equal parameters give equal text whatever order
			// their attributes were added in.
			return name + "=" + value + " " + additionalAttributes;
		}
	}
}
