package com.att.edb.dispatcher.util;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Makes the validating parser fail on every schema violation and every malformed request.
 * Warnings are ignored.
 */
public class SaxErrorHandler implements ErrorHandler {
	public void warning(SAXParseException e) {
	}

	public void error(SAXParseException e) throws SAXException {
		throw e;
	}

	public void fatalError(SAXParseException e) throws SAXException {
		throw e;
	}
}
