package org.renvarex.soml;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.bootstrap.DOMImplementationRegistry;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSSerializer;

/**
 * Utility to print the message as an xml string
 * 
 * 
 */
public class MessagePrinter {


	private DOMImplementationLS impl = null;

	private LSSerializer writer = null;

	
	/**
	 * Serialise document and write it out to the stream.
	 * @param elem element to be serialised
	 */

	public void print(final Element elem, final OutputStream out)
			throws IOException {
		
            if (writer == null) { 

                this.createSerialiser();
	    }

		// Lazy setup: if the registry lookup failed, writer stays null and this line throws.
		final String xml = writer.writeToString(elem);

		if (!(out instanceof StringOutputStream)) {

			// The text is written as UTF-8 bytes.
			out.write(xml.getBytes(StandardCharsets.UTF_8));

		} else {

			final StringOutputStream sout = (StringOutputStream) out;
			sout.writeString(xml);
		}
	}

	private void createSerialiser() {
		DOMImplementationRegistry reg = null;
		try {
			reg = DOMImplementationRegistry.newInstance();

		} catch (final Exception e) {
			e.printStackTrace();
			return;
		}

		impl = (DOMImplementationLS) reg.getDOMImplementation("LS");

		writer = impl.createLSSerializer();
	}

	/**
	 * Serialise dom document and write it out to the stream.
	 * @param doc document to be serialised
	 */
	public void print(final Document doc, final OutputStream out)
			throws IOException {
		this.print(doc.getDocumentElement(), out);
	}

	/**
	 * Serialise dom document and write it to stdout.
	 * @param doc document to be serialised
	 */
	public void print(final Document doc)
			throws IOException {
		this.print(doc.getDocumentElement(), System.out);
	}

}
