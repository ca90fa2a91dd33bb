package org.renvarex.soml;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * 
 * This class converts a xml string representation of a SOML message into a
 * message object. If the method turnOnValidation is called, an Xerces parser is
 * used to parse the document and if it's valid, a Message instance is
 * constructed. If it can't be parsed, the errors are recorded and a lenient
 * parser is tried instead.
 * 
 * 
 */
public class MessageParserImpl implements MessageParser {

	private Message message;

	private Element messageElement;

	private String messageContents;

	private boolean validating = false;

	/**
	 * Replaced with a fresh handler on every parse, so errors never carry over between messages.
	 */
	private SOMLErrorHandler errorHandler = SOMLErrorHandler
			.getSOMLErrorHandler();

	private DocumentBuilderFactory factory;

	private DocumentBuilder parser;

	private InputSource inputSource;

	/**
	 * Constructs the new parser
	 * 
	 */
	public MessageParserImpl() {
	}

	/**
	 * The parser is built lazily, on the first parse after it was created or validation changed.
	 */
	private void createParser() {
		factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);

		// messages come from outside: don't resolve external entities
		try {
			factory.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			factory.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
		} catch (final ParserConfigurationException e) {
			e.printStackTrace();
		}

		if (validating) {
			// Set validation on
			factory.setValidating(true);

			factory.setAttribute(
					"http://apache.org/xml/features/validation/schema",
					true);

			try {
				factory.setFeature(
						"http://apache.org/xml/features/dom/defer-node-expansion",
						false);
			} catch (final ParserConfigurationException e) {
				e.printStackTrace();
			}
			factory.setExpandEntityReferences(false);
		} else {
			factory.setValidating(false);
		}

		try {
			parser = factory.newDocumentBuilder();
		} catch (final ParserConfigurationException e) {
			// If building fails, parser stays null and the setErrorHandler call below throws
			// NullPointerException.
			errorHandler.addError("Exception building document: "
					+ e.getStackTrace());
		}

		parser.setErrorHandler(errorHandler);
	}

	/**
	 * Sets validation on: parser uses its schema to check messages
	 */
	@Override
	public void turnOnValidation() {
		this.validating = true;
		this.parser = null;
	}

	/**
	 * Sets validation off: parser doesn't check validity of messages
	 */
	@Override
	public void turnOffValidation() {
		this.validating = false;
		this.parser = null;
	}

	/**
	 * Parses a String message, returning either an object with the message
	 * contents, or indicating syntax problems or validation errors.
	 * 
	 * @param msgContents
	 *            the message
	 * @return the message object
	 */
	@Override
	public Message parse(final String msgContents) {
		// Per-message state is cleared first so that a failed parse cannot return the previous
		// message.
		messageContents = msgContents;
		this.message = null;
		this.messageElement = null;

		// errors are collected per message
		errorHandler = SOMLErrorHandler.getSOMLErrorHandler();
		if (parser != null) {
			parser.setErrorHandler(errorHandler);
		}

		addDocument();

		// On any error or warning, including a mere warning, the result comes from the lenient
		// line parser instead. The recorded errors are still attached to whatever message it
		// returns.
		if (errorHandler.hasErrors()) {
			System.out
					.print("* dodgy message: [" + msgContents + "]");

			final MessyMessageParser messyParser = new MessyMessageParser();
			message = messyParser.parse(msgContents);
		} else {
			addMetaInfo();
			addParameters();
		}
		if (message != null) {
			message.setErrors(errorHandler.getErrors());
		}

		return message;

	}

	private void addDocument() {
		try {
			if (parser == null) {
				this.createParser();
			}
			final StringReader sr = new StringReader(messageContents);

			// The InputSource is reused; only its character stream is swapped for each message.
			if (this.inputSource == null) {
				this.inputSource = new InputSource(sr);
			} else {
				this.inputSource.setCharacterStream(sr);
			}
			message = new Message();
			message.setDocument(parser.parse(inputSource));

		} catch (final Exception e) {
			errorHandler.addError("Exception building document");
		}

	}

	private void addMetaInfo() {
		String temp = null;

		final Element root = message.getDocument().getDocumentElement();

		final String schemaLocation = root
				.getAttribute("xsi:schemaLocation");
		// Keeps the text after the first space. For example, "ns loc.xsd" gives "loc.xsd"; a value
		// with no space leaves the location unset.
		if (schemaLocation.indexOf(' ') >= 0) {
			this.message.setSchemaLocation(schemaLocation
					.substring(schemaLocation.indexOf(' ') + 1));
		}

		temp = root.getAttribute("xmlns");
		temp = temp.trim().length() == 0 ? null : temp;
		this.message.setNameSpace(temp);

		message.setVersion(root.getAttribute("version"));
		final NodeList messageNodes = root.getChildNodes();
		// Uses the first child element of the root as the message element; text and whitespace
		// nodes are skipped.
		for (int i = 0; (messageElement == null) && (i < messageNodes.getLength()); i++) {
			final Node node = messageNodes.item(i);
			if (node instanceof Element) {
				messageElement = (Element) node;
			}
		}
		if (messageElement != null) {
			message.setType(messageElement.getTagName());

			temp = messageElement.getAttribute("recipient");
			temp = temp.trim().length() == 0 ? null : temp;
			message.setRecipient(temp);

			temp = messageElement.getAttribute("runid");
			temp = temp.trim().length() == 0 ? null : temp;
			message.setRunID(temp);

			temp = messageElement.getAttribute("status");
			temp = temp.trim().length() == 0 ? null : temp;
			message.setStatus(temp);

			temp = messageElement.getAttribute("statustext");
			temp = temp.trim().length() == 0 ? null : temp;
			message.setStatusText(temp);

			// Any type value other than exactly "request", including a missing one, marks the
			// message as a response.
			if ("request".equals(messageElement.getAttribute("type"))) {
				message.setAsRequest();
			} else {
				message.setAsResponse();
			}
		}
	}

	private void addParameters() {
		// A root without a child element is recorded as an error.
		if (messageElement == null) {
			errorHandler.addError("No message element");
			return;
		}
		final NodeList parameterNodes = messageElement.getChildNodes();
		for (int i = 0; i < parameterNodes.getLength(); i++) {
			final Node node = parameterNodes.item(i);
			if (node instanceof Element) {
				addParameter((Element) node);
			}
		}
	}

	private void addParameter(final Element parameterElement) {
		String temp;
        final String name = parameterElement.getTagName();		
        // An empty or blank value attribute falls back to the first child's text. When the element
        // has no children, or element content, the raw child NodeList is kept as the value.
        temp = parameterElement.getAttribute("value").trim();
		Message.Parameter parameter;
		if (temp.length() == 0) {
			final Node firstChild = parameterElement.getFirstChild();
			// If the first child is an element, getNodeValue returns null, so the value becomes
			// the child NodeList.
			temp = (firstChild == null || firstChild.getNodeValue() == null ? null
					: firstChild.getNodeValue().trim());
		}
		if (temp == null) {
			parameter = new Message.Parameter(name,
					parameterElement.getChildNodes());
		} else {
			parameter = new Message.Parameter(name, temp);
		}
		final NamedNodeMap attributes = parameterElement.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			final Node n = attributes.item(i);
			// Every attribute except value is copied as an additional attribute, under its local
			// name.
			if (!("value".equals(n.getLocalName()))) {
				parameter.addAdditionalAttribute(n.getLocalName(),
						n.getNodeValue());
			}
		}
		message.addParameter(parameter);
	}

}
