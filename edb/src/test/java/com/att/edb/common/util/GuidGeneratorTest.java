/*
 * Checks the layout of one GUID: the host's last four characters, today's MMdd, then 32 uppercase
 * hex digits. Also checks that a second call differs.
 */
package com.att.edb.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class GuidGeneratorTest {

	@Test
	public void guidIsHostMonthDayAndHex() throws Exception {
		GuidGenerator generator = new GuidGenerator();
		String guid = generator.getGuid();
		// The xxxx prefix mirrors the generator's left padding, so the last four characters match
		// for a host name of any length.
		String host = "xxxx" + InetAddress.getLocalHost().getHostName();
		assertEquals(40, guid.length());
		assertEquals(host.substring(host.length() - 4), guid.substring(0, 4));
		assertEquals(new SimpleDateFormat("MMdd").format(new Date()), guid.substring(4, 8));
		assertTrue(guid.substring(8).matches("[0-9A-F]{32}"));
		assertNotEquals(guid, generator.getGuid());
	}
}
