package com.att.edb.util.xml;

/**
 * Thrown by XmlHelper when an XML file cannot be parsed or an XPath expression fails.
 */
public class XmlHelperException extends Exception {

	public XmlHelperException(String message, Throwable cause) {
		super(message, cause);
	}
}
