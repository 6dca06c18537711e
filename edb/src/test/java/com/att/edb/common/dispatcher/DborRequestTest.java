/*
 * Checks that DborRequest files values under the trimmed parameter name, so the three puts give
 * one name holding 1 and 2. Null or blank names and null values are not stored, and lookups do not
 * trim.
 */
package com.att.edb.common.dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class DborRequestTest {

	@Test
	public void keepsSeveralValuesUnderOneTrimmedName() {
		DborRequest request = new DborRequest();
		request.put(" PIN ", "1");
		request.put("PIN", "2");
		request.put("PIN", "1");
		assertEquals(new HashSet(Arrays.asList("1", "2")), new HashSet(Arrays.asList(request.getParameterValues("PIN"))));
		assertEquals(1, request.getParameterNames().size());

		request.put(null, "x");
		request.put("  ", "x");
		request.put("State", null);
		assertEquals(1, request.getParameterMap().size());
		assertNull(request.getParameter("State"));
		assertNull(request.getParameterValues(" PIN "));
	}
}
