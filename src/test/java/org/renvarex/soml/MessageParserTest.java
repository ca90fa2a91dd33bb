/*
 * Tests MessageParserImpl on messages built by the request classes and on raw text. Element
 * content and additional attributes come back intact. A malformed message still yields a message
 * with the parser's errors attached, and a root with no message element gives errors. Schema
 * validation applies only between turnOnValidation and turnOffValidation.
 */
package org.renvarex.soml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MessageParserTest {

	/** Text and element-content parameters with their attributes. */
	@Test
	public void parsesTextAndElementParameters() throws Exception {
		// The state is the two-element node list parsed from a small document, which setState
		// accepts in place of a string.
		NodeList content = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader("<s><pos x=\"1\"/><food kind=\"fruit\"/></s>")))
				.getDocumentElement().getChildNodes();
		GetActionRequest request = new GetActionRequest();
		request.setRunID("r7");
		request.setRecipient("mind-a");
		request.setState(content);
		// An extra parameter carrying an additional attribute checks that such attributes are
		// written and read back.
		Message.Parameter label = new Message.Parameter("label", "a text of more than twenty characters");
		label.addAdditionalAttribute("lang", "en");
		request.addParameter(label);

		Message parsed = new MessageParserImpl().parse(request.toString());

		// Null errors means the parse found no problem.
		assertNull(parsed.getErrors());
		assertEquals("getaction", parsed.getType());
		assertTrue(parsed.isRequestType());
		assertEquals("r7", parsed.getRunID());
		assertEquals("mind-a", parsed.getRecipient());
		Message.Parameter text = parsed.getParameter("label");
		assertEquals("a text of more than twenty characters", text.getValue());
		assertEquals("en", text.getAdditionalAttribute("lang"));
		// The wrapper returns the state as a NodeList holding the element children in their
		// original order.
		NodeList state = (NodeList) new GetActionRequest_Wrapper(parsed).getState();
		assertEquals(2, state.getLength());
		assertEquals("pos", ((Element) state.item(0)).getLocalName());
		assertEquals("1", ((Element) state.item(0)).getAttribute("x"));
		assertEquals("fruit", ((Element) state.item(1)).getAttribute("kind"));
	}

	/** A malformed message comes from the lenient parser with the parser's errors. */
	@Test
	public void malformedMessageGoesToLenientParserWithErrors() {
		// The state element is never closed, so this text is not well-formed. The parse still
		// recovers the type, the run id and the value attribute, and attaches errors.
		Message parsed = new MessageParserImpl().parse(
				"<soml version=\"1.0\"><getstate type=\"request\" runid=\"r7\"><state value=\"ok\"></getstate>");

		assertEquals("getstate", parsed.getType());
		assertTrue(parsed.isRequestType());
		assertEquals("r7", parsed.getRunID());
		assertEquals("ok", parsed.getParameter("state").getValue());
		assertNotNull(parsed.getErrors());
		assertTrue(parsed.getErrors().hasNext());

		// Text containing an apostrophe and an equals sign must be read as element content, not as
		// attributes.
		Message text = new MessageParserImpl().parse(
				"<soml version=\"1.0\"><getstate type=\"request\"><state>don't go = stay</state></getstate>");
		assertEquals("don't go = stay", text.getParameter("state").getValue());
	}

	@Test
	public void rootWithoutMessageElementGivesErrors() {
		Message parsed = new MessageParserImpl().parse("<soml version=\"1.0\"/>");

		assertTrue(parsed.getErrors().hasNext());
	}

	/** Validation against the stand-in schema, switched on after a first parse. */
	@Test
	public void validatesAgainstSchemaOnceTurnedOn() {
		GetStateRequest request = new GetStateRequest();
		request.setRunID("r1");
		// The schema path is relative, so it resolves against the working directory the tests run
		// from.
		request.setSchemaLocation(new File("stubs/soml_1_0.xsd").toURI().toString());
		String valid = request.toString();
		// Changing the type to reply gives a message the schema rejects, which matters only once
		// validation is on.
		String reply = valid.replace("type=\"request\"", "type=\"reply\"");
		MessageParserImpl parser = new MessageParserImpl();

		// Without validation the reply parses with no errors.
		assertNull(parser.parse(reply).getErrors());
		parser.turnOnValidation();
		Message parsed = parser.parse(valid);
		assertNull(parsed.getErrors());
		assertTrue(parsed.isRequestType());
		// With validation on, the same reply now carries errors while the valid request has none.
		assertTrue(parser.parse(reply).getErrors().hasNext());
		parser.turnOffValidation();
		assertNull(parser.parse(reply).getErrors());
	}
}
