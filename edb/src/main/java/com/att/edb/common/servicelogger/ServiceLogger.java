package com.att.edb.common.servicelogger;

import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.util.HashMap;
import java.util.Properties;

import org.apache.log4j.Category;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * ServiceLogger is a wrapper class which provides logging functionality to the
 * user. User can create a dynamic logger instance and then switch between three
 * of it's loggers with each need of its output.
 */
public class ServiceLogger implements Serializable {

    private static String			  loggerName		   = "MainServiceLogger";

    private int                           storageMode;

    private String                        databaseURL                  = null;

    private transient Logger              servicelgr;
    private transient Logger              servicelgrPerf;
    private transient Logger              servicelgrBus;
    private transient Logger              servicelgrTemp;
    private transient Logger              servicelgrOrg;

    URL                                   xmlURL;

    /**
     * File which contains property values
     */
    private String                        confFileName;

    /**
     * Last instance handed out by getInstance or getLogger; null only until the first call.
     */
    static ServiceLogger			  serviceLogger;

    /**
     * Passed to every log call as the caller class name, so log4j skips this wrapper's frames and
     * reports the application's class and line as the location.
     */
    static String					  FQCN				   = ServiceLogger.class.getName();

    /**
     * Maps each argument string passed to getInstance or getLogger, null included, to its
     * instance. Entries are never removed.
     */
    private static HashMap			  allLogger		   = new HashMap();

    private Properties                    props			 = null;

    private ServiceLogger() {
    }
    /**
     * Constructs a ServiceLogger instance with the values It will take file
     * which contains property values
     */
    private ServiceLogger(String confFileName) {

        // Resolution order: a null or blank name uses serviceloggerxml.xml, and an existing path
        // is used as given. Otherwise the SERVICELOGGER_CONF_FILE_PATH system property is used,
        // falling back to serviceloggerxml.xml. The property is never consulted for a blank name.
        if (confFileName == null || confFileName.trim().length() == 0) {
            this.confFileName = "serviceloggerxml.xml";
        } else {
            if (new File(confFileName).exists()) {
                this.confFileName = confFileName;
            } else {
                this.confFileName = System.getProperty("SERVICELOGGER_CONF_FILE_PATH");
                if (this.confFileName == null) {
                    this.confFileName = "serviceloggerxml.xml";
                }
            }
        }

        System.out.println("confFileName = " + this.confFileName);

        // Re-reads the XML file whenever it changes, checking every 3000 ms. Each constructed
        // instance starts its own watch on its resolved file.
        DOMConfigurator.configureAndWatch(this.confFileName, 3000);

        // These names must match logger entries in the XML file to get their own appenders;
        // otherwise they inherit from the root logger.
        servicelgr = Logger.getLogger("GeneralLogger");
        servicelgrPerf = Logger.getLogger("PerformanceLogger");
        servicelgrBus = Logger.getLogger("BusinessLogger");

        // If some different logger name has been provided then use it for the Org logger,
        // else the Org logger is MainServiceLogger
        if (confFileName != null && !confFileName.equalsIgnoreCase("serviceloggerxml.xml")) {
            System.out.println("getting loggger by the name : " + confFileName);
            servicelgrOrg = Logger.getLogger(confFileName);
        } else {
            servicelgrOrg = Logger.getLogger(loggerName);
        }

    }
    /**
     * Turns a null field into an empty string so a missing value becomes an empty column rather
     * than the text null.
     */
    private String check( String strInput )
    {
        if (strInput==null) return "";
        return strInput;
    }

    /**
     * Logs a message with the Org Level.
     * 
     * @param msg
     *            to output to log
     */
    public void debug(Object msg) {
        servicelgrOrg.log(FQCN, Level.DEBUG,msg, null);
    }

    /**
     * Logs a message and exception with the Org Level.
     * 
     * @param msg
     *            to output to log
     * @param th
     *            to log
     */
    public void debug(Object msg, Throwable th) {
        servicelgrOrg.log(FQCN, Level.DEBUG,msg, th);
    }

    /**
     * Logs a message with the Org Level.
     * 
     * @param msg
     *            to output to log
     */
    public void error(Object msg) {
        servicelgrOrg.log(FQCN, Level.ERROR,msg, null);
    }

    /**
     * Logs a message and exception with the Org Level.
     * 
     * @param msg
     *            to output to log
     * @param th
     *            to log
     */
    public void error(Object msg, Throwable th) {
        servicelgrOrg.log(FQCN, Level.ERROR,msg, th);
    }

    /**
     * Logs a message with the Org Level.
     * 
     * @param msg
     *            to output to log
     */
    public void fatal(Object msg) {
        servicelgrOrg.log(FQCN, Level.FATAL,msg, null);
    }

    /**
     * Logs a message and exception with the Org Level.
     * 
     * @param msg
     *            to output to log
     * @param th
     *            to log
     */
    public void fatal(Object msg, Throwable th) {
        servicelgrOrg.log(FQCN, Level.FATAL,msg, th);
    }

    /**
     * Gets an instance of this logger
     * 
     * @param confFileName
     *            the name of the file that contains property values
     * @return the ServiceLogger instance
     */
    public static synchronized ServiceLogger getInstance(String confFileName) {

        // The cache is keyed by the raw argument, so names that resolve to the same file but
        // differ in spelling or whitespace get separate instances. serviceLogger always ends up
        // holding the instance just returned, not the first one created.
        if (serviceLogger == null) {
            serviceLogger = new ServiceLogger(confFileName);
            allLogger.put(confFileName, serviceLogger);
        } else {
            if (allLogger.containsKey(confFileName)) {
                serviceLogger = (ServiceLogger) allLogger.get(confFileName);
            } else {
                serviceLogger = new ServiceLogger(confFileName);
                allLogger.put(confFileName, serviceLogger);
            }
        }
        return serviceLogger;
    }
    /**
     * Gets an instance of this logger
     * 
     * @param confFileName
     *            the name of the file that contains property values
     * @return the ServiceLogger instance
     */
    public static synchronized ServiceLogger getLogger(String confFileName) {

        // Same lookup as getInstance. Both share allLogger and serviceLogger, so either method
        // returns an instance cached by the other.
        if (serviceLogger == null) {
            serviceLogger = new ServiceLogger(confFileName);
            allLogger.put(confFileName, serviceLogger);
        } else {
            if (allLogger.containsKey(confFileName)) {
                serviceLogger = (ServiceLogger) allLogger.get(confFileName);
            } else {
                serviceLogger = new ServiceLogger(confFileName);
                allLogger.put(confFileName, serviceLogger);
            }
        }
        return serviceLogger;
    }

    /**
     * Logs a message with the Org Level.
     * 
     * @param msg
     *            to output to log
     */
    public void info(Object msg) {
        servicelgrOrg.log(FQCN, Level.INFO,msg, null);
    }

    /**
     * Logs a message and exception with the Org Level.
     * 
     * @param msg
     *            to output to log
     * @param th
     *            to log
     */
    public void info(Object msg, Throwable th) {
        servicelgrOrg.log(FQCN, Level.INFO,msg, th);
    }

    /**
     * Checks if debug is enabled for the Org Level.
     * 
     * @return True if it is enabled
     */
    public boolean isDebugEnabled() {
        return servicelgrOrg.isDebugEnabled();
    }

    /**
     * Checks if the particular Level is Enabled.
     * 
     * @return True if it is enabled
     */
    public boolean isEnabledFor(String strLevel) {
        // Routes by the trimmed prefix: SEVERITY to the general logger, PERFORMANCE to the
        // performance logger, BUSINESS to the business logger, and anything else to the Org
        // logger. The untrimmed string is what gets converted to a level. strLevel must not be
        // null.
        if (strLevel.trim().startsWith("SEVERITY"))
            return servicelgr.isEnabledFor(ServiceLevels.toLevel(strLevel));

        if (strLevel.trim().startsWith("PERFORMANCE"))
            return servicelgrPerf.isEnabledFor(ServiceLevels.toLevel(strLevel));

        if (strLevel.trim().startsWith("BUSINESS"))
            return servicelgrBus.isEnabledFor(ServiceLevels.toLevel(strLevel));

        return servicelgrOrg.isEnabledFor(ServiceLevels.toLevel(strLevel));

    }

    /**
     * Checks if info is enabled for the Org Level.
     * 
     * @return True if it is enabled
     */
    public boolean isInfoEnabled() {
        return servicelgrOrg.isInfoEnabled();
    }

    /**
     * Logs a message with the Business Level.
     * 
     * @param strLevel
     *            level at which the log is to be made
     * @param msg
     *            to output to log
     */
    public void logBusiness(String strLevel, Object msg) {
        servicelgrBus.log(FQCN, ServiceLevels.toLevel(strLevel),msg, null);
    }

    /**
     * Logs a message and exception with the Business Level.
     * 
     * @param strLevel
     *            level at which the log is to be made
     * @param msg
     *            to output to log
     * @param th
     *            to log
     */
    public void logBusiness(String strLevel, Object msg, Throwable th) {
        servicelgrBus.log(FQCN, ServiceLevels.toLevel(strLevel),msg, th);
    }

    /**
     * Logs a message with the Performance Level.
     * 
     * @param level
     *            level at which the log is to be made
     * @param msg
     *            to output to log
     */
    public void logPerformance(String level, Object msg) {
        servicelgrPerf.log(FQCN, ServiceLevels.toLevel(level),msg, null);
    }

    /**
     * Logs a message and exception with the Performance Level.
     * 
     * @param level
     *            level at which the log is to be made
     * @param msg
     *            to output to log
     * @param th
     *            to log
     */
    public void logPerformance(String level, Object msg, Throwable th) {
        servicelgrPerf.log(FQCN, ServiceLevels.toLevel(level),msg, th);
    }

    /**
     * Logs a semicolon-separated PERFLOG record with the Performance Level.
     * 
     * @param level
     *            level at which the log is to be made
     */
    public void logPerformance(
    		String level,
    		String servicename,
    		String subservice1,
    		String subservice2,
    		String subservice3,
    		String pathway,
    		String custid,
    		String elapsedtime,
    		String checkpoint)
    {
        String FIELD_DELIM = ";";
        final String LOGFILE_PREFIX = "PERFLOG";
        // Record layout:
        // PERFLOG;service;sub1;sub2;sub3;pathway;custid;elapsedtime;clienttransactiontime;checkpoint.
        // This overload leaves clienttransactiontime empty so both overloads produce the same ten
        // columns. For example, servicename S with all else null gives PERFLOG;S;;;;;;;;. Values
        // are not escaped, so a semicolon inside a value shifts the later columns.
        StringBuffer szToken = new StringBuffer( LOGFILE_PREFIX );

        szToken.append( FIELD_DELIM );
        szToken.append( check(servicename) );
        szToken.append( FIELD_DELIM );
        szToken.append( check(subservice1) );
        szToken.append( FIELD_DELIM );
        szToken.append( check(subservice2) );
        szToken.append( FIELD_DELIM );
        szToken.append( check(subservice3) );
        szToken.append( FIELD_DELIM );
        szToken.append( check(pathway) );
        szToken.append( FIELD_DELIM );
        szToken.append( check(custid) );
        szToken.append( FIELD_DELIM );
        szToken.append( check(elapsedtime) );
        szToken.append( FIELD_DELIM );
        szToken.append( "" );  // no clienttransactiontime in this overload
        szToken.append( FIELD_DELIM );
        szToken.append( check(checkpoint) );

        servicelgrPerf.log(FQCN, ServiceLevels.toLevel(level), szToken.toString(), null);
    }

    public void logPerformance(
    		String level,
    		String servicename,
    		String subservice1,
    		String subservice2,
    		String subservice3,
    		String pathway,
    		String custid,
    		String elapsedtime,
    		String clienttransactiontime,
    		String checkpoint) {

        String FIELD_DELIM = ";";
        final String LOGFILE_PREFIX = "PERFLOG";
        // Same ten-column layout as the overload above, with clienttransactiontime filled in from
        // its argument.
        StringBuffer szToken = new StringBuffer( LOGFILE_PREFIX );

        szToken.append( FIELD_DELIM );
        szToken.append( check(servicename) );
        szToken.append( FIELD_DELIM );
        szToken.append( check(subservice1) );
        szToken.append( FIELD_DELIM );
        szToken.append( check(subservice2) );
        szToken.append( FIELD_DELIM );
        szToken.append( check(subservice3) );
        szToken.append( FIELD_DELIM );
        szToken.append( check(pathway) );
        szToken.append( FIELD_DELIM );
        szToken.append( check(custid) );
        szToken.append( FIELD_DELIM );
        szToken.append( check(elapsedtime) );
        szToken.append( FIELD_DELIM );
        szToken.append( check(clienttransactiontime) );
        szToken.append( FIELD_DELIM );
        szToken.append( check(checkpoint) );

        servicelgrPerf.log(FQCN, ServiceLevels.toLevel(level), szToken.toString(), null);
    }

    /**
     * Logs a message with the Severity Level.
     * 
     * @param level
     *            level at which the log is to be made
     * @param msg
     *            to output to log
     */
    public void logSeverity(String level, Object msg) {
        servicelgr.log(FQCN, ServiceLevels.toLevel(level),msg, null);
    }

    /**
     * Logs a message and exception with the Severity Level.
     * 
     * @param level
     *            level at which the log is to be made
     * @param msg
     *            to output to log
     * @param th
     *            to log
     */
    public void logSeverity(String level, Object msg, Throwable th) {
        servicelgr.log(FQCN, ServiceLevels.toLevel(level),msg, th);
    }

    /**
     * Logs a message with the Org Level.
     * 
     * @param msg
     *            to output to log
     */
    public void warn(Object msg) {
        servicelgrOrg.log(FQCN, Level.WARN,msg, null);
    }

    /**
     * Logs a message and exception with the Org Level.
     * 
     * @param msg
     *            to output to log
     * @param th
     *            to log
     */
    public void warn(Object msg, Throwable th) {
        servicelgrOrg.log(FQCN, Level.WARN,msg, th);
    }
}
