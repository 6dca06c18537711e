package com.att.edb.dispatcher.util;

import com.att.edb.common.dispatcher.DborRequest;
import com.att.edb.common.dispatcher.DborWsRequest;
import com.att.edb.common.exceptions.ApplicationException;
import com.att.edb.common.exceptions.DborErrorCodesConstants;
import com.att.edb.common.servicelogger.ServiceLevelsConstant;
import com.att.edb.common.servicelogger.ServiceLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.TextMessage;
import javax.naming.NamingException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.NDC;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.jdom.xpath.XPath;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import weblogic.jms.extensions.WLMessageProducer;

public class DispatcherUtils
{
	private static ServiceLogger logger;
	private static com.att.edb.common.util.GuidGenerator guidGenerator;
	private static ServiceLocator serviceLocator;
	private static XMLReader parser;
	private static DispatcherConfig configObj;
	/**
	 * Starts at 0 so the first reloadConfig call reloads the file even though the static block
	 * already loaded it. File.lastModified returns 0 for a missing file, so a missing file never
	 * passes the timestamp check.
	 */
	private static long configFileLastModified = 0;
	
	// Cache application config data, service level type information
	static
	{
		try
		{
			// Configuration loads before the service locator. If loading fails, the locator is not
			// fetched here; getServiceLocator fetches it lazily later.
			loadConfig();
			serviceLocator = ServiceLocator.getInstance();
		}
		catch(NamingException ne)
		{
			logger = DispatcherUtils.getLogger();
			logger.logSeverity(ServiceLevelsConstant.SEVERITY3, "Naming Exception", ne);
		}
		catch(ApplicationException ae)
		{
			logger = DispatcherUtils.getLogger();
			logger.logSeverity(ServiceLevelsConstant.SEVERITY3, "Application Exception", ae);
			DispatcherUtils.logNestedException(ae);
		}
	}
	
	/**
	* Processes a request. 
	* 
	* @param		The input XML request.
	* @return		The XML response.
	*/ 
	public static String process(String serviceType, String queryType, String requestXml)
	{
		DborRequest request = null;
		String guid = null;
		
		try
		{
			// Checked before any guid or NDC context is set up. The error response carries the
			// exception's own code and message.
			if(serviceType == null || serviceType.equals(""))
			{
				throw new ApplicationException("Dispatcher", DborErrorCodesConstants.INVALID_INPUT_ERROR_CODE, "Type, length, format or value is invalid: Service Type");
			}
			if(requestXml == null || requestXml.equals(""))
			{
				throw new ApplicationException("Dispatcher", DborErrorCodesConstants.INVALID_INPUT_ERROR_CODE, "Type, length, format or value is invalid: Input Request Invalid");
			}
			logger = DispatcherUtils.getLogger();
			guid = DispatcherUtils.getGuid();
			NDC.clear();
			NDC.push(guid);
			// The casts pick the request-based overload. With two bare nulls, the call would be
			// ambiguous against the eight-String overload. With null requests, the transaction
			// name falls back to serviceType-queryType.
			DispatcherUtils.logPerformanceInfo(ServiceLevelsConstant.PERFORMANCE1, (DborRequest) null, (DborWsRequest) null, "E1", serviceType + "-" + queryType, "OK", "", "");
			logger.logSeverity(ServiceLevelsConstant.SEVERITY7, "Validating input XML request");
			DispatcherUtils.validateInputRequest(requestXml);
			logger.logSeverity(ServiceLevelsConstant.SEVERITY7, "Parsing input XML request");
			request = DispatcherUtils.parseInputRequest(requestXml);
			// The ServiceType and QueryType arguments overwrite the values parsed from the request
			// header.
			request.getParameterMap().remove("ServiceType");
			request.getParameterMap().remove("QueryType");
			request.put("ServiceType", serviceType);
			request.put("QueryType", queryType);
		}
		catch(ApplicationException ae)
		{
			logger = DispatcherUtils.getLogger();
			logger.logSeverity(ServiceLevelsConstant.SEVERITY3, "Application Exception", ae);
			DispatcherUtils.logNestedException(ae);
			return DispatcherUtils.getErrorResponseMessage(ae);
		}
		// perfLogDone=true stops the inner process from logging E1/E10 a second time, and reuses
		// this guid. The inner process catches its own ApplicationException, so a String always
		// comes back.
		String response = DispatcherUtils.process(request, null, true, guid);
		// Size is characters divided by 1000. For example, a 2500-character response logs
		// "DataSizeKB=2.5".
		DispatcherUtils.logPerformanceInfo(ServiceLevelsConstant.PERFORMANCE1, (DborRequest) null, (DborWsRequest) null, "E10", serviceType + "-" + queryType, "OK", DispatcherUtils.getPerfFactor(response), "");
		return response;
	}
	
	/**
	* Processes a request. 
	* 
	* @param	An object of DborRequest which contains all the input values.
	* @return	The XML response.
	*/ 
	public static String process(DborRequest request)
	{
		return process(request, null, false, null);
	}
	
	/**
	* Processes a web service request. 
	* 
	* @param	An object of DborWsRequest which contains all the input values.
	* @return	The XML response.
	*/ 
	public static String process(DborWsRequest request)
	{
		return process(null, request, false, null);
	}
	
	/**
	* Processes a request. 
	* 
	* @param		The source application that sent this request.
	* @param		The input XML request.
	* @return		The XML response.
	*/ 
	public static String process(String sourceApplication, String requestXml)
	{
		DborRequest request = null;
		String guid = null;
		String xsl = null;
		
		try
		{
			logger = DispatcherUtils.getLogger();
			guid = DispatcherUtils.getGuid();
			// The raw request is logged before it is checked.
			logger.logSeverity(ServiceLevelsConstant.SEVERITY7, "Received input XML request: " + requestXml);
			if(sourceApplication == null || sourceApplication.equals(""))
			{
				throw new ApplicationException("Dispatcher", DborErrorCodesConstants.INVALID_INPUT_ERROR_CODE, "Type, length, format or value is invalid: Source Application");
			}
			if(requestXml == null || requestXml.equals(""))
			{
				throw new ApplicationException("Dispatcher", DborErrorCodesConstants.INVALID_INPUT_ERROR_CODE, "Type, length, format or value is invalid: Input Request Invalid");
			}
			NDC.clear();
			NDC.push(guid);
			
			DispatcherUtils.logPerformanceInfo(ServiceLevelsConstant.PERFORMANCE1, (DborRequest) null, (DborWsRequest) null, "E1", "NameHolder", "OK", "", "");
			logger.logSeverity(ServiceLevelsConstant.SEVERITY7, "Retrieving transormation XSL from configuration file");
			// null when there is no configuration or no entry for the source application.
			Properties props = DispatcherUtils.getApplicationProperties(sourceApplication);
			// Check for formatter for formatting request
			if(props != null)
			{
				xsl = props.getProperty("RequestFormatter");
			}
			// If formatter isn't set, request is in DBOR format
			if(xsl == null)
			{
				logger.logSeverity(ServiceLevelsConstant.SEVERITY7, "Transformation XSL not configured so assume that the request is in universal request format");
				request = DispatcherUtils.parseInputRequest(requestXml);
			}
			// If formatter is set, request is in custom format. Call the transformer to get the common request header.
			else
			{
				logger.logSeverity(ServiceLevelsConstant.SEVERITY7, "Transformation XSL found. Transforming the input XML to generate the standard header XML fragment.");
				request = DispatcherUtils.getRequestObject(sourceApplication, requestXml, xsl);
			}
		}
		catch(ApplicationException ae)
		{
			logger = DispatcherUtils.getLogger();
			logger.logSeverity(ServiceLevelsConstant.SEVERITY3, "Application Exception", ae);
			DispatcherUtils.logNestedException(ae);
			// This overload hides the specific error and always returns the generic 00011
			// response.
			return DispatcherUtils.getGenericErrorResponseMessage();
		}
		String response = DispatcherUtils.process(request, null, true, guid);
		// With a non-null request, the transaction name is built from its ServiceType and
		// QueryType.
		DispatcherUtils.logPerformanceInfo(ServiceLevelsConstant.PERFORMANCE1, request, null, "E10", null, "OK", DispatcherUtils.getPerfFactor(response), "");
		return response;
	}
	
	/**
	* Processes a request that has its own timeout value. The request is processed only if the
	* timeout value is set either in the input request or for the particular source application 
	* in the configuration file. If not the request is not processed.
	* 
	* @param		The request object.
	* @return		The XML response.
	*/ 
	public static String processWithTimeout(DborRequest request)
	{
		String sourceApplication = null;
		String syncIndicator = null;
		
		try
		{
			if(request != null)
			{
				// check() makes these non-null.
				sourceApplication = DispatcherUtils.check(request.getParameter("SourceApplication"));
				syncIndicator = DispatcherUtils.check(request.getParameter("SyncIndicator"));
			}
			// Only the exact value "Synchronous" is accepted; timeouts are refused for every other
			// indicator.
			if(syncIndicator != null && !syncIndicator.trim().equals("") && syncIndicator.equals("Synchronous"))
			{
				if(sourceApplication != null && !sourceApplication.trim().equals(""))
				{
					String timeoutStr = (String) request.getParameter("Timeout");
					// The request's Timeout wins over the source application's configured Timeout.
					if(timeoutStr == null || timeoutStr.equals(""))
					{
						logger.logSeverity(ServiceLevelsConstant.SEVERITY7, "Timeout information not set in the input. Retrieving from configuration file.");
						Properties appProps = DispatcherUtils.getApplicationProperties(sourceApplication);
						if(appProps != null)
						{
							timeoutStr = DispatcherUtils.check(appProps.get("Timeout"));
						}
					}
					if(timeoutStr != null && !timeoutStr.trim().equals(""))
					{
						int timeout = 0;
						try
						{
							// Must be a plain integer. "30 " or "30s" fails and is reported as
							// 00011.
							timeout = Integer.parseInt(timeoutStr);
						}
						catch(NumberFormatException nfe)
						{
							throw new ApplicationException("Dispatcher", DborErrorCodesConstants.PROCESSING_ERROR_CODE, "Processing error occurred", nfe);
						}
						TimedWorker worker = null;
						worker = new TimedWorker(timeout, request);
						return worker.process();
					}
					else
					{
						logger.logSeverity(ServiceLevelsConstant.SEVERITY2, "Timeout information not specified both in the input request and in the configuration file.");
						throw new ApplicationException("Dispatcher", DborErrorCodesConstants.PROCESSING_ERROR_CODE, "Processing error occurred");
					}
				}
				else
				{
					throw new ApplicationException("Dispatcher", DborErrorCodesConstants.INVALID_INPUT_ERROR_CODE, "Type, length, format or value is invalid: Source Application");
				}
			}
			else
			{
				throw new ApplicationException("Dispatcher", DborErrorCodesConstants.INVALID_INPUT_ERROR_CODE, "Type, length, format or value is invalid: Sync Indicator. Timeout is supported only for synchronous requests.");
			}
		}
		catch(ApplicationException ae)
		{
			logger.logSeverity(ServiceLevelsConstant.SEVERITY3, "Application Exception", ae);
			DispatcherUtils.logNestedException(ae);
			try
			{
				// sourceApplication may be null here, in which case no formatter is found.
				String finalResponse = DispatcherUtils.formatResponse(sourceApplication, null, request, null, null, ae, null);
				return finalResponse;
			}
			catch(ApplicationException ae2)
			{
				logger.logSeverity(ServiceLevelsConstant.SEVERITY3, "Application Exception", ae2);
				DispatcherUtils.logNestedException(ae2);
				return DispatcherUtils.getGenericErrorResponseMessage();
			}
		}
	}
	
	/**
	 * Handles a common services call: invokes the method resolved by the InlineDispatcher 
	 * and returns its response to the client.
	 */
	public static Object dborCommonServices()
	{
		Properties props = null;
		MethodInfo mi = null;
		String guid = null;
		
		try
		{
			props = new Properties();
			// Passed to the formatter so it can tell this call path apart from the others.
			props.put("NewWSDesignPattern", "true");
			logger = DispatcherUtils.getLogger();
			guid = DispatcherUtils.getGuid();
			NDC.clear();
			NDC.push(guid);
			logger.logSeverity(ServiceLevelsConstant.SEVERITY7, "Invoked DBOR common services method");
			// Nine arguments select the String overload, so client id, system name and sync
			// indicator are logged as null.
			DispatcherUtils.logPerformanceInfo(ServiceLevelsConstant.PERFORMANCE1, null, null, null, "NameHolder", "E1", "OK", "", "");
			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			logger.logSeverity(ServiceLevelsConstant.SEVERITY7, "Invoking the actual method");
			mi = new InlineDispatcher().getMethodToInvoke(cl);
			DispatcherUtils.logPerformanceInfo(ServiceLevelsConstant.PERFORMANCE2, null, null, null, mi.getClassName() + "-" + mi.getMethodName(), "E2", "OK", "", "");
			// Exceptions from the invoked method arrive wrapped in InvocationTargetException;
			// handleException unwraps them.
			Object obj = mi.method.invoke(mi.obj, mi.params);
			logger.logSeverity(ServiceLevelsConstant.SEVERITY7, "Response obtained from the actual method. Post processing it and returning to the client.");
			DispatcherUtils.logPerformanceInfo(ServiceLevelsConstant.PERFORMANCE2, null, null, null, mi.getClassName() + "-" + mi.getMethodName(), "E9", "OK", "", "");
			// Only String results go through the response formatter; other objects are returned
			// untouched.
			if (obj instanceof String)
			{
				String finalResponse = DispatcherUtils.formatResponse(mi.getClassName(), null, null, null, (String) obj, null, props);
				DispatcherUtils.logPerformanceInfo(ServiceLevelsConstant.PERFORMANCE1, null, null, null, mi.getClassName() + "-" + mi.getMethodName(), "E10", "OK", DispatcherUtils.getPerfFactor(finalResponse), "");
				return finalResponse;
			}
			else
			{
				DispatcherUtils.logPerformanceInfo(ServiceLevelsConstant.PERFORMANCE1, null, null, null, mi.getClassName() + "-" + mi.getMethodName(), "E10", "OK", "", "");
				return obj;
			}
		}
		catch (Throwable t)
		{
			try
			{
				// handleException always throws, so this catch always runs. The generic response
				// below is reached only when formatting the error fails or mi is not known.
				handleException(t);
			}
			catch(ApplicationException ae)
			{
				logger.logSeverity(ServiceLevelsConstant.SEVERITY3, "Application Exception", ae);
				DispatcherUtils.logNestedException(ae);
				// Without mi the method, and so its formatter, is unknown.
				if(mi != null)
				{
					try
					{
						DispatcherUtils.logPerformanceInfo(ServiceLevelsConstant.PERFORMANCE1, null, null, null, mi.getClassName() + "-" + mi.getMethodName(), "E10", ae.getErrorCode(), "", "");
						logger.logSeverity(ServiceLevelsConstant.SEVERITY7, "Returning an error response to the client");
						return DispatcherUtils.formatResponse(mi.getClassName(), null, null, null, null, ae, props);
					}
					catch(ApplicationException ae2)
					{
						logger.logSeverity(ServiceLevelsConstant.SEVERITY3, "Application Exception", ae2);
						DispatcherUtils.logNestedException(ae2);
					}
				}
			}
			logger.logSeverity(ServiceLevelsConstant.SEVERITY7, "Returning a generic error response to the client");
			return DispatcherUtils.getGenericErrorResponseMessage();
		}
	}
	
	/**
	* Saves request information to the persistent request queue.
	* 
	* @param		Correlation ID for this request.
	* @param		The source application that sent this request.
	* @param		The type of data being requested - Customer, Order etc.
	* @param		The query type to use - ByPIN, ByName etc.
	*/ 
	public static void saveRequestInfo(String correlationId, String sourceApplication, String serviceType, String queryType) throws ApplicationException
	{
		try
		{
			if(correlationId == null || correlationId.equals(""))
			{
				throw new ApplicationException("Dispatcher", DborErrorCodesConstants.INVALID_INPUT_ERROR_CODE, "Type, length, format or value is invalid: Correlation ID");
			}
			if(sourceApplication == null || sourceApplication.equals(""))
			{
				throw new ApplicationException("Dispatcher", DborErrorCodesConstants.INVALID_INPUT_ERROR_CODE, "Type, length, format or value is invalid: Source Application");
			}
			Properties props = new Properties();
			props.put("CorrelationId", DispatcherUtils.check(correlationId));
			props.put("SourceApplication", DispatcherUtils.check(sourceApplication));
			// check() turns a null service or query type into "", since Properties rejects null
			// values.
			props.put("ServiceType", DispatcherUtils.check(serviceType));
			props.put("QueryType", DispatcherUtils.check(queryType));
			props.put("External", "False");
			// The body is an empty String, which is non-null and so still sent persistently. The
			// record lives in the message properties, which getRequestInfoFromQueue reads back by
			// CorrelationId.
			DispatcherUtils.send("com.att.edb.dispatcher.messaging.DborRequestQueue", "", props, true);
		}
		catch(ApplicationException ae)
		{
			logger = DispatcherUtils.getLogger();
			logger.logSeverity(ServiceLevelsConstant.SEVERITY3, "Application Exception", ae);
			DispatcherUtils.logNestedException(ae);
			throw ae;
		}
	}
	
	/**
	* Puts an object into a JMS queue identified by the queue name. The object can be a String or a non-String.
	* 
	* @param		Name of the queue to which the message must be sent
	* @param		Message object
	* @param		A Properties object of headers to attach to the message
	*/ 
	public static void send(String queueName, Object msg, Properties props) throws ApplicationException
	{
		DispatcherUtils.send(queueName, msg, props, false);
	}
	
	/**
	* Invokes the response formatter.
	* 
	* @param		Source application
	* @param		XML string request object, if applicable
	* @param		Request object, if applicable
	* @param		Web service Request object, if applicable
	* @param		XML String response object from session facade, if applicable
	* @param		Exception object, if applicable
	* @param		Properties. Used when AsyncResponse needs to be returned
	* @return		Formatted response
	*/
	public static String formatResponse(String sourceApplication, String requestStr, DborRequest request, DborWsRequest wsRequest, String response, Throwable throwable, Properties props) throws ApplicationException
	{
		try
		{
			String formatterName = DispatcherUtils.getResponseFormatter(sourceApplication);
			// Formatter is the ResponseFormatter property of the source application. Without one,
			// the raw response is returned, which is null for acknowledgements and errors.
			if(formatterName != null && !formatterName.trim().equals(""))
			{
				serviceLocator = DispatcherUtils.getServiceLocator();				
				Object objRef = serviceLocator.getEJBHomeObject(formatterName);
				Class homeClass = objRef.getClass();
				Method methodCreate = homeClass.getMethod("create", null); 
				Object bean = methodCreate.invoke(objRef, null);
				Class[] args = new Class[6];
				args[0] = String.class;
				args[1] = DborRequest.class;
				args[2] = DborWsRequest.class;
				args[3] = String.class;
				args[4] = Throwable.class;
				args[5] = Properties.class;
				// The formatter bean must expose format(String, DborRequest, DborWsRequest,
				// String, Throwable, Properties) with exactly these parameter types.
				Method methodCall = bean.getClass().getMethod("format", args);
				Object[] params = new Object[6];
				params[0] = requestStr;
				params[1] = request;
				params[2] = wsRequest;
				params[3] = response;
				params[4] = throwable;
				params[5] = props;
				return (String) methodCall.invoke(bean, params);
			}
			else
			{
				return response;
			}
		}
		catch(Throwable t)
		{
			try
			{
				handleException(t);
			}
			catch(ApplicationException ae)
			{
				logger = DispatcherUtils.getLogger();
				logger.logSeverity(ServiceLevelsConstant.SEVERITY3, "Application Exception", ae);
				DispatcherUtils.logNestedException(ae);
				// Rethrown so callers can fall back to the generic error response.
				throw ae;
			}
			return DispatcherUtils.getGenericErrorResponseMessage();
		}
	}
	
	/**
	 * Dispatches the request to the required session facade.
	 * @param		The DborRequest object
	 * @param		The DborWsRequest object
	 * @return		XML string response
	 * @throws		ApplicationException from the dispatcher
	 */
	public static String dispatch(DborRequest request, DborWsRequest wsRequest) throws ApplicationException
	{
		boolean mapStyleRequest = false;
		// A DborRequest takes precedence; wsRequest is used only when request is null.
		if(request != null) mapStyleRequest = true; 
		
		String serviceType = null;
		if(mapStyleRequest)
		{
			serviceType = (String) request.getParameter("ServiceType");
		}
		else
		{
			serviceType = wsRequest.getServiceType();
		}
		// null when there is no configuration or no Facade mapped to the service type; that ends
		// in error 00011.
		String sessionFacade = DispatcherUtils.getSessionFacade(serviceType);
		if(sessionFacade != null)
		{
			try
			{
				DispatcherUtils.logPerformanceInfo(ServiceLevelsConstant.PERFORMANCE2, request, wsRequest, "E2", null, "OK", "", "");
				return DispatcherUtils.invokeSessionFacade(sessionFacade, request, wsRequest);
			}
			catch(Throwable t)
			{
				try
				{
					DispatcherUtils.handleException(t);
				}
				catch(ApplicationException ae)
				{
					// E9 is logged here only on failure; on success, the caller logs it.
					DispatcherUtils.logPerformanceInfo(ServiceLevelsConstant.PERFORMANCE2, request, wsRequest, "E9", null, ae.getErrorCode(), "", "");
					throw ae;
				}
			}
		}
		else
		{
			logger = DispatcherUtils.getLogger();
			logger.logSeverity(ServiceLevelsConstant.SEVERITY3, "Session facade not configured for service type: " + serviceType);
			throw new ApplicationException("Dispatcher", DborErrorCodesConstants.PROCESSING_ERROR_CODE, "Processing error occurred");
		}
		return null;
	}	

	/**
	 * Resends a response to the callback address by putting the response into a persistent queue
	 * @param		Number of retries to be attempted
	 * @param		Delay between retries in milliseconds
	 * @param		Response message
	 * @param		JMS message from the response queue
	 * @throws		If an exception occurs
	 */
	public static void resendResponse(int retries, long frequency, String finalResponse, Message msg) throws ApplicationException
	{
		try
		{
			if(retries < 1)
			{
				throw new ApplicationException("Dispatcher", DborErrorCodesConstants.INVALID_INPUT_ERROR_CODE, "Type, length, format or value is invalid: Callback retries zero or negative");
			}
			// The count is decremented before resending. For example, retries=3 is resent with
			// CallbackRetries "2"; retries=1 is resent with "0", which a later call rejects.
			retries--;
			Properties props = DispatcherUtils.getProperties(msg);
			props.put("CallbackRetries", retries + "");
			// frequency becomes the delivery delay in milliseconds.
			DispatcherUtils.send("com.att.edb.dispatcher.messaging.DborResponseQueue", finalResponse, props, true, frequency);
		}
		catch(Throwable t)
		{
			// The retries check above is caught here too, so its 00008 ends up nested inside a
			// 00011.
			throw new ApplicationException("Dispatcher", DborErrorCodesConstants.PROCESSING_ERROR_CODE, "Processing error occurred", t);
		}
	}
	
	/**
	 * Converts an XML string to a Document object
	 * @param		xml String		The string to be converted			
	 * @return		Document the converted XML string as a Java document
	 */
	public static Document xmlStringToDocument(String s) throws IOException, JDOMException
    {
        // Create a reader object from the input string
        InputSource is = new InputSource(new StringReader(s));
       
        // Create a SAXBuilder object to parse the input string
        SAXBuilder sb = new SAXBuilder();

        // Do not resolve external entities
        sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
        sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

        // Return the document object
        return sb.build(is);
    }

	/**
	 * Converts a Java document to an XML string
	 * @param		Document The document to be converted			
	 * @return		String	the converted XML string
	 */
    public static String xmlDocumentToString(Document doc) throws IOException, JDOMException
    {
        // Create the outputter object to be used later
        XMLOutputter p = new XMLOutputter();

        // format as utf-8 
        p.setEncoding("UTF-8");

        // create a reader for the XML document to be converted
        CharArrayWriter caw = new CharArrayWriter();
        p.output(doc, (new BufferedWriter(caw)));

        // return the CharArrayWriter as a String
        return caw.toString();
    }

	/* Retrieves a logger object that can be used for logging messages */
	public static ServiceLogger getLogger()
	{
		if(logger == null)
		{
			// The relative path resolves against the process working directory.
			logger = ServiceLogger.getInstance("./conf/DispatcherLogConf.xml");
		}
		return logger; 
	}

	/* Retrieves a guid object that can be used for generating unique id */
	public static String getGuid() throws ApplicationException
	{
		if(guidGenerator == null)
		{
			guidGenerator = new com.att.edb.common.util.GuidGenerator();
		}
		return guidGenerator.getGuid();
	}

	/**
	 * Retrieves a properties object that has properties configured for a particular source application
	 * @param		String the source application for which the config must be retrieved
	 * @return		Properties object having the configuration or null if not set
	 */
	public static Properties getApplicationProperties(String sourceApplication) throws ApplicationException
	{
		// Re-checks the file on every call, so edits to the configuration take effect without a
		// restart.
		DispatcherUtils.reloadConfig();
		if(configObj != null)
		{
			return configObj.getApplicationProperties(sourceApplication);
		}
		return null;
	}
	
	/**
	 * Logs performance information
	 * @param		String Severity
	 * @param		DborRequest object
	 * @param		DborWsRequest object
	 * @param		Event ID
	 * @param		Transaction name
	 * @param		Transaction result
	 * @param		Performance factor
	 * @param		Transaction data
	 */
	public static void logPerformanceInfo(String severity, DborRequest request, DborWsRequest wsRequest, String eventId, String transactionName, String txResultIndicator, String perfFactor, String txData)
	{
		String clientRequestId = null;
		String systemName = null;
		String syncIndicator = null;
		String txName = "";
		String serviceType = null;
		String queryType = null;
		if (request != null)
		{
			clientRequestId = DispatcherUtils.check(request.getParameter("CorrelationId"));
			systemName = DispatcherUtils.check(request.getParameter("SourceApplication"));
			syncIndicator = DispatcherUtils.check(request.getParameter("SyncIndicator"));
			serviceType = DispatcherUtils.check(request.getParameter("ServiceType"));
			queryType = DispatcherUtils.check(request.getParameter("QueryType"));
		}
		else if(wsRequest != null)
		{
			clientRequestId = DispatcherUtils.check(wsRequest.getCorrelationId());
			systemName = DispatcherUtils.check(wsRequest.getSourceApplication());
			syncIndicator = DispatcherUtils.check(wsRequest.getSyncIndicator());
			serviceType = DispatcherUtils.check(wsRequest.getServiceType());
			queryType = DispatcherUtils.check(wsRequest.getQueryType());
		}
		// check turns nulls into "", so whenever request or wsRequest is given, the name is always
		// serviceType-queryType and transactionName is ignored. For example, "Customer-ByPIN", or
		// "-" when both are absent. transactionName is used only when both request objects are
		// null.
		if(serviceType != null && queryType != null)
		{
			txName = serviceType + "-" + queryType;
		}
		else
		{
			txName = transactionName;
		}
		DispatcherUtils.logPerformanceInfo(severity, clientRequestId, systemName, syncIndicator, txName, eventId, txResultIndicator, perfFactor, txData);
	}
	
	/**
	 * Logs performance information
	 * @param		String Severity
	 * @param		Client request ID
	 * @param		Source application
	 * @param		Sync indicator
	 * @param		Transaction name
	 * @param		Event ID
	 * @param		Transaction result
	 * @param		Transaction data
	 */
	public static void logPerformanceInfo(String severity, String clientRequestId, String systemName, String syncIndicator, String txName, String eventId, String txResultIndicator, String txData)
	{
		logger = DispatcherUtils.getLogger();
		logger.logPerformance(severity, clientRequestId, systemName, syncIndicator, txName, "", eventId, txResultIndicator, "", txData);
	}
	
	/**
	 * Logs performance information
	 * @param		String Severity
	 * @param		Client request ID
	 * @param		Source application
	 * @param		Sync indicator
	 * @param		Transaction name
	 * @param		Event ID
	 * @param		Transaction result
	 * @param		Performance factor
	 * @param		Transaction data
	 */
	public static void logPerformanceInfo(String severity, String clientRequestId, String systemName, String syncIndicator, String txName, String eventId, String txResultIndicator, String perfFactor, String txData)
	{
		logger = DispatcherUtils.getLogger();
		logger.logPerformance(severity, clientRequestId, systemName, syncIndicator, txName, "", eventId, txResultIndicator, perfFactor, txData);
	}
	
	/**
	 * Logs nested exceptions
	 * @param		ApplicationException object on which nested exceptions are called 
	 */
	public static void logNestedException(ApplicationException ae)
	{
		if(ae != null)
		{
			Throwable t = ae.getNestedException();
			if(t != null)
			{
				logger.logSeverity(ServiceLevelsConstant.SEVERITY3, "Nested Exception", t);
			}
		}
	}
	
	/**
	 * Fixed 00011 body that bypasses any formatter. It is used when even formatting the error
	 * fails.
	 */
	public static String getGenericErrorResponseMessage()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\"?>");
		sb.append("<DBORResponse>");
		sb.append("<Header>");
		sb.append("<Status>");
		sb.append("FAILURE");
		sb.append("</Status>");
		sb.append("<ErrorCode>");
		sb.append(DborErrorCodesConstants.PROCESSING_ERROR_CODE);
		sb.append("</ErrorCode>");
		sb.append("<ErrorMessage>");
		sb.append("Processing error occurred");
		sb.append("</ErrorMessage>");
		sb.append("</Header>");
		sb.append("</DBORResponse>");
		return sb.toString();
	}
	
	/**
	 * Always throws; callers rely on this to turn any Throwable into an ApplicationException.
	 */
	public static void handleException(Throwable t) throws ApplicationException
	{
		if(t instanceof java.lang.reflect.InvocationTargetException)
		{
			// Only one level is unwrapped: the target's own ApplicationException passes through
			// with its own code. Any other target is wrapped as 00011.
			Throwable t2 = ((InvocationTargetException) t).getTargetException(); 
			if(t2 instanceof ApplicationException)
			{
				throw (ApplicationException) t2;
			}
			else
			{
				throw new ApplicationException("Dispatcher", DborErrorCodesConstants.PROCESSING_ERROR_CODE, "Processing error occurred", t2);
			}
		}
		else
		{
			throw new ApplicationException("Dispatcher", DborErrorCodesConstants.PROCESSING_ERROR_CODE, "Processing error occurred", t);
		}
	}
	
	/**
	* Processes a request. Called from the public process methods.
	* 
	* @param		The DborRequest object or null
	* @param		The DborWsRequest object or null
	* @param		If performance logging is already done
	* @param		The guid, if already generated 
	* @return		XML string response
	*/ 
	private static String process(DborRequest request, DborWsRequest wsRequest, boolean perfLogDone, String guid) 	
	{
		String requestStr = null;
		String response = null;
		String finalResponse = null;
		String syncIndicator = null;
		String sourceApplication = null;
		String correlationId = null;
		String serviceType = null;
		String queryType = null;
		
		/* This is a try catch block which catches ApplicationException thrown by the called methods */
		try
		{
			logger = DispatcherUtils.getLogger();
			logger.logSeverity(ServiceLevelsConstant.SEVERITY7, "Processing input request");
			if(!perfLogDone)
			{
				guid = DispatcherUtils.getGuid();
				NDC.clear();
				NDC.push(guid);
				DispatcherUtils.logPerformanceInfo(ServiceLevelsConstant.PERFORMANCE1, request, wsRequest, "E1", null, "OK", "", "");
			}
			if(request != null)	
			{
				serviceType = DispatcherUtils.check(request.getParameter("ServiceType"));
				syncIndicator = DispatcherUtils.check(request.getParameter("SyncIndicator"));
				sourceApplication = DispatcherUtils.check(request.getParameter("SourceApplication"));
				requestStr = DispatcherUtils.check(request.getParameter("Request"));
			}
			else if(wsRequest != null)
			{
				serviceType = wsRequest.getServiceType();
				syncIndicator = wsRequest.getSyncIndicator();
				sourceApplication = wsRequest.getSourceApplication();
			}
			// A sync indicator is required. Requests other than AsyncResponse must also name a
			// service type and source application. An AsyncResponse gets them back from the stored
			// request info.
			if(syncIndicator != null && !syncIndicator.trim().equals(""))
			{
				if(!syncIndicator.equals("AsyncResponse"))
				{
					if(serviceType == null || serviceType.trim().equals(""))
					{
						throw new ApplicationException("Dispatcher", DborErrorCodesConstants.INVALID_INPUT_ERROR_CODE, "Type, length, format or value is invalid: Service Type");
					}
					if(sourceApplication == null || sourceApplication.trim().equals(""))
					{
						throw new ApplicationException("Dispatcher", DborErrorCodesConstants.INVALID_INPUT_ERROR_CODE, "Type, length, format or value is invalid: Source Application");
					}
				}
				if(syncIndicator.equals("Synchronous"))
				{
					/* Session Facade invocation */
					if(request != null || wsRequest != null)
					{
						logger.logSeverity(ServiceLevelsConstant.SEVERITY7, "Dispatching a synchronous request to session facade");
						response = DispatcherUtils.dispatch(request, wsRequest);
						DispatcherUtils.logPerformanceInfo(ServiceLevelsConstant.PERFORMANCE2, request, wsRequest, "E9", null, "OK", "", "");
						logger.logSeverity(ServiceLevelsConstant.SEVERITY7, "Formatting response from session facade");
						finalResponse = DispatcherUtils.formatResponse(sourceApplication, requestStr, request, null, response, null, null);
						if(!perfLogDone)
						{
							DispatcherUtils.logPerformanceInfo(ServiceLevelsConstant.PERFORMANCE1, request, wsRequest, "E10", null, "OK", DispatcherUtils.getPerfFactor(finalResponse), "");
						}
						logger.logSeverity(ServiceLevelsConstant.SEVERITY7, "Final response: " + finalResponse);
						return finalResponse;
					}	
					else
					{
						throw new ApplicationException("Dispatcher", DborErrorCodesConstants.INVALID_INPUT_ERROR_CODE, "Type, length, format or value is invalid: Input Request Invalid");
					}
				}
				else
				{
					// Every indicator other than Synchronous, including unrecognised values, takes
					// the asynchronous path.
					if(request != null)
					{
						correlationId = DispatcherUtils.check(request.getParameter("CorrelationId"));
					}
					else
					{
						// syncIndicator is only ever read from one of the two request objects, so
						// reaching here with request null means wsRequest is non-null.
						correlationId = wsRequest.getCorrelationId();
					}
					if(correlationId == null || correlationId.trim().equals(""))
					{
						throw new ApplicationException("Dispatcher", DborErrorCodesConstants.INVALID_INPUT_ERROR_CODE, "Type, length, format or value is invalid: Correlation ID");
					}
					if(syncIndicator.equals("AsyncResponse"))
					{
						logger.logSeverity(ServiceLevelsConstant.SEVERITY7, "Asynchronous response received.");
						// receiveNoWait with AUTO_ACKNOWLEDGE removes the stored message. Only the
						// first AsyncResponse for a correlation id finds it; later ones get the
						// generic error.
						Properties props = DispatcherUtils.getRequestInfoFromQueue(correlationId);
						if(props == null)
						{
							return DispatcherUtils.getGenericErrorResponseMessage();
						}
						else
						{
							sourceApplication = props.getProperty("SourceApplication");
							logger.logSeverity(ServiceLevelsConstant.SEVERITY7, "Source application read from persistent queue for request with correlation id " + correlationId + " is " + sourceApplication);
							serviceType = props.getProperty("ServiceType");
							queryType = props.getProperty("QueryType");
							if(request != null)
							{
								// check() in the reader turns missing values into "", so these
								// puts receive "" rather than null.
								if(serviceType != null) request.put("ServiceType", serviceType);
								if(queryType != null) request.put("QueryType", queryType);
							}
							else if(wsRequest != null)
							{
								wsRequest.setServiceType(serviceType);
								wsRequest.setQueryType(queryType);
							}
						}
					}
					else
					{
						logger.logSeverity(ServiceLevelsConstant.SEVERITY7, "Asynchronous request received.");
					}
					
					/* Save request information */
					String callbackURI = null;
					String callbackURIType = null;
					String retries = null;
					String frequency = null;
					if(request != null)
					{
						callbackURI = DispatcherUtils.check(request.getParameter("CallbackURI"));
						callbackURIType = DispatcherUtils.check(request.getParameter("CallbackURIType"));
					}
					else if(wsRequest != null)
					{
						callbackURI = wsRequest.getCallbackURI();
						callbackURIType = wsRequest.getCallbackURIType();
					}
					// The request's callback URI wins. CallbackRetries and CallbackRetryInterval
					// come only from the configuration, and only when the request gives no URI.
					if(callbackURI == null || callbackURI.trim().equals(""))
					{
						logger.logSeverity(ServiceLevelsConstant.SEVERITY7, "Callback information not set in the input. Retrieving from configuration file.");
						Properties appProps = DispatcherUtils.getApplicationProperties(sourceApplication);
						if(appProps != null)
						{
							callbackURI = DispatcherUtils.check(appProps.get("CallbackURI"));
							callbackURIType = DispatcherUtils.check(appProps.get("CallbackURIType"));
							retries = DispatcherUtils.check(appProps.get("CallbackRetries"));
							frequency = DispatcherUtils.check(appProps.get("CallbackRetryInterval"));
						}
					}
					if(callbackURI != null && !callbackURI.trim().equals(""))
					{
						Properties props = new Properties();
						if(sourceApplication != null) props.put("SourceApplication", sourceApplication);
						if(correlationId != null) props.put("CorrelationId", correlationId);
						if(requestStr != null) props.put("Request", requestStr);
						if(callbackURI != null) props.put("CallbackURI", callbackURI);
						if(callbackURIType != null) props.put("CallbackURIType", callbackURIType);
						if(retries != null) props.put("CallbackRetries", retries);
						if(frequency != null) props.put("CallbackRetryInterval", frequency);
						if(serviceType != null) props.put("ServiceType", serviceType);
						if(queryType != null) props.put("QueryType", queryType);
						// Properties rejects null values, which is why the other puts are guarded.
						// guid is non-null here: either generated above or passed in by a public
						// process.
						props.put("GUID", guid);
						props.put("External", "True");
						logger.logSeverity(ServiceLevelsConstant.SEVERITY7, "Sending an asynchronous message to input queue");
						DispatcherUtils.logPerformanceInfo(ServiceLevelsConstant.PERFORMANCE3, request, wsRequest, "E1a", null, "OK", "", "");
						// The request object the caller handed in, DborRequest or DborWsRequest, is the
						// message body, sent as an ObjectMessage and non-persistent. The three-argument
						// send passes false.
						DispatcherUtils.send("com.att.edb.dispatcher.messaging.DborRequestQueue", request != null ? request : wsRequest, props);
						logger.logSeverity(ServiceLevelsConstant.SEVERITY7, "Returning an acknowledgement for the asynchronous message");
						// The acknowledgement is formatted with both the response and the
						// throwable null.
						finalResponse = DispatcherUtils.formatResponse(sourceApplication, requestStr, request, wsRequest, null, null, null);
						logger.logSeverity(ServiceLevelsConstant.SEVERITY7, "Acknowledgement: " + finalResponse);
						return finalResponse;
					}
					else
					{
						logger.logSeverity(ServiceLevelsConstant.SEVERITY2, "Callback information not specified both in the input request and in the configuration file.");
						throw new ApplicationException("Dispatcher", DborErrorCodesConstants.PROCESSING_ERROR_CODE, "Processing error occurred");
					}
				}
			}
			else
			{
				throw new ApplicationException("Dispatcher", DborErrorCodesConstants.INVALID_INPUT_ERROR_CODE, "Type, length, format or value is invalid: Sync Indicator");
			}
		}
		/* To call this block, throw must be called with the object thrown from a method in the previous try block */
		catch(ApplicationException ae)
		{
			logger.logSeverity(ServiceLevelsConstant.SEVERITY3, "Application Exception", ae);
			DispatcherUtils.logNestedException(ae);
			try
			{
				// response can be non-null here when dispatch succeeded and a later step failed.
				finalResponse = DispatcherUtils.formatResponse(sourceApplication, requestStr, request, wsRequest, response, ae, null);
				if("Synchronous".equals(syncIndicator))
				{
					DispatcherUtils.logPerformanceInfo(ServiceLevelsConstant.PERFORMANCE1, request, wsRequest, "E10", null, ae.getErrorCode(), "", "");
				}
				return finalResponse;
			}
			catch(ApplicationException ae2)
			{
				logger.logSeverity(ServiceLevelsConstant.SEVERITY3, "Application Exception", ae2);
				DispatcherUtils.logNestedException(ae2);
				if("Synchronous".equals(syncIndicator))
				{
					DispatcherUtils.logPerformanceInfo(ServiceLevelsConstant.PERFORMANCE1, request, wsRequest, "E10", null, ae2.getErrorCode(), "", "");
				}
				return DispatcherUtils.getGenericErrorResponseMessage();
			}
		}
	}
	
	/**
	 * Puts an object into a JMS queue identified by the queue name. The object can be a String or a Non-String. 
	 * This is an internal method.
	 * 
	 * @param		Name of the queue to which the message must be sent
	 * @param		Message object
	 * @param		A Properties object of headers to attach to the message
	 * @param		Specifies whether the message is persistent or not
	 * @throws		ApplicationException wrapping the JMS exception
	 */
	private static void send(String queueName, Object msg, Properties props, boolean persistMessage) throws ApplicationException
	{
		DispatcherUtils.send(queueName, msg, props, persistMessage, 0);
	}
	
	/**
	 * Puts an object into a JMS queue identified by the queue name. The object can be a String or a Non-String. 
	 * This is an internal method.
	 * 
	 * @param		Name of the queue to which the message must be sent
	 * @param		Message object
	 * @param		A Properties object of headers to attach to the message
	 * @param		Specifies whether the message is persistent or not
	 * @param		Time delay for message delivery in milliseconds
	 * @throws		ApplicationException wrapping the JMS exception
	 */
	private static void send(String queueName, Object msg, Properties props, boolean persistMessage, long delay) throws ApplicationException
	{
		QueueConnectionFactory queueConnectionFactory = null;
		QueueConnection queueConnection = null;
		QueueSession queueSession = null;
		Queue queue = null;
		QueueSender queueSender = null;
		TextMessage tMessage = null;
		ObjectMessage oMessage = null;

		/* Nothing to send */
		if(msg == null) return;

		try
		{
			serviceLocator = DispatcherUtils.getServiceLocator();
			queueConnectionFactory = serviceLocator.getQueueConnectionFactory("com.att.edb.dispatcher.messaging.DborQueueConnectionFactory");
			queue = serviceLocator.getQueue(queueName);
			queueConnection = queueConnectionFactory.createQueueConnection();
			queueSession = queueConnection.createQueueSession(false,
				QueueSession.AUTO_ACKNOWLEDGE);
			queueSender = queueSession.createSender(queue);
			// A delay of 0 or less means immediate delivery. A positive delay needs the sender to
			// be a WebLogic producer for the cast to succeed.
			if(delay > 0) ((WLMessageProducer) queueSender).setTimeToDeliver(delay);

			// Strings go as TextMessage. Anything else must be Serializable, or the cast fails and
			// is wrapped as 00011. The default time-to-live, 0, means the message never expires.
			if (msg instanceof String)
			{
				tMessage = queueSession.createTextMessage((String) msg);

				DispatcherUtils.setHeaders(tMessage, props);
				if(persistMessage)
				{
					queueSender.send(tMessage, DeliveryMode.PERSISTENT, Message.DEFAULT_PRIORITY, Message.DEFAULT_TIME_TO_LIVE);
				}
				else
				{
					queueSender.send(tMessage, DeliveryMode.NON_PERSISTENT, Message.DEFAULT_PRIORITY, Message.DEFAULT_TIME_TO_LIVE);
				}
			}
			else
			{
				oMessage = queueSession.createObjectMessage((Serializable) msg);
				DispatcherUtils.setHeaders(oMessage, props);
				if(persistMessage)
				{
					queueSender.send(oMessage, DeliveryMode.PERSISTENT, Message.DEFAULT_PRIORITY, Message.DEFAULT_TIME_TO_LIVE);
				}
				else
				{
					queueSender.send(oMessage, DeliveryMode.NON_PERSISTENT, Message.DEFAULT_PRIORITY, Message.DEFAULT_TIME_TO_LIVE);
				}
			}
		}
		catch (Throwable t)
		{
			throw new ApplicationException("Dispatcher", DborErrorCodesConstants.PROCESSING_ERROR_CODE, "Processing error occurred", t);
		}
		finally
		{
			if (queueConnection != null)
			{
				try
				{
					// Closing the connection also closes its session and sender.
					queueConnection.close();
				}
				catch (JMSException jmse)
				{
					throw new ApplicationException("Dispatcher", DborErrorCodesConstants.PROCESSING_ERROR_CODE, "Processing error occurred", jmse);
				}
			}
		}
	}
	
	/**
	 * Loads the dispatcher configuration data. This method is called at the time of 
	 * class initialization and whenever the configuration needs to be reloaded
	 * @throws is thrown if the API fails to read the config
	 */
	private static void loadConfig() throws ApplicationException
	{
		try
		{
			logger = DispatcherUtils.getLogger();
			logger.logSeverity(ServiceLevelsConstant.SEVERITY7, "Loading dispatcher-config.xml");
			
			// Built apart and published at the end, so that requests served meanwhile keep the
			// last configuration. A failed first load leaves configObj null, which makes
			// reloadConfig try again on the next call.
			
			String configFile = "./conf/dispatcher-config.xml";
			BufferedReader br = null;
			String line = null;
			StringBuffer sb = new StringBuffer();
			File f = new File(configFile);
			if(f == null)
			{
				logger.logSeverity(ServiceLevelsConstant.SEVERITY2, "Error reading dispatcher-config.xml");
				throw new ApplicationException("Dispatcher", DborErrorCodesConstants.PROCESSING_ERROR_CODE, "Processing error occurred");
			}
			br = new BufferedReader(new FileReader(f));
			while((line = br.readLine()) != null)
			{
				// readLine drops line terminators and lines are joined with nothing between them,
				// so text split across lines is glued together. For example, "a" and "b" on two
				// lines become "ab".
				sb.append(line);
			}
			br.close();
			Document doc = DispatcherUtils.xmlStringToDocument(sb.toString());
			DispatcherConfig config = null;
			Iterator it = null;
			List l = XPath.selectNodes(doc, "//DispatcherConfig/Services/Service");
			if(l != null)
			{
				it = l.iterator();
				while(it.hasNext())
				{
					if(config == null)
					{
						config = new DispatcherConfig();
					}
					Element e = (Element) it.next();
					String name = e.getChild("Name").getText();
					String facade = e.getChild("Facade").getText();
					config.addService(name, facade);
				}
			}
			l = XPath.selectNodes(doc, "//DispatcherConfig/Applications/Application");
			if(l != null)
			{
				it = l.iterator();
				while(it.hasNext())
				{
					Properties props = null;
					Element e = (Element) it.next();
					String name = e.getChild("Name").getText();
					if(name != null)
					{
						// Every child element becomes a property, including Name itself. Other
						// code reads keys such as RequestFormatter, ResponseFormatter, Timeout,
						// CallbackURI, CallbackURIType, CallbackRetries and CallbackRetryInterval
						// from here.
						List l2 = e.getChildren();
						if(l2 != null)
						{
							Iterator it2 = l2.iterator();
							while(it2.hasNext())
							{
								if(props == null)
								{
									props = new Properties();
								}
								Element e2 = (Element) it2.next();
								String key = e2.getName();
								String value = e2.getText();
								if(key != null && value != null)
								{
									props.put(key, value);
								}
							}
						}
					}
					if(config == null)
					{
						config = new DispatcherConfig();
					}
					config.addApplication(name, props);
				}
			}
			configObj = config;
		}
		catch(Throwable t)
		{
			throw new ApplicationException("Dispatcher", DborErrorCodesConstants.PROCESSING_ERROR_CODE, "Processing error occurred", t);
		}
	}

	public static DispatcherConfig getConfiguration() throws ApplicationException
	{
		reloadConfig();
		return configObj;
	}
	
	private static ServiceLocator getServiceLocator() throws NamingException
	{
		if(serviceLocator == null)
		{
			serviceLocator = ServiceLocator.getInstance();
		}
		return serviceLocator;
	}

	private static synchronized void validateInputRequest(String request) throws ApplicationException
	{
		try
		{
			// Any failure, including a schema violation, becomes error 00008. The one parser is
			// shared, so requests are validated one at a time.
			XMLReader parser = DispatcherUtils.getParser();
			parser.parse(new InputSource(new StringReader(request)));
		}
		catch(Throwable t)
		{
			throw new ApplicationException("Dispatcher", DborErrorCodesConstants.INVALID_INPUT_ERROR_CODE, "Type, length, format or value is invalid: Input Request Invalid", t);
		}
	}
	
	private static DborRequest getRequestObject(String sourceApplication, String requestXml, String xsl) throws ApplicationException
	{
		DborRequest dborRequest = null;
		try
		{
			// xsl is a file path read from the RequestFormatter property.
			String requestHeaderXml = DispatcherUtils.getRequestHeader(requestXml, xsl);
			Document requestHeaderDoc = DispatcherUtils.xmlStringToDocument(requestHeaderXml);
			dborRequest = new DborRequest();
			// SourceApplication comes from the caller, not from the transformed header.
			dborRequest.put("SourceApplication", sourceApplication);
			dborRequest.put("ServiceType", DispatcherUtils.getProperty(requestHeaderDoc, "//DBORRequest//Header/ServiceType"));
			dborRequest.put("QueryType", DispatcherUtils.getProperty(requestHeaderDoc, "//DBORRequest//Header/QueryType"));
			dborRequest.put("SyncIndicator", DispatcherUtils.getProperty(requestHeaderDoc, "//DBORRequest//Header/SyncIndicator"));
			dborRequest.put("CorrelationId", DispatcherUtils.getProperty(requestHeaderDoc, "//DBORRequest//Header/CorrelationId"));
			dborRequest.put("CallbackURI", DispatcherUtils.getProperty(requestHeaderDoc, "//DBORRequest//Header/CallbackURI"));
			dborRequest.put("CallbackURIType", DispatcherUtils.getProperty(requestHeaderDoc, "//DBORRequest//Header/CallbackURIType"));
			dborRequest.put("UserName", DispatcherUtils.getProperty(requestHeaderDoc, "//DBORRequest//Header/UserName"));
			dborRequest.put("Token", DispatcherUtils.getProperty(requestHeaderDoc, "//DBORRequest//Header/Token"));
			// Request holds the original input XML, not the transformed header. No Queries are
			// extracted on this path.
			dborRequest.put("Request", requestXml);
			return dborRequest;
		}
		catch(Throwable t)
		{
			throw new ApplicationException("Dispatcher", DborErrorCodesConstants.PROCESSING_ERROR_CODE, "Processing error occurred", t);
		}
	}
	
	private static DborRequest parseInputRequest(String requestXml) throws ApplicationException
	{
		DborRequest dborRequest = null;
		try
		{
			Document requestDoc = DispatcherUtils.xmlStringToDocument(requestXml);
			dborRequest = new DborRequest();
			// getProperty returns "" for absent elements, so header fields are never null.
			// "//Header" matches a Header at any depth under DBORRequest.
			dborRequest.put("SourceApplication", DispatcherUtils.getProperty(requestDoc, "//DBORRequest//Header/SourceApplication"));
			dborRequest.put("ServiceType", DispatcherUtils.getProperty(requestDoc, "//DBORRequest//Header/ServiceType"));
			dborRequest.put("QueryType", DispatcherUtils.getProperty(requestDoc, "//DBORRequest//Header/QueryType"));
			dborRequest.put("SyncIndicator", DispatcherUtils.getProperty(requestDoc, "//DBORRequest//Header/SyncIndicator"));
			dborRequest.put("CorrelationId", DispatcherUtils.getProperty(requestDoc, "//DBORRequest//Header/CorrelationId"));
			dborRequest.put("CallbackURI", DispatcherUtils.getProperty(requestDoc, "//DBORRequest//Header/CallbackURI"));
			dborRequest.put("CallbackURIType", DispatcherUtils.getProperty(requestDoc, "//DBORRequest//Header/CallbackURIType"));
			dborRequest.put("UserName", DispatcherUtils.getProperty(requestDoc, "//DBORRequest//Header/UserName"));
			dborRequest.put("Token", DispatcherUtils.getProperty(requestDoc, "//DBORRequest//Header/Token"));
			
			// Each Query becomes one Properties of Criterion Name attribute to trimmed-null-safe
			// text. XPath positions are 1-based, hence i + 1.
			List l = XPath.selectNodes(requestDoc, "//DBORRequest/Body/Query");
			if(l != null)
			{
				int size = l.size();
				Vector queries = null;
				for(int i = 0; i < size; i++)
				{
					// With no Query elements, queries stays null.
					if(queries == null)
					{
						queries = new Vector();
					}
					Properties props = null;
					// Get all the Criterion elements
					List l2 = XPath.selectNodes(requestDoc, "//DBORRequest/Body/Query[" + (i + 1) + "]/Criterion");
					if(l2 != null)
					{
						int size2 = l2.size();
						Element e = null;
						String name = null;
						String value = null;
						for(int j = 0; j < size2; j++)
						{
							if(props == null)
							{
								props = new Properties();
							}
							e = (Element) l2.get(j);
							name = e.getAttributeValue("Name");
							value = DispatcherUtils.check(e.getText());
							// A Criterion without a Name attribute makes put throw. That is
							// reported as 00008 like any parse failure.
							props.put(name, value);
						}	
					}
					// A Query without Criterion elements adds a null entry, which Vector accepts.
					queries.add(props);
				}
				dborRequest.put("Queries", queries);
			}
			return dborRequest;
		}
		catch(Throwable t)
		{
			throw new ApplicationException("Dispatcher", DborErrorCodesConstants.INVALID_INPUT_ERROR_CODE, "Type, length, format or value is invalid: Input Request Invalid", t);
		}		
	}
	
	private static Properties getRequestInfoFromQueue(String correlationId) throws ApplicationException
	{
		QueueConnectionFactory queueConnectionFactory = null;
		QueueConnection queueConnection = null;
		QueueSession queueSession = null;
		Queue queue = null;
		Message msg = null;
		QueueReceiver queueReceiver = null;

		logger = DispatcherUtils.getLogger();
		try
		{
			logger.logSeverity(ServiceLevelsConstant.SEVERITY7, "Getting persisted request information for request with correlation id " + correlationId);
			serviceLocator = DispatcherUtils.getServiceLocator();
			queueConnectionFactory = serviceLocator.getQueueConnectionFactory("com.att.edb.dispatcher.messaging.DborQueueConnectionFactory");
			queue = serviceLocator.getQueue("com.att.edb.dispatcher.messaging.DborRequestQueue");
			queueConnection = queueConnectionFactory.createQueueConnection();
			queueSession = queueConnection.createQueueSession(false,
				QueueSession.AUTO_ACKNOWLEDGE);
			// Quotes in the selector literal are escaped by doubling them
			queueReceiver = queueSession.createReceiver(queue, "CorrelationId='" + correlationId.replaceAll("'", "''") + "'");
			// Without starting the connection, receiveNoWait never delivers a message.
			queueConnection.start();
			// Returns null immediately when no matching message is waiting; no blocking wait.
			msg = queueReceiver.receiveNoWait();
			if(msg != null)
			{
				Properties props = new Properties();
				props.put("SourceApplication", DispatcherUtils.check(msg.getStringProperty("SourceApplication")));
				props.put("ServiceType", DispatcherUtils.check(msg.getStringProperty("ServiceType")));
				props.put("QueryType", DispatcherUtils.check(msg.getStringProperty("QueryType")));
				return props;
			}
		}
		catch (Throwable t)
		{
			throw new ApplicationException("Dispatcher", DborErrorCodesConstants.PROCESSING_ERROR_CODE, "Processing error occurred", t);
		}
		finally
		{
			if (queueConnection != null)
			{
				try
				{
					queueConnection.close();
				}
				catch (JMSException jmse)
				{
					throw new ApplicationException("Dispatcher", DborErrorCodesConstants.PROCESSING_ERROR_CODE, "Processing error occurred", jmse);
				}
			}
		}
		logger.logSeverity(ServiceLevelsConstant.SEVERITY7, "Could not find persisted request information for request with correlation id " + correlationId);
		return null;
	}
	
	/**
	* Retrieves the desired property from the request header
	*
	* @param		The request header document
	* @param		The XPATH to look for
	*/
	private static String getProperty(Document requestDoc, String xpath) throws JDOMException
	{
		// Only the first match is used; a missing element yields "".
		Element e = (Element) XPath.selectSingleNode(requestDoc, xpath);
		if(e != null)
		{
			return e.getText();
		}
		else
		{
			return "";
		}
	}
	
	/**
	 * Returns a validating parser. Used for input validation. 
	 *
	 * @return	The parser object
	 */
	private static org.xml.sax.XMLReader getParser() throws Throwable
	{
		// defaults set
		boolean featureNameSpace = true;
		boolean featureValidation = true;
		boolean featureSchema = true;

		String parserName = "org.apache.xerces.parsers.SAXParser";

		// One parser instance is created and configured once, then reused for every validation.
		if (DispatcherUtils.parser == null)
		{
			DispatcherUtils.parser = (org.xml.sax.XMLReader) Class.forName(parserName).newInstance();
			DispatcherUtils.parser.setFeature("http://xml.org/sax/features/validation", featureValidation);
			DispatcherUtils.parser.setFeature("http://xml.org/sax/features/namespaces", featureNameSpace);
			DispatcherUtils.parser.setFeature("http://apache.org/xml/features/validation/schema", featureSchema);
			DispatcherUtils.parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			DispatcherUtils.parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			DispatcherUtils.parser.setEntityResolver(new SaxEntityResolver());
			DispatcherUtils.parser.setErrorHandler(new SaxErrorHandler());
		}

		return DispatcherUtils.parser;
	}
	
	/**
	 * Invokes the home interface of an EJB for a particular service type.
	 * @param		Session facade of the particular session bean
	 * @param		The input request object
	 * @param		The web service input request object
	 * @return		The response XML string
	 * @throws		Any exception that occurs while invoking the session facade
	 */
	private static String invokeSessionFacade(String facade, DborRequest request, DborWsRequest wsRequest) throws Throwable
	{
		logger = DispatcherUtils.getLogger();
		logger.logSeverity(ServiceLevelsConstant.SEVERITY7, "Looking up the home interface of " + facade + " bean");
		serviceLocator = DispatcherUtils.getServiceLocator();
		Object objRef = serviceLocator.getEJBHomeObject(facade);
		Class homeClass = objRef.getClass();
		logger.logSeverity(ServiceLevelsConstant.SEVERITY7, "Found a home object of " + facade + " bean");
		Method methodCreate = homeClass.getMethod("create", null); 
		if(methodCreate != null)
		{
			Object bean = methodCreate.invoke(objRef, null);
			logger.logSeverity(ServiceLevelsConstant.SEVERITY7, "Found an EJB object of " + facade + " bean");
			Class[] args = new Class[1]; 
			if (request != null)
			{
				args[0] = DborRequest.class;
			}
			else
			{
				args[0] = DborWsRequest.class;
			}
			// The bean must expose process() taking exactly DborRequest, or DborWsRequest when
			// request is null.
			Method methodCall = bean.getClass().getMethod("process", args);
			if(methodCall != null)
			{
				Object[] params = new Object[1];
				if (request != null)
				{
					params[0] = request;
				}
				else
				{
					params[0] = wsRequest;
				}
				logger.logSeverity(ServiceLevelsConstant.SEVERITY7, "Invoking the process() method of " + facade + " bean");
				Object response = methodCall.invoke(bean, params);
				// A null response from the facade falls through to return null.
				if(response != null)
				{
					return (String) response;
				}
				else
				{
					logger.logSeverity(ServiceLevelsConstant.SEVERITY7, "Response from session facade is null");
				}
			}
			else
			{
				logger.logSeverity(ServiceLevelsConstant.SEVERITY2, "process() method not found in " + facade + " bean");
				throw new ApplicationException("Dispatcher", DborErrorCodesConstants.PROCESSING_ERROR_CODE, "Processing error occurred");
			}
		}
		else
		{
			logger.logSeverity(ServiceLevelsConstant.SEVERITY2, "create() method not found in the home interface of " + facade + " bean");
			throw new ApplicationException("Dispatcher", DborErrorCodesConstants.PROCESSING_ERROR_CODE, "Processing error occurred");
		}
		return null;
	}	
	
	/**
	 * Returns the session facade to be invoked for a particular service type
	 * @param		String the service type for which the facade needs to be retrieved
	 * @return		String the session facade to be invoked or null if not found 
	 */
	private static String getSessionFacade(String serviceType) throws ApplicationException
	{
		DispatcherUtils.reloadConfig();
		logger = DispatcherUtils.getLogger();
		logger.logSeverity(ServiceLevelsConstant.SEVERITY7, "Retrieving session facade for service type: " + serviceType);
		if(configObj != null)
		{
			return configObj.getFacade(serviceType);
		}
		logger.logSeverity(ServiceLevelsConstant.SEVERITY7, "Session facade not configured for service type: " + serviceType);
		return null;
	}
	
	/**
	 * Returns the response formatter to be invoked for a particular source application
	 * @param		String the source application for which the formatter needs to be retrieved
	 * @return		String the response formatter or null if not found 
	 */
	private static String getResponseFormatter(String sourceApplication) throws ApplicationException
	{
		DispatcherUtils.reloadConfig();
		logger = DispatcherUtils.getLogger();
		logger.logSeverity(ServiceLevelsConstant.SEVERITY7, "Retrieving response formatter for source application: " + sourceApplication);
		if(configObj != null)
		{
			// sourceApplication may be null; the lookup then decides the result.
			Properties props = DispatcherUtils.getApplicationProperties(sourceApplication);
			if(props != null)
			{
				return props.getProperty("ResponseFormatter");
			}
		}
		logger.logSeverity(ServiceLevelsConstant.SEVERITY7, "Response formatter not configured for source application: " + sourceApplication);
		return null;
	}
	
	/**
	 * Reloads dispatcher configuration data from file if it was updated
	 * @throws		ApplicationException is thrown if the API fails to load the config data
	 */
	private static void reloadConfig() throws ApplicationException
	{
		File configFile = new File("./conf/dispatcher-config.xml");
		logger = DispatcherUtils.getLogger();
		if(configFile == null)
		{
			logger.logSeverity(ServiceLevelsConstant.SEVERITY2, "Error reading dispatcher-config.xml");
			throw new ApplicationException("Dispatcher", DborErrorCodesConstants.PROCESSING_ERROR_CODE, "Processing error occurred");
		}
		long lastModified = configFile.lastModified();
		// Strictly greater: a file replaced by one with an older or equal timestamp is not
		// reloaded.
		if(lastModified > configFileLastModified)
		{
			// The timestamp is stored before loading. A failed load is therefore not retried
			// through the timestamp: a failed first load is retried through the configObj null
			// check below, and a failed reload keeps the last configuration.
			configFileLastModified = lastModified;
			logger.logSeverity(ServiceLevelsConstant.SEVERITY7, "Configuration file dispatcher-config.xml has been modified. Reloading it.");
			loadConfig();
		}
		if(configObj == null)
		{
			logger.logSeverity(ServiceLevelsConstant.SEVERITY7, "Configuration object is null. Reloading it.");
			loadConfig();
		}
	}

	/* Sets properties as headers on the JMS message */
	private static void setHeaders(Message message, Properties props) throws JMSException
	{
		if(props != null)
		{
			String key = null;
			String value = null;
			// propertyNames also includes defaults; every entry becomes a string property.
			Enumeration keys = props.propertyNames();
			while(keys.hasMoreElements())
			{
				key = (String) keys.nextElement();
				value = props.getProperty(key);
				message.setStringProperty(key, value);
			}
		}
	}

	/* 
	 * Transforms the input request using the transformer xsl and get just the 
	 * request header fragment from the transformed xml.
	 */
	private static String getRequestHeader(String requestXml, String xsl) throws Throwable 
	{
		// Create transformer factory
		TransformerFactory tf = TransformerFactory.newInstance();
		// Create transformer
		Transformer t = tf.newTransformer(
			new StreamSource(new File(xsl)));
		// Reader for the input request that does not resolve external entities
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// A namespace-aware reader is expected by XSLT transformers fed through SAXSource.
		spf.setNamespaceAware(true);
		XMLReader reader = spf.newSAXParser().getXMLReader();
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		StringWriter s = new StringWriter();
		t.transform(new SAXSource(reader, new InputSource(new StringReader(requestXml))), new StreamResult(s));
		return s.toString();
	}

	/* Generates an error response - Used by processes returning plain XML responses */
	private static String getErrorResponseMessage(Throwable t)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\"?>");
		sb.append("<DBORResponse>");
		sb.append("<Header>");
		sb.append("<Status>");
		sb.append("FAILURE");
		sb.append("</Status>");
		sb.append("<ErrorCode>");
		String errorCode = "";
		String errorMessage = "";
		if (t instanceof ApplicationException)
		{
			errorCode = ((ApplicationException) t).getErrorCode();
			errorMessage = ((ApplicationException) t).getErrorMessage();
		}
		else
		{
			errorCode = DborErrorCodesConstants.PROCESSING_ERROR_CODE;
			errorMessage = "Processing error occurred";
		}
		sb.append(errorCode);
		sb.append("</ErrorCode>");
		sb.append("<ErrorMessage>");
		sb.append(errorMessage);
		sb.append("</ErrorMessage>");
		sb.append("</Header>");
		sb.append("</DBORResponse>");
		return sb.toString();
	}

	/* Retrieves properties from a JMS message */
	private static Properties getProperties(Message msg) throws JMSException
	{
		Properties props = new Properties();
		Enumeration propertyNames = msg.getPropertyNames();
		String key = null;
		String value = null;
		if (propertyNames != null)
		{
			while(propertyNames.hasMoreElements())
			{
				key = (String) propertyNames.nextElement();
				// getStringProperty converts non-String properties to their string form.
				value = msg.getStringProperty(key);
				props.put(key, value);
			}
			return props;
		}
		else
		{
			return props;
		}
	}	
	
	/* Replaces null values with "" */
	private static String check(Object o)
	{
		if(o == null)
		{
			return "";
		}
		// A non-String argument throws ClassCastException.
		return (String) o;
	}
	
	/**
	 * Counts characters, not bytes, in units of 1000. For example, 1500 characters gives
	 * "DataSizeKB=1.5". A null response gives "".
	 */
	private static String getPerfFactor(String response)
	{
		if(response != null)
		{
			int length = response.length();
			float kb = (float) length/1000;
			return "DataSizeKB=" + kb;
		}
		else
		{
			return "";
		}
	}
}
