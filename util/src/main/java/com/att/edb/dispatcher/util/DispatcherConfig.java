package com.att.edb.dispatcher.util;

import java.util.HashMap;
import java.util.Properties;

/**
 * This class represents the Dispatcher configuration file (<b>dispatcher-config.xml</b>).<br>
 *
 * <p>The information in this file is used to:
 * <p>1. Provide the configuration for the available services.
 * 2. To create a valid facade instance and its interface
 *    instance.
 * 3. To provide the source application configuration.</p>
 *
 */

public class DispatcherConfig {
	/**
	 * The list of services.
	 */
	private Properties services;

	/**
	* The list of authorized applications.
	*/
	private HashMap applications;

	/**
	 * Empty constructor
	 */
	public DispatcherConfig () {
	}

	/**
	* Returns the service fa&ccedil;ade
	* @param service the service type
	* @return the fa&ccedil;ade class name for the given service
	*/
	public String getFacade(String service) {
		// Call addService at least once before this. Until then services is null and this throws
		// NullPointerException. An unknown service returns null.
		return services.getProperty(service);
	}

	/**
	* Returns the properties for the given application
	* @param application the source application name
	* @return the properties defined for the given application
	*/
	public Properties getApplicationProperties(String application) {
		// Call addApplication at least once before this, since applications stays null until then.
		// An unknown application returns null.
		return (Properties) applications.get(application);
	}

	/**
	 * Adds the given service and its fa&ccedil;ade class name
	 */
	public void addService(String service, String facade) {
		if(services == null) {
			services = new java.util.Properties();
		}
		// A pair with a null name or facade is skipped without error. Adding an existing service
		// again replaces its facade.
		if(service != null && facade != null) {
			services.put(service,facade);
		}
	}

	/**
	 * Adds the given application and its properties
	 */	
	public void addApplication(String application, Properties props) {
		if(applications == null) {
			applications = new HashMap();
		}
		// A null name or null properties is ignored. Adding a known application again replaces its
		// properties.
		if(application != null && props != null) {
			applications.put(application, props);
		}
	}

	/**
	 * A section appears only after its first add call. With nothing added the result is an empty
	 * string.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();

		if(services != null) {
			sb.append("Services:");
			sb.append(services.toString());
		}

		if(applications != null) {
			sb.append(" Applications:");
			sb.append(applications.toString());
		}

		return sb.toString();
	}
}
