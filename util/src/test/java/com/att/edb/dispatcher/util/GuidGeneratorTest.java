/*
 * Checks that getGuid returns 32 uppercase hex digits and that two calls in a row differ.
 */
package com.att.edb.dispatcher.util;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GuidGeneratorTest {

	@Test
	public void guidIs32UpperCaseHexDigitsAndNewEachCall() throws Exception {
		String guid = GuidGenerator.getGuid();
		assertTrue(guid, guid.matches("[0-9A-F]{32}"));
		assertNotEquals(guid, GuidGenerator.getGuid());
	}
}
