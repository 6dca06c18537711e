/*
 * Checks NcdAppConfig's XPath reads against a temporary file. Also checks that the file is read
 * again only when a call passes true after the file has changed. The property is set in the
 * BeforeClass method, before any test touches NcdAppConfig.
 */
package com.att.edb.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * NcdAppConfig on a file of its own, named by -Dapplication.config before the class loads.
 */
public class NcdAppConfigTest {

	static File config;

	static void write(String database) throws Exception {
		long before = config.exists() ? config.lastModified() : 0;
		Files.write(config.toPath(), ("<application><log config-file=\"./conf/DispatcherLogConf.xml\"/>"
			+ "<database name=\"edb\"><url>" + database + "</url></database><database name=\"dbor\"/></application>").getBytes());
		// Pushes the timestamp at least two seconds past the previous one. A rewrite within the
		// same second, or on a file system with coarse timestamps, then still shows a newer
		// modification time.
		config.setLastModified(Math.max(before + 2000, System.currentTimeMillis()));
	}

	@BeforeClass
	public static void configFile() throws Exception {
		config = File.createTempFile("appNcdConf", ".xml");
		write("jdbc:first");
		System.setProperty("application.config", config.getPath());
	}

	@Test
	public void readsByXPath() {
		// An attribute read returns the value, or null for an attribute the element lacks.
		assertEquals("./conf/DispatcherLogConf.xml", NcdAppConfig.getAttributeValue("descendant::log[position()=1]", "config-file"));
		assertNull(NcdAppConfig.getAttributeValue("//database[1]", "missing"));
		assertEquals("url", NcdAppConfig.getNode("//database[@name='edb']/url").getNodeName());
		assertEquals(2, NcdAppConfig.getNodeList("//database").getLength());
		assertEquals("jdbc:first", NcdAppConfig.getNodeValue("//database/url"));
		// An element with no text reads as an empty string, not null.
		assertEquals("", NcdAppConfig.getNodeValue("//database[@name='dbor']"));
		try {
			// The test expects a malformed expression to end in NullPointerException.
			NcdAppConfig.getNode("//database[");
			fail();
		} catch (NullPointerException e) {
		}
	}

	@Test
	public void readsTheFileAgainOnlyWhenAskedAndChanged() throws Exception {
		write("jdbc:second");
		// Without true, the document already loaded is used, so the old URL survives the rewrite.
		assertEquals("jdbc:first", NcdAppConfig.getNodeValue("//database/url"));
		assertEquals("jdbc:second", NcdAppConfig.getNodeValue("//database/url", true));
		write("jdbc:third");
		assertEquals("./conf/DispatcherLogConf.xml", NcdAppConfig.getAttributeValue("//log", "config-file", true));
		// False does not reload, but the reload in the previous call has already picked up
		// jdbc:third.
		assertEquals("jdbc:third", NcdAppConfig.getNode("//database/url", false).getTextContent());

		config.delete();
		try {
			NcdAppConfig.getNodeValue("//database/url", true);
			fail();
		} catch (RuntimeException e) {
			// After the delete, asking for a reload throws a RuntimeException whose message names
			// the file.
			assertEquals("Configuration file " + config.getName() + " doesn't not exist!", e.getMessage());
		} finally {
			// Restores and reloads the first URL, so the other test sees jdbc:first whatever the
			// run order.
			write("jdbc:first");
			NcdAppConfig.loadConfig();
		}
	}
}
