/*
 * Exercises a ServiceLogger configured from conf/DispatcherLogConf.xml. Each test attaches one
 * capturing appender to every logger the instance may write to, then compares the captured logger
 * name, level and message. Instances are shared per file-name string. The SEVERITY, PERFORMANCE
 * and BUSINESS levels go to their own loggers, while the plain levels go to the logger named after
 * the file. The last test reads the log file that the configuration writes.
 */
package com.att.edb.common.servicelogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Before;
import org.junit.Test;

/**
 * ServiceLogger with conf/DispatcherLogConf.xml.
 */
public class ServiceLoggerTest {

	/**
	 * Also the name of the logger that receives debug, info, warn, error and fatal, as the
	 * expected strings below show.
	 */
	static final String CONF = "./conf/DispatcherLogConf.xml";

	ServiceLogger logger;
	/**
	 * JUnit makes a new test instance for each test, so this list starts empty and holds only what
	 * this test's appender saw.
	 */
	final List<String> logged = new ArrayList<String>();

	@Before
	public void capture() {
		logger = ServiceLogger.getInstance(CONF);
		// Records each event as logger name, level and message joined by spaces, with no layout.
		AppenderSkeleton appender = new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				logged.add(event.getLoggerName() + " " + event.getLevel() + " " + event.getMessage());
			}

			public boolean requiresLayout() {
				return false;
			}

			public void close() {
			}
		};
		// The three kind loggers, the logger named after the file, and MainServiceLogger, which an
		// instance without a file name writes to.
		for (String name : new String[] { "GeneralLogger", "PerformanceLogger", "BusinessLogger", CONF, "MainServiceLogger" }) {
			Logger.getLogger(name).addAppender(appender);
		}
	}

	@Test
	public void oneInstancePerName() {
		assertSame(logger, ServiceLogger.getInstance(CONF));
		assertSame(logger, ServiceLogger.getLogger(CONF));
		// Another string that names the same file is a different key, so it gets a new instance,
		// which both lookups then share.
		ServiceLogger other = ServiceLogger.getLogger("./conf/../conf/DispatcherLogConf.xml");
		assertNotSame(logger, other);
		assertSame(other, ServiceLogger.getInstance("./conf/../conf/DispatcherLogConf.xml"));
	}

	@Test
	public void eachKindReachesItsLoggerAtTheCustomLevels() {
		logger.logSeverity(ServiceLevelsConstant.SEVERITY3, "general");
		logger.logPerformance(ServiceLevelsConstant.PERFORMANCE1, "timing");
		// With eight fields, an empty slot comes out before the last one. In the nine-field call
		// below, the null second field prints as empty.
		logger.logPerformance("PERFORMANCE2", "svc", "s1", "s2", "s3", "path", "cust", "12", "E1");
		logger.logPerformance("PERFORMANCE2", "svc", null, "s2", "s3", "path", "cust", "12", "7", "E1");
		// Only the text is captured as the message; the throwable does not appear in it.
		logger.logBusiness(ServiceLevelsConstant.BUSINESS7, "order", new RuntimeException());
		// Nothing is captured for debug, so the list holds nine entries with INFO at index 5.
		logger.debug("d");
		logger.info("i");
		logger.warn("w");
		logger.error("e");
		logger.fatal("f");
		assertEquals("GeneralLogger SEVERITY3 general", logged.get(0));
		assertEquals("PerformanceLogger PERFORMANCE1 timing", logged.get(1));
		assertEquals("PerformanceLogger PERFORMANCE2 PERFLOG;svc;s1;s2;s3;path;cust;12;;E1", logged.get(2));
		assertEquals("PerformanceLogger PERFORMANCE2 PERFLOG;svc;;s2;s3;path;cust;12;7;E1", logged.get(3));
		assertEquals("BusinessLogger BUSINESS7 order", logged.get(4));
		assertEquals(CONF + " INFO i", logged.get(5));
		assertEquals(CONF + " WARN w", logged.get(6));
		assertEquals(CONF + " ERROR e", logged.get(7));
		assertEquals(CONF + " FATAL f", logged.get(8));
		assertEquals(9, logged.size());

		// without a file name of its own, the instance logs the Org level to MainServiceLogger
		ServiceLogger.getInstance(null).info("default");
		assertEquals("MainServiceLogger INFO default", logged.get(9));
	}

	@Test
	public void isEnabledForRoutesByTheLevelsPrefix() {
		// With PerformanceLogger off, the checks show that isEnabledFor picks the logger by the
		// level name's prefix. The finally block puts back PERFORMANCE7 for the other tests.
		Logger.getLogger("PerformanceLogger").setLevel(Level.OFF);
		try {
			assertFalse(logger.isEnabledFor("PERFORMANCE1"));
			assertTrue(logger.isEnabledFor("SEVERITY7"));
			assertTrue(logger.isEnabledFor("BUSINESS1"));
			// Plain names are checked against the file's logger, where DEBUG is off and WARN is
			// on.
			assertFalse(logger.isEnabledFor("DEBUG"));
			assertTrue(logger.isEnabledFor("WARN"));
		} finally {
			Logger.getLogger("PerformanceLogger").setLevel(ServiceLevels.PERFORMANCE7);
		}
	}

	@Test
	public void levelsByNumberAndByName() {
		// The number 10006 maps to SEVERITY1, and the standard values 10000 and 20000 map to
		// log4j's DEBUG and INFO.
		assertSame(ServiceLevels.SEVERITY1, ServiceLevels.toLevel(10006));
		assertSame(Level.DEBUG, ServiceLevels.toLevel(10000));
		assertSame(Level.INFO, ServiceLevels.toLevel(20000));
		// Lookup by name ignores case. An unknown name falls back to DEBUG, and null gives the
		// default passed in.
		assertSame(ServiceLevels.BUSINESS4, ServiceLevels.toLevel("business4"));
		assertSame(Level.ERROR, ServiceLevels.toLevel("ERROR"));
		assertSame(Level.DEBUG, ServiceLevels.toLevel("nonsense"));
		assertSame(Level.WARN, ServiceLevels.toLevel(null, Level.WARN));
	}

	@Test
	public void configuredFileAppenderWithServiceFilterWritesTheLog() throws Exception {
		String message = "through the file " + System.nanoTime();
		logger.logSeverity(ServiceLevelsConstant.SEVERITY1, message);
		// Expects the configured pattern to write the level padded to a fixed width, then the
		// logger name and empty brackets. The nanoTime suffix keeps lines from earlier runs from
		// matching.
		assertTrue(new String(Files.readAllBytes(Paths.get("logs/dispatcher.log"))).contains("SEVERITY1    GeneralLogger [] " + message));
	}
}
