package com.att.edb.util.xml;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parses XML files and reads them by XPath.
 */
public class XmlHelper {

	public static Document parse(File file) throws XmlHelperException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		} catch (Exception e) {
			throw new XmlHelperException("Cannot parse " + file + ": " + e.getMessage(), e);
		}
	}

	/**
	 * Returns the first node that the XPath expression selects, or null if it selects none.
	 */
	public static Node getNode(Document doc, String xpath) throws XmlHelperException {
		return (Node) evaluate(doc, xpath, XPathConstants.NODE);
	}

	public static NodeList getNodeList(Document doc, String xpath) throws XmlHelperException {
		return (NodeList) evaluate(doc, xpath, XPathConstants.NODESET);
	}

	/**
	 * Returns the value of the element's attribute, or null if the element does not have it.
	 */
	public static String getAttributeValue(Node node, String name) {
		Element e = (Element) node;
		return e.hasAttribute(name) ? e.getAttribute(name) : null;
	}

	/**
	 * Returns the text of the node, or defaultValue when there is no node or it has no text.
	 */
	public static String getNodeValue(Node node, String defaultValue) {
		String text = node == null ? null : node.getTextContent();
		return text == null || text.equals("") ? defaultValue : text;
	}

	private static Object evaluate(Document doc, String xpath, javax.xml.namespace.QName type) throws XmlHelperException {
		try {
			return XPathFactory.newInstance().newXPath().evaluate(xpath, doc, type);
		} catch (Exception e) {
			throw new XmlHelperException("XPath " + xpath + " failed: " + e.getMessage(), e);
		}
	}
}
