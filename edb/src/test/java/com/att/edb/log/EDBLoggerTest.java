/*
 * Checks that GeneralLogger gets its level and FILE appender from the log configuration that the
 * application file names. Also checks that EDBLogger still returns a logger when that file does
 * not exist.
 */
package com.att.edb.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.net.URL;
import java.net.URLClassLoader;

import org.apache.log4j.Category;
import org.junit.Test;

import com.att.edb.common.servicelogger.ServiceLevels;

public class EDBLoggerTest {

	@Test
	public void loggerIsConfiguredFromTheFileThatAppNcdConfNames() {
		Category logger = EDBLogger.getLogger("GeneralLogger");
		assertEquals(ServiceLevels.SEVERITY7, logger.getLevel());
		assertNotNull(logger.getAppender("FILE"));
	}

	@Test
	public void loggerIsServedWithoutAnApplicationConfiguration() throws Exception {
		// a class loader of its own, so that EDBLogger and NcdAppConfig start again
		URL[] classes = { EDBLogger.class.getProtectionDomain().getCodeSource().getLocation(), Category.class.getProtectionDomain().getCodeSource().getLocation() };
		// The path must be set before the fresh loader initialises EDBLogger. The old value is
		// saved so that finally can restore it, or clear the property if it was unset.
		String before = System.setProperty("application.config", "no/such/appNcdConf.xml");
		try {
			// The platform loader is the parent, so EDBLogger and log4j load again from their code
			// locations instead of reusing the classes already initialised.
			Class edbLogger = Class.forName(EDBLogger.class.getName(), true, new URLClassLoader(classes, ClassLoader.getPlatformClassLoader()));
			assertNotNull(edbLogger.getMethod("getLogger", String.class).invoke(null, "GeneralLogger"));
		} finally {
			if (before == null) System.clearProperty("application.config");
			else System.setProperty("application.config", before);
		}
	}
}
