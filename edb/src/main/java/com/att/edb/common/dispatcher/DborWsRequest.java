package com.att.edb.common.dispatcher;

import java.io.Serializable;

/**
 * The DborWsRequest class stores a context of a front-end (web services)
 * SOAP request
 * 
 */
public class DborWsRequest implements Serializable {
	/**
	 * Every field is plain text and nothing here checks or parses it. Serializable so the object
	 * can be passed to the remote process(DborWsRequest) call.
	 */
	private String callbackURI;
	private String callbackURIType;
	private String correlationId;
	private String queryType;
	private String serviceType;
	private String sourceApplication;
	private String syncIndicator;
	/**
	 * Kept as text; any number or unit is read by the caller.
	 */
	private String timeout;
	private String token;
	private String userName;

	/**
	 * Retrieves the callbackURI value from a DborWsRequest object
	 * 
	 * @return String
	 */
	public String getCallbackURI() {
		return callbackURI;
	}

	/**
	 * Retrieves the callbackURIType value from a DborWsRequest object
	 * 
	 * @return String
	 */
	public String getCallbackURIType() {
		return callbackURIType;
	}

	/**
	 * Retrieves the correlationId value from a DborWsRequest object
	 * 
	 * @return String
	 */
	public String getCorrelationId() {
		return correlationId;
	}

	/**
	 * Retrieves the queryType value from a DborWsRequest object
	 * 
	 * @return String
	 */
	public String getQueryType() {
		return queryType;
	}

	/**
	 * Retrieves the serviceType value from a DborWsRequest object
	 * 
	 * @return String
	 */
	public String getServiceType() {
		return serviceType;
	}

	/**
	 * Retrieves the sourceApplication value from a DborWsRequest object
	 * 
	 * @return String
	 */
	public String getSourceApplication() {
		return sourceApplication;
	}

	/**
	 * Retrieves the syncIndicator value from a DborWsRequest object
	 * 
	 * @return String
	 */
	public String getSyncIndicator() {
		return syncIndicator;
	}

	/**
	 * Retrieves the timeout value from a DborWsRequest object
	 * 
	 * @return String
	 */
	public String getTimeout() {
		return timeout;
	}

	/**
	 * Retrieves the token value from a DborWsRequest object
	 * 
	 * @return String
	 */
	public String getToken() {
		return token;
	}

	/**
	 * Retrieves the userName value from a DborWsRequest object
	 * 
	 * @return String
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * Sets the callbackURI value in the DborWsRequest object
	 */
	public void setCallbackURI(String callbackURI) {
		this.callbackURI = callbackURI;
	}

	/**
	 * Sets the callbackURIType value in the DborWsRequest object
	 */
	public void setCallbackURIType(String callbackURIType) {
		this.callbackURIType = callbackURIType;
	}

	/**
	 * Sets the correlationId value in the DborWsRequest object
	 */
	public void setCorrelationId(String correlationId) {
		this.correlationId = correlationId;
	}

	/**
	 * Sets the queryType value in the DborWsRequest object
	 */
	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}

	/**
	 * Sets the serviceType value in the DborWsRequest object
	 */
	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	/**
	 * Sets the sourceApplication value in the DborWsRequest object
	 */
	public void setSourceApplication(String sourceApplication) {
		this.sourceApplication = sourceApplication;
	}

	/**
	 * Sets the syncIndicator value in the DborWsRequest object
	 */
	public void setSyncIndicator(String syncIndicator) {
		this.syncIndicator = syncIndicator;
	}

	/**
	 * Sets the timeout value in the DborWsRequest object
	 */
	public void setTimeout(String timeout) {
		this.timeout = timeout;
	}

	/**
	 * Sets the token value in the DborWsRequest object
	 */
	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Sets the userName value in the DborWsRequest object
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
