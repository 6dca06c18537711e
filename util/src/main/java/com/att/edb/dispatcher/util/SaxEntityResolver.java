package com.att.edb.dispatcher.util;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * This class resolves any entity within the request XML to the
 * DBOR request schema.
 *
 */

public class SaxEntityResolver implements EntityResolver {
	public InputSource resolveEntity(String publicId, String systemId) {
			// publicId and systemId are ignored. Every entity resolves to the DBOR request schema
			// file.
			return new InputSource(DispatcherConstants.DBOR_REQUEST_XSD);
	}
}
