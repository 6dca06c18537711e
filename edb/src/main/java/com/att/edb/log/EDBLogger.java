/*
 * Sets up log4j once, when the class loads, from the XML file named by the config-file attribute
 * of the first log element in the application configuration, and returns log4j categories by name.
 */
package com.att.edb.log;

import org.apache.log4j.Category;
import org.apache.log4j.xml.DOMConfigurator;

public class EDBLogger
{
	static
	{
		try
		{
			String configFile = NcdAppConfig.getAttributeValue("descendant::log[position()=1]", "config-file");
			System.out.println("log Config file=" + configFile);
			DOMConfigurator.configureAndWatch(configFile);
			System.out.println("Got configuration file");
		}
		catch (Throwable e)
		{
			System.out.println("Failed to get configuration file!");
			e.printStackTrace();
		}
	}

	public static Category getLogger(String name)
	{
		return Category.getInstance(name);
	}

}
