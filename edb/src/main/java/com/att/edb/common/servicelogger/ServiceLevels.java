/*
 * Adds twenty-one custom log4j levels in three families of seven, building each level once as a
 * shared static instance with a name and a number from 10000 to 10006. It also turns numbers or
 * names back into those instances. The toLevel methods check the custom values in a fixed order
 * and pass anything unmatched to log4j's own Level.toLevel. The three families reuse the same
 * seven numbers, so a name can tell them apart but a number cannot.
 */
package com.att.edb.common.servicelogger;

import java.io.Serializable;

import org.apache.log4j.Level;

/**
 * Class Level handles potential extra levels of severity.
 * 
 */
public class ServiceLevels extends Level implements Serializable {

	/**
	 * Upper-case name of log4j's standard DEBUG level.
	 */
	public static final String DEBUG_STR = "DEBUG";

	/**
	 * Numbers for the SEVERITY family. log4j ranks levels by this integer, so for thresholds
	 * SEVERITY1 at 10006 is the highest and SEVERITY7 at 10000 the lowest; 10000 is also log4j's
	 * own DEBUG value.
	 */
	public static final int SEVERITY1_INT = 10006;
	public static final int SEVERITY2_INT = 10005;
	public static final int SEVERITY3_INT = 10004;
	public static final int SEVERITY4_INT = 10003;
	public static final int SEVERITY5_INT = 10002;
	public static final int SEVERITY6_INT = 10001;
	public static final int SEVERITY7_INT = 10000;

	/**
	 * The PERFORMANCE numbers repeat the SEVERITY ones value for value, so PERFORMANCEn and
	 * SEVERITYn pass or fail the same logger threshold.
	 */
	public static final int PERFORMANCE1_INT = 10006;
	public static final int PERFORMANCE2_INT = 10005;
	public static final int PERFORMANCE3_INT = 10004;
	public static final int PERFORMANCE4_INT = 10003;
	public static final int PERFORMANCE5_INT = 10002;
	public static final int PERFORMANCE6_INT = 10001;
	public static final int PERFORMANCE7_INT = 10000;

	/**
	 * The BUSINESS numbers repeat the same seven values again, so BUSINESS3 and SEVERITY3 both
	 * carry 10004.
	 */
	public static final int BUSINESS1_INT = 10006;
	public static final int BUSINESS2_INT = 10005;
	public static final int BUSINESS3_INT = 10004;
	public static final int BUSINESS4_INT = 10003;
	public static final int BUSINESS5_INT = 10002;
	public static final int BUSINESS6_INT = 10001;
	public static final int BUSINESS7_INT = 10000;

	/**
	 * The level names that toLevel(String) matches after upper-casing its input. They are private
	 * and not final, and ServiceLevelsConstant holds public strings with the same text.
	 */
	private static String SEVERITY1_STR = "SEVERITY1";
	private static String SEVERITY2_STR = "SEVERITY2";
	private static String SEVERITY3_STR = "SEVERITY3";
	private static String SEVERITY4_STR = "SEVERITY4";
	private static String SEVERITY5_STR = "SEVERITY5";
	private static String SEVERITY6_STR = "SEVERITY6";
	private static String SEVERITY7_STR = "SEVERITY7";

	private static String PERFORMANCE1_STR = "PERFORMANCE1";
	private static String PERFORMANCE2_STR = "PERFORMANCE2";
	private static String PERFORMANCE3_STR = "PERFORMANCE3";
	private static String PERFORMANCE4_STR = "PERFORMANCE4";
	private static String PERFORMANCE5_STR = "PERFORMANCE5";
	private static String PERFORMANCE6_STR = "PERFORMANCE6";
	private static String PERFORMANCE7_STR = "PERFORMANCE7";

	private static String BUSINESS1_STR = "BUSINESS1";
	private static String BUSINESS2_STR = "BUSINESS2";
	private static String BUSINESS3_STR = "BUSINESS3";
	private static String BUSINESS4_STR = "BUSINESS4";
	private static String BUSINESS5_STR = "BUSINESS5";
	private static String BUSINESS6_STR = "BUSINESS6";
	private static String BUSINESS7_STR = "BUSINESS7";

	/**
	 * Each level is created once when the class loads and is then shared; every one of them passes
	 * 0 as its syslog equivalent.
	 */
	public static final ServiceLevels SEVERITY1 =
		new ServiceLevels(
			ServiceLevels.SEVERITY1_INT,
			ServiceLevels.SEVERITY1_STR,
			0);

	public static final ServiceLevels SEVERITY2 =
		new ServiceLevels(
			ServiceLevels.SEVERITY2_INT,
			ServiceLevels.SEVERITY2_STR,
			0);

	public static final ServiceLevels SEVERITY3 =
		new ServiceLevels(
			ServiceLevels.SEVERITY3_INT,
			ServiceLevels.SEVERITY3_STR,
			0);

	public static final ServiceLevels SEVERITY4 =
		new ServiceLevels(
			ServiceLevels.SEVERITY4_INT,
			ServiceLevels.SEVERITY4_STR,
			0);

	public static final ServiceLevels SEVERITY5 =
		new ServiceLevels(
			ServiceLevels.SEVERITY5_INT,
			ServiceLevels.SEVERITY5_STR,
			0);

	public static final ServiceLevels SEVERITY6 =
		new ServiceLevels(
			ServiceLevels.SEVERITY6_INT,
			ServiceLevels.SEVERITY6_STR,
			0);

	public static final ServiceLevels SEVERITY7 =
		new ServiceLevels(
			ServiceLevels.SEVERITY7_INT,
			ServiceLevels.SEVERITY7_STR,
			0);

	public static final ServiceLevels PERFORMANCE1 =
		new ServiceLevels(
			ServiceLevels.PERFORMANCE1_INT,
			ServiceLevels.PERFORMANCE1_STR,
			0);

	public static final ServiceLevels PERFORMANCE2 =
		new ServiceLevels(
			ServiceLevels.PERFORMANCE2_INT,
			ServiceLevels.PERFORMANCE2_STR,
			0);

	public static final ServiceLevels PERFORMANCE3 =
		new ServiceLevels(
			ServiceLevels.PERFORMANCE3_INT,
			ServiceLevels.PERFORMANCE3_STR,
			0);

	public static final ServiceLevels PERFORMANCE4 =
		new ServiceLevels(
			ServiceLevels.PERFORMANCE4_INT,
			ServiceLevels.PERFORMANCE4_STR,
			0);

	public static final ServiceLevels PERFORMANCE5 =
		new ServiceLevels(
			ServiceLevels.PERFORMANCE5_INT,
			ServiceLevels.PERFORMANCE5_STR,
			0);

	public static final ServiceLevels PERFORMANCE6 =
		new ServiceLevels(
			ServiceLevels.PERFORMANCE6_INT,
			ServiceLevels.PERFORMANCE6_STR,
			0);

	public static final ServiceLevels PERFORMANCE7 =
		new ServiceLevels(
			ServiceLevels.PERFORMANCE7_INT,
			ServiceLevels.PERFORMANCE7_STR,
			0);

	public static final ServiceLevels BUSINESS1 =
		new ServiceLevels(
			ServiceLevels.BUSINESS1_INT,
			ServiceLevels.BUSINESS1_STR,
			0);

	public static final ServiceLevels BUSINESS2 =
		new ServiceLevels(
			ServiceLevels.BUSINESS2_INT,
			ServiceLevels.BUSINESS2_STR,
			0);

	public static final ServiceLevels BUSINESS3 =
		new ServiceLevels(
			ServiceLevels.BUSINESS3_INT,
			ServiceLevels.BUSINESS3_STR,
			0);

	public static final ServiceLevels BUSINESS4 =
		new ServiceLevels(
			ServiceLevels.BUSINESS4_INT,
			ServiceLevels.BUSINESS4_STR,
			0);

	public static final ServiceLevels BUSINESS5 =
		new ServiceLevels(
			ServiceLevels.BUSINESS5_INT,
			ServiceLevels.BUSINESS5_STR,
			0);

	public static final ServiceLevels BUSINESS6 =
		new ServiceLevels(
			ServiceLevels.BUSINESS6_INT,
			ServiceLevels.BUSINESS6_STR,
			0);

	/**
	 * BUSINESS7 is built with 10000, the number that toLevel(int) maps to Level.DEBUG rather than
	 * to this instance.
	 */
	public static final ServiceLevels BUSINESS7 =
		new ServiceLevels(
			ServiceLevels.BUSINESS7_INT,
			ServiceLevels.BUSINESS7_STR,
			0);

	/**
	 * Protected, so only this class and its subclasses can create levels; the arguments go
	 * unchanged to the log4j Level constructor.
	 */
	protected ServiceLevels(
		int level,
		String levelStr,
		int syslogEquivalent) {
		super(level, levelStr, syslogEquivalent);
	}

	/**
	 * Convert an integer passed as argument to a level. If the
	   conversion fails, then this method returns the default debug
	   level DEBUG.
	 */
	public static Level toLevel(int level) throws IllegalArgumentException {

		// The comparisons run from top to bottom and the first match wins. For example, 10000
		// equals BUSINESS7_INT and returns Level.DEBUG here, while 10006 matches SEVERITY1_INT and
		// returns SEVERITY1.
		if (level == ServiceLevels.BUSINESS7_INT) {
			return Level.DEBUG;
		} else if (level == ServiceLevels.SEVERITY1_INT) {
			return ServiceLevels.SEVERITY1;
		} else if (level == ServiceLevels.SEVERITY2_INT) {
			return ServiceLevels.SEVERITY2;
		} else if (level == ServiceLevels.SEVERITY3_INT) {
			return ServiceLevels.SEVERITY3;
		} else if (level == ServiceLevels.SEVERITY4_INT) {
			return ServiceLevels.SEVERITY4;
		} else if (level == ServiceLevels.SEVERITY5_INT) {
			return ServiceLevels.SEVERITY5;
		} else if (level == ServiceLevels.SEVERITY6_INT) {
			return ServiceLevels.SEVERITY6;
		} else if (level == ServiceLevels.SEVERITY7_INT) {
			return ServiceLevels.SEVERITY7;
		} else if (level == ServiceLevels.PERFORMANCE1_INT) {
			return ServiceLevels.PERFORMANCE1;
		} else if (level == ServiceLevels.PERFORMANCE2_INT) {
			return ServiceLevels.PERFORMANCE2;
		} else if (level == ServiceLevels.PERFORMANCE3_INT) {
			return ServiceLevels.PERFORMANCE3;
		} else if (level == ServiceLevels.PERFORMANCE4_INT) {
			return ServiceLevels.PERFORMANCE4;
		} else if (level == ServiceLevels.PERFORMANCE5_INT) {
			return ServiceLevels.PERFORMANCE5;
		} else if (level == ServiceLevels.PERFORMANCE6_INT) {
			return ServiceLevels.PERFORMANCE6;
		} else if (level == ServiceLevels.PERFORMANCE7_INT) {
			return ServiceLevels.PERFORMANCE7;
		} else if (level == ServiceLevels.BUSINESS1_INT) {
			return ServiceLevels.BUSINESS1;
		} else if (level == ServiceLevels.BUSINESS2_INT) {
			return ServiceLevels.BUSINESS2;
		} else if (level == ServiceLevels.BUSINESS3_INT) {
			return ServiceLevels.BUSINESS3;
		} else if (level == ServiceLevels.BUSINESS4_INT) {
			return ServiceLevels.BUSINESS4;
		} else if (level == ServiceLevels.BUSINESS5_INT) {
			return ServiceLevels.BUSINESS5;
		} else if (level == ServiceLevels.BUSINESS6_INT) {
			return ServiceLevels.BUSINESS6;
		} else if (level == ServiceLevels.BUSINESS7_INT) {
			return ServiceLevels.BUSINESS7;
		} else {
			// Any other number goes to log4j, which returns its standard level for that value, or
			// DEBUG when no standard level matches.
			return Level.toLevel(level);
		}
	}

	/**
	 * Looks a level up by name, using DEBUG as the fallback for a null or unknown name.
	 */
	public static Level toLevel(String sArg) {
		return toLevel(sArg, Level.DEBUG);
	}

	public static Level toLevel(String sArg, Level defaultLevel) {

		// A null name returns the caller's default before any upper-casing is attempted.
		if (sArg == null)
			return defaultLevel;

		// Upper-casing makes the match case-insensitive, so "severity2" resolves to SEVERITY2.
		String s = sArg.toUpperCase();

		// Returns log4j's DEBUG for this name before any custom name is checked.
		if (s.equals("DEBUG"))
			return Level.DEBUG;

		// Unlike the numbers, the names differ per family, so "PERFORMANCE1" and "BUSINESS1" each
		// return their own instance even though both carry 10006.
		if (s.equals(ServiceLevels.SEVERITY1_STR))
			return ServiceLevels.SEVERITY1;
		if (s.equals(ServiceLevels.SEVERITY2_STR))
			return ServiceLevels.SEVERITY2;
		if (s.equals(ServiceLevels.SEVERITY3_STR))
			return ServiceLevels.SEVERITY3;
		if (s.equals(ServiceLevels.SEVERITY4_STR))
			return ServiceLevels.SEVERITY4;
		if (s.equals(ServiceLevels.SEVERITY5_STR))
			return ServiceLevels.SEVERITY5;
		if (s.equals(ServiceLevels.SEVERITY6_STR))
			return ServiceLevels.SEVERITY6;
		if (s.equals(ServiceLevels.SEVERITY7_STR))
			return ServiceLevels.SEVERITY7;

		if (s.equals(ServiceLevels.PERFORMANCE1_STR))
			return ServiceLevels.PERFORMANCE1;
		if (s.equals(ServiceLevels.PERFORMANCE2_STR))
			return ServiceLevels.PERFORMANCE2;
		if (s.equals(ServiceLevels.PERFORMANCE3_STR))
			return ServiceLevels.PERFORMANCE3;
		if (s.equals(ServiceLevels.PERFORMANCE4_STR))
			return ServiceLevels.PERFORMANCE4;
		if (s.equals(ServiceLevels.PERFORMANCE5_STR))
			return ServiceLevels.PERFORMANCE5;
		if (s.equals(ServiceLevels.PERFORMANCE6_STR))
			return ServiceLevels.PERFORMANCE6;
		if (s.equals(ServiceLevels.PERFORMANCE7_STR))
			return ServiceLevels.PERFORMANCE7;

		if (s.equals(ServiceLevels.BUSINESS1_STR))
			return ServiceLevels.BUSINESS1;
		if (s.equals(ServiceLevels.BUSINESS2_STR))
			return ServiceLevels.BUSINESS2;
		if (s.equals(ServiceLevels.BUSINESS3_STR))
			return ServiceLevels.BUSINESS3;
		if (s.equals(ServiceLevels.BUSINESS4_STR))
			return ServiceLevels.BUSINESS4;
		if (s.equals(ServiceLevels.BUSINESS5_STR))
			return ServiceLevels.BUSINESS5;
		if (s.equals(ServiceLevels.BUSINESS6_STR))
			return ServiceLevels.BUSINESS6;
		if (s.equals(ServiceLevels.BUSINESS7_STR))
			return ServiceLevels.BUSINESS7;

		// Unmatched names go to log4j as the original text, not the upper-cased copy. log4j
		// resolves its standard names, such as "INFO", and otherwise returns defaultLevel.
		return Level.toLevel(sArg, defaultLevel);

	}

}
