/*
 * Recovers a message from text that failed strict parsing by splitting it on '<' into tag-like
 * lines, without building a tree. The first line named after one of seven known message types
 * supplies the type and header attributes, and every later line becomes a parameter. Lines before
 * it, closing tags and lines starting with '?' are dropped.
 */
package org.renvarex.soml;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p>
 * 
 * A (very) simple parser for sloppy messages
 * </p>
 * 
 * 
 */
public class MessyMessageParser {

	public Message parse(final String messageContents) {
		Message m = null;

		final Vector<Line> lines = splitIntoLines(messageContents);

		int messageLine = -1;
		// The loop ends at the first matching line, and a root element before it is passed over.
		for (int i = 0; (messageLine == -1) && (i < lines.size()); i++) {
			final Line line = lines.elementAt(i);
			final String lineName = line.getName();
			if (lineName.equals("newrun") || lineName.equals("endrun")
					|| lineName.equals("getstate")
					|| lineName.equals("getaction")
					|| lineName.equals("takeaction")
					|| lineName.equals("getdescription")
					|| lineName.equals("getscoreboard")) {
				messageLine = i;
				m = new Message();
				m.setType(lineName);

				String temp;

				// Only the exact text request marks a request; a missing or different type
				// attribute gives a response.
				temp = line.getAttribute("type");
				if ((temp != null) && temp.equals("request")) {
					m.setAsRequest();
				} else {
					m.setAsResponse();
				}

				if ((temp = line.getAttribute("recipient")) != null) {
					m.setRecipient(temp);
				}

				if ((temp = line.getAttribute("runid")) != null) {
					m.setRunID(temp);
				}

				if ((temp = line.getAttribute("status")) != null) {
					m.setStatus(temp);
				}

				if ((temp = line.getAttribute("statustext")) != null) {
					m.setStatusText(temp);
				}

			}

		}

		// No known message name was found, so m is still null and the caller gets null.
		if (messageLine == -1) {
			// no message
			return m;
		} else {
			// Example: "<getstate type='request'><state value='x'/></getstate>" yields a getstate
			// request with one parameter named state whose value is x.
			for (int i = messageLine + 1; i < lines.size(); i++) {
				final Line line = lines.elementAt(i);

				final Message.Parameter p = new Message.Parameter(line.getName(),
						line.getValue());
				// The value attribute was already removed in Line.parse, so only the other
				// attributes are copied here.
				p.addAdditionalAttributes(line.getAttributes());
				m.addParameter(p);
			}
		}

		return m;

	}

	private Vector<Line> makeLines(final String[] tokens) {
		final Vector<Line> lines = new Vector<Line>();

		for (int i = 0; i < tokens.length; i++) {
			// Empty tokens, processing instructions and closing tags such as "/getstate>" produce
			// no Line.
			if ((tokens[i].length() > 0) && !(tokens[i].trim().startsWith("?"))
					&& !(tokens[i].startsWith("/"))) {
				final Line line = new Line();
				line.parse(tokens[i]);
				lines.addElement(line);
			}
		}

		return lines;
	}

	private Vector<Line> splitIntoLines(final String contents) {

		final String m = removeLineBreaks(contents);

		final StringTokenizer st = new StringTokenizer(m, "<");

		final String lines[] = new String[st.countTokens()];
		for (int i = 0; i < lines.length; i++) {
			lines[i] = st.nextToken().trim();
		}

		return makeLines(lines);

	}

	private String removeLineBreaks(String s) {
		s = removeCharacter(s, '\f');
		s = removeCharacter(s, '\r');
		s = removeCharacter(s, (char) 0x000E);
		s = removeCharacter(s, (char) 0x000F);
		return s;

	}

	private String removeCharacter(String s, final char c) {
		int index = -1;

		// Rebuilds the string once per occurrence, deleting from the left until none remains.
		while ((index = s.indexOf(c)) != -1) {
			final StringBuilder sb = new StringBuilder(s);
			sb.deleteCharAt(index);

			s = sb.toString();
		}
		return s;
	}

	/**
	 * One tag token split into a lower-cased name, a text value and a map of lower-cased attribute
	 * names to values.
	 */
	class Line {
		private String name, value;

		private Map<String, String> attributes;

		public Line() {
			attributes = new HashMap<String, String>();
		}

		public void parse(final String line) {

			final int firstSpace = line.indexOf(" ");
			final int firstBracket = line.indexOf(">");

			int index;
			// The name ends at whichever of space or '>' comes first; with neither, index stays -1
			// and substring throws.
			if (firstSpace < 0) {
				index = firstBracket;
			} else if (firstBracket < 0) {
				index = firstSpace;
			} else {
				index = Math.min(firstSpace, firstBracket);
			}

			this.name = line.substring(0, index).toLowerCase();
			final String rest = line.substring(index);

			final Vector<String> items = breakIntoParts(rest);

			for (int i = 0; i < items.size(); i++) {
				addAttribute(items.elementAt(i));
			}

			value = attributes.get("value");
			attributes.remove("value");
		}

		private void addAttribute(final String s) {
			final StringTokenizer st = new StringTokenizer(s, "=");
			// Needs an '='. A bare token throws NoSuchElementException. The value is everything
			// after the first '='.
			final String name = st.nextToken().trim();

			// nextToken with an empty delimiter set returns the rest of the string starting at the
			// '=', hence substring(1): "a=b=c" gives name a and value "b=c".
			final String value = st.nextToken("").substring(1).trim();

			attributes.put(name.toLowerCase(), value);

		}

		private Vector<String> breakIntoParts(final String line) {
			// General idea: break into attributes; text after '>' becomes
			// a "value=" part

			final Vector<String> items = new Vector<String>();
			final StringBuilder part = new StringBuilder();

			boolean middleOfQuotes = false;
			boolean inText = false;

			for (int i = 0; i < line.length(); i++) {

				final char c = line.charAt(i);
				// Before '>', either quote kind toggles the same flag, so mixed quotes pair with
				// each other, and the quote characters are not kept. In the text they are kept.
				if (((c == '"') || (c == '\'')) && !inText) {
					middleOfQuotes = !middleOfQuotes;
				} else if (c == ' ') {
					if (!middleOfQuotes) {

						// addPart strips a trailing '/' and skips empty parts
						// and parts ending in "value="
						addPart(items, part.toString());

						part.setLength(0);
					} else {
						part.append(c);
					}
				} else if (c == '>') {
					addPart(items, part.toString());
					part.setLength(0);
					// Text after '>' is collected as a value= part with quotes treated as open, so
					// spaces inside it are kept: "score>5,2 (x)" gives value "5,2 (x)".
					part.append("value=");
					middleOfQuotes = true;
					inText = true;
				} else {
					part.append(c);
				}
			}
			addPart(items, part.toString());

			return items;

		}

		private void addPart(final Vector<String> v, String attribute) {
			if (attribute.endsWith("/")) {

				attribute = attribute.substring(0, attribute.length() - 1);
			}

			// Dropping a bare "value=" part keeps an element without text from overwriting a value
			// attribute, as in "state value='x'/>".
			if ((attribute.length() > 0)
					&& !(attribute.trim().endsWith("value="))) {
				v.addElement(attribute);
			}
		}

		String getName() {
			return name;
		}

		String getValue() {
			return value;
		}

		Map<String, String> getAttributes() {
			return attributes;
		}

		String getAttribute(final String name) {
			return attributes.get(name);
		}

	}

}
