/*
 * Publishes the twenty-one custom level names as public strings. Their text matches the names
 * ServiceLevels gives its levels, so passing one to ServiceLevels.toLevel(String) returns that
 * level.
 */
package com.att.edb.common.servicelogger;

import java.io.Serializable;

/**
 * This class to hold all the service levels
 * 
 */
public class ServiceLevelsConstant 
	implements Serializable 
{
	/**
	 * These fields are static but not final, so any code can reassign them. toLevel(String)
	 * compares against ServiceLevels' own private copies and would not follow such a change.
	 */
	public static String SEVERITY1 = "SEVERITY1";
	public static String SEVERITY2 = "SEVERITY2";
	public static String SEVERITY3 = "SEVERITY3";
	public static String SEVERITY4 = "SEVERITY4";
	public static String SEVERITY5 = "SEVERITY5";
	public static String SEVERITY6 = "SEVERITY6";
	public static String SEVERITY7 = "SEVERITY7";

	public static String PERFORMANCE1 = "PERFORMANCE1";
	public static String PERFORMANCE2 = "PERFORMANCE2";
	public static String PERFORMANCE3 = "PERFORMANCE3";
	public static String PERFORMANCE4 = "PERFORMANCE4";
	public static String PERFORMANCE5 = "PERFORMANCE5";
	public static String PERFORMANCE6 = "PERFORMANCE6";
	public static String PERFORMANCE7 = "PERFORMANCE7";

	public static String BUSINESS1 = "BUSINESS1";
	public static String BUSINESS2 = "BUSINESS2";
	public static String BUSINESS3 = "BUSINESS3";
	public static String BUSINESS4 = "BUSINESS4";
	public static String BUSINESS5 = "BUSINESS5";
	public static String BUSINESS6 = "BUSINESS6";
	public static String BUSINESS7 = "BUSINESS7";

	public ServiceLevelsConstant() {
		super();
	}
}
