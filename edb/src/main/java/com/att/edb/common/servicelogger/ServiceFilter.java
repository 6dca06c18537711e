package com.att.edb.common.servicelogger;

import java.io.Serializable;

import org.apache.log4j.spi.Filter;
import org.apache.log4j.spi.LoggingEvent;

/**
 * A log4j filter that stays neutral on every logging event
 * 
 */
public class ServiceFilter extends Filter implements Serializable {

	public ServiceFilter() {
		super();
	}

	public int decide(LoggingEvent loggingEvent) {
		// NEUTRAL passes the event on to the next filter, or to the appender if none is left, so
		// this filter never blocks or forces logging.
		return Filter.NEUTRAL;
	}

}
