/*
 * Central store of the string literals the dispatcher shares: request header key names, XPath
 * expressions into the request and configuration XML, relative file paths, JNDI names, event
 * identifiers and method names. Being an interface, every field is implicitly public, static and
 * final, so classes can implement it to use the names unqualified or refer to them through the
 * interface name, as GuidGenerator and TimedWorker do.
 */
package com.att.edb.dispatcher.util;

/**
 * Defines the constants used in the Dispatcher
 */

public interface DispatcherConstants {

	/**
	 * Module name passed as the first argument of each ApplicationException thrown in
	 * GuidGenerator and TimedWorker.
	 */
	public static final String DISPATCHER_MODULE = "Dispatcher";
	/**
	 * Several keys equal the last step of a matching XPath below, e.g. SERVICE_TYPE_KEY
	 * "ServiceType" and SERVICE_TYPE_XPATH ending in /Header/ServiceType.
	 */
	public static final String SERVICE_TYPE_KEY = "ServiceType";
	public static final String QUERY_TYPE_KEY = "QueryType";
	public static final String CORRELATION_ID_KEY = "CorrelationId";
	public static final String SOURCE_APPLICATION_KEY = "SourceApplication";
	public static final String EXTERNAL_KEY = "External";
	/**
	 * Capitalized literals, so they differ from the "true" and "false" text that Boolean.toString
	 * produces.
	 */
	public static final String TRUE_KEY = "True";
	public static final String FALSE_KEY = "False";
	public static final String SERVER_URL_KEY = "ServerURL";
	public static final String QUERIES_KEY = "Queries";
	public static final String INVENTORY_TYPE_KEY = "InventoryType";
	public static final String GUID_KEY = "GUID";
	public static final String WEB_APP_URL_KEY = "WebAppURL";

	/**
	 * CallbackURIType, CallbackURI and SyncIndicator also have header XPaths below; the retry keys
	 * do not.
	 */
	public static final String CALLBACK_URI_TYPE_KEY = "CallbackURIType";
	public static final String CALLBACK_URI_KEY = "CallbackURI";
	public static final String CALLBACK_RETRIES_KEY = "CallbackRetries";
	public static final String CALLBACK_RETRY_INTERVAL_KEY = "CallbackRetryInterval";
	public static final String SYNC_INDICATOR_KEY = "SyncIndicator";
	public static final String REQUEST_KEY = "Request";
	public static final String SYNCHRONOUS_KEY = "Synchronous";
	public static final String ASYNCHRONOUS_KEY = "Asynchronous";
	public static final String ASYNC_RESPONSE_KEY = "AsyncResponse";
	

	public static final String USER_NAME_KEY = "UserName";
	public static final String TOKEN_KEY = "Token";
	public static final String OK_KEY = "OK";
	public static final String ERROR_CODE_KEY = "ErrorCode";
	public static final String ERROR_MESSAGE_KEY = "ErrorMessage";
	public static final String NAME_KEY = "Name";
	public static final String FACADE_KEY = "Facade";
	public static final String REQUEST_FORMATTER_KEY = "RequestFormatter";
	public static final String RESPONSE_FORMATTER_KEY = "ResponseFormatter";

	public static final String TIMEOUT_KEY = "Timeout";
	/**
	 * JNDI names in the form that ServiceLocator.getQueue and getQueueConnectionFactory take, each
	 * lookup running through a fresh InitialContext that is closed afterwards.
	 */
	public static final String DBOR_REQUEST_QUEUE = "com.att.edb.dispatcher.messaging.DborRequestQueue";
	public static final String DBOR_RESPONSE_QUEUE = "com.att.edb.dispatcher.messaging.DborResponseQueue";
	public static final String DBOR_QUEUE_CONNECTION_FACTORY = "com.att.edb.dispatcher.messaging.DborQueueConnectionFactory";
		
	/**
	 * Relative paths are resolved against the JVM working directory, so the process must start in
	 * the directory that holds conf. SaxEntityResolver returns DBOR_REQUEST_XSD for every entity,
	 * whatever public or system id is asked for.
	 */
	public static final String CONFIG_FILE = "./conf/dispatcher-config.xml";
	public static final String LOG_CONFIG_FILE = "./conf/DispatcherLogConf.xml";
	public static final String DBOR_REQUEST_XSD = "./conf/DBORRequest.xsd";
	/**
	 * Fully qualified class name of a SAX parser implementation.
	 */
	public static final String SAX_PARSER = "org.apache.xerces.parsers.SAXParser";

	/**
	 * The // between DBORRequest and Header lets Header sit at any depth below DBORRequest, while
	 * QUERY_XPATH's single slashes require Body as a direct child and Query directly under Body.
	 */
	public static final String SOURCE_APPLICATION_XPATH = "//DBORRequest//Header/SourceApplication";
	public static final String SERVICE_TYPE_XPATH = "//DBORRequest//Header/ServiceType";
	public static final String QUERY_TYPE_XPATH = "//DBORRequest//Header/QueryType";
	public static final String SYNC_INDICATOR_XPATH = "//DBORRequest//Header/SyncIndicator";
	public static final String CORRELATION_ID_XPATH = "//DBORRequest//Header/CorrelationId";
	public static final String CALLBACK_URI_XPATH = "//DBORRequest//Header/CallbackURI";
	public static final String CALLBACK_URI_TYPE_XPATH = "//DBORRequest//Header/CallbackURIType";
	public static final String USER_NAME_XPATH = "//DBORRequest//Header/UserName";
	public static final String TOKEN_XPATH = "//DBORRequest//Header/Token";
	public static final String QUERY_XPATH = "//DBORRequest/Body/Query";
	/**
	 * Select each Service or Application element of the configuration file rather than of a
	 * request.
	 */
	public static final String SERVICE_XPATH = "//DispatcherConfig/Services/Service";
	public static final String APPLICATION_XPATH = "//DispatcherConfig/Applications/Application";

	/**
	 * Event identifiers.
	 */
	public static final String E1_EVENT_KEY	= "E1";
	public static final String E1a_EVENT_KEY = "E1a";
	public static final String E1b_EVENT_KEY = "E1b";
	public static final String E2_EVENT_KEY	= "E2";
	public static final String E3_EVENT_KEY	= "E3";
	public static final String E4_EVENT_KEY	= "E4";
	public static final String E5_EVENT_KEY	= "E5";
	public static final String E6_EVENT_KEY	= "E6";
	public static final String E7_EVENT_KEY	= "E7";
	public static final String E8_EVENT_KEY	= "E8";
	public static final String E9_EVENT_KEY	= "E9";
	public static final String E9a_EVENT_KEY = "E9a";
	public static final String E10_EVENT_KEY = "E10";
	public static final String E10a_EVENT_KEY = "E10a";
	public static final String E10b_EVENT_KEY = "E10b";

	/**
	 * Class name for the JNDI initial context factory property; ServiceLocator builds its
	 * InitialContext with no environment of its own.
	 */
	public static final String WEBLOGIC_CONTEXT_FACTORY = "weblogic.jndi.WLInitialContextFactory";
	public static final String CREATE_METHOD	= "create";
	public static final String PROCESS_METHOD	= "process";
	public static final String FORMAT_METHOD	= "format";
}
