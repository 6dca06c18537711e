package com.att.edb.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
}
