/*
 * Abstracts an XML parser: parse turns an XML string into a DOM Document, setFeature passes SAX
 * feature flags, and DocumentInfo reports ignorable whitespace text nodes.
 */
package com.att.edb.util.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Text;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public interface ParserWrapper {

    public interface DocumentInfo {
        boolean isIgnorableWhitespace(Text textNode);
    }

    Document parse(String xml) throws Exception;

    void setFeature(String name, boolean val) throws SAXNotRecognizedException, SAXNotSupportedException;

    DocumentInfo getDocumentInfo();

}
