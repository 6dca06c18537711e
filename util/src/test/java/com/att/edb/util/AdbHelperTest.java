/*
 * Checks AdbHelper's JNDI lookup and string helpers and ServiceLocator, binding names into and
 * reading them from the naming context that a plain InitialContext returns. getObjectFromJndi
 * returns null, rather than throwing, both for an unbound name and for a factory class that does
 * not exist. ServiceLocator hands out one shared instance, which finds homes, connection factories
 * and queues.
 */
package com.att.edb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.jms.Queue;
import javax.naming.InitialContext;

import org.junit.Test;

import com.att.edb.dispatcher.util.ServiceLocator;

/**
 * The JNDI helpers of both parts, against the WebLogic stand-in's naming context (jndi.properties).
 */
public class AdbHelperTest {

	@Test
	public void getObjectFromJndiWithTheDefaultOrAGivenContext() throws Exception {
		Object bound = new Object();
		new InitialContext().bind("test/bound", bound);
		assertSame(bound, AdbHelper.getObjectFromJndi("test/bound"));
		// The URL and factory are given explicitly here, and the lookup still finds the object
		// bound through the default context.
		assertSame(bound, AdbHelper.getObjectFromJndi("t3://localhost:7001", "weblogic.jndi.WLInitialContextFactory", "test/bound"));
		assertNull(AdbHelper.getObjectFromJndi("test/unbound"));
		assertNull(AdbHelper.getObjectFromJndi("t3://localhost:7001", "no.such.Factory", "test/bound"));
	}

	@Test
	public void namesAndTrimming() {
		// Dots in the class name become slashes.
		assertEquals("com/att/edb/Facade", AdbHelper.getJNDINameFromClassName("com.att.edb.Facade"));
		// Only trailing spaces, tabs and newlines are removed, so the leading space stays, and
		// null gives the empty string.
		assertEquals(" a b", AdbHelper.rightTrim(" a b \t\n"));
		assertEquals("", AdbHelper.rightTrim(" \t"));
		assertEquals("", AdbHelper.rightTrim(null));
	}

	@Test
	public void serviceLocatorLooksUpHomesFactoriesAndQueues() throws Exception {
		ServiceLocator locator = ServiceLocator.getInstance();
		assertSame(locator, ServiceLocator.getInstance());
		Object home = new Object();
		// rebind replaces an existing binding where bind would fail, so running this again in the
		// same JVM still works.
		new InitialContext().rebind("test/home", home);
		assertSame(home, locator.getEJBHomeObject("test/home"));
		locator.getQueueConnectionFactory("com.att.edb.dispatcher.messaging.DborQueueConnectionFactory").createQueueConnection().close();
		Queue queue = locator.getQueue("com.att.edb.dispatcher.messaging.DborResponseQueue");
		assertEquals("DborResponseQueue", queue.getQueueName());
	}
}
