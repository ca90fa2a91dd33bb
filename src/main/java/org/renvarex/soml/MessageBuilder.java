package org.renvarex.soml;

import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * 
 * This class converts a {@link org.renvarex.soml.Message} instance into a DOM
 * {@link org.w3c.dom.Document} that can be sent as a SOML message.
 * </p>
 * 
 * 
 */
public class MessageBuilder {

	private Message message;
	private Document document;
	private Element messageElement;

	private DocumentBuilderFactory factory;
	private DOMImplementation impl;

	/**
	 * Constructs the new object.
	 * 
	 */
	public MessageBuilder() {
		super();
	}

	/**
	 * Builds the document for a Message object.
	 * 
	 * @param message
	 *            the message object to process
	 */
	Document build(final Message message) {
		this.message = message;
		createDocument();
		addMetaInfo();
		addParameters();
		return document;
	}

	/**
	 * Creates an empty Document to be filled.
	 */
	protected void createDocument() {
		try {

			// The DOM implementation is created once per builder and reused by later builds.
			if (impl == null) {
				factory = DocumentBuilderFactory.newInstance();
				factory.setNamespaceAware(true);
				final DocumentBuilder parser = factory.newDocumentBuilder();
				impl = parser.getDOMImplementation();
			}

			// If the factory fails, the exception is swallowed and document keeps its previous
			// value, which is null on the first call.
			document = impl.createDocument("http://schema.example/soml", Constants.ROOT_NODE_DEFAULT, null);

		} catch (final Exception e) {
		}
	}

	/*
	 * Adds the general message backbone (namespaces etc; version and time
	 * stamps)
	 */
	private void addMetaInfo() {
		final Element root = document.getDocumentElement();
		// A null version is written as "1.0", and a null schema location falls back to the default
		// xsd. The pair is written as "namespace location", which the parser later splits at the
		// first space.
		root.setAttribute("version", message.getVersion() == null ? Constants.VERSION_DEFAULT
				: message.getVersion());
		root.setAttribute("xmlns:xsi", Constants.XSI_NAMESPACE);
		root.setAttribute("xsi:schemaLocation", "http://schema.example/soml"
				+ " "
				+ (message.getSchemaLocation() == null ? "http://schema.example/soml_1_0.xsd"
						: message.getSchemaLocation()));

		try {
			// An invalid tag name is only printed here. messageElement then keeps its old value,
			// or stays null, and the following appendChild uses it.
			messageElement = document.createElement(message.getType());
		} catch (final Exception e) {
			e.printStackTrace();
			System.out.println("Something wrong with: " + message.getType()
					+ "]");
		}

		root.appendChild(messageElement);

		messageElement.setAttribute("type", message.isRequestType() ? "request"
				: "response");

		if (message.getRunID() != null) {
			messageElement.setAttribute("runid", message.getRunID());
		}

		if (message.getRecipient() != null) {
			messageElement.setAttribute("recipient", message.getRecipient());
		}

		if (message.getStatus() != null) {
			messageElement.setAttribute("status", message.getStatus());
		}
		if (message.getStatusText() != null) {
			messageElement.setAttribute("statustext", message.getStatusText());
		}

	}

	/*
	 * Ads the parameters of the message.
	 */
	private void addParameters() {

		if (message.hasParameters()) {

			final Iterator<Message.Parameter> it = message.getParameters();
			while (it.hasNext()) {
				addParameter(it.next());
			}
		}

	}

	/*
	 * Adds one parameter to the message
	 * 
	 * @param parameter the parameter to add to the message
	 */
	private void addParameter(final Message.Parameter parameter) {

		// A non-String value is assumed to be a NodeList; any other type throws
		// ClassCastException. Imported nodes are deep copies owned by this document.
		final Element e = document.createElement(parameter.getName());

		if (!(parameter.getValue() instanceof String)) {
			final NodeList nl = (NodeList) parameter.getValue();
			for (int j = 0; j < nl.getLength(); j++) {
				final Node n = document.importNode(nl.item(j), true);

				e.appendChild(n);
			}

		} else {
			final String parameterValue = (String) parameter.getValue();
			// Strings under 20 characters go into a value attribute, longer ones into text
			// content. For example, "true" becomes value="true".
			if (parameterValue.length() < Constants.MIN_LENGTH_WRAPPED) {
				e.setAttribute("value", parameterValue);
			} else {
				final Node text = document.createTextNode(parameterValue);
				e.appendChild(text);
			}
		}
		if (parameter.hasAdditionalAttributes()) {
			final Iterator<String> it = parameter.getAdditionalAttributeNames();
			while (it.hasNext()) {
				final String name = it.next();
				final String value = parameter.getAdditionalAttribute(name);
				e.setAttribute(name, value);
			}
		}

		messageElement.appendChild(e);

	}

}
