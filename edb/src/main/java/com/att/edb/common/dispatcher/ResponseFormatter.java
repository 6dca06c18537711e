package com.att.edb.common.dispatcher;

import java.rmi.RemoteException;
import java.util.Properties;

import javax.ejb.EJBObject;

/**
 * This interface is the client view of the ResponseFormatter EJB
 *  
 */
public interface ResponseFormatter extends EJBObject {
	/**
	 * Formats a response from the given application id, request data,
	 * message, error and properties.
	 * 
	 * @return The formatted response message
	 */
	public java.lang.String format(java.lang.String appId,
			DborRequest dborRequest, DborWsRequest dborWsRequest,
			java.lang.String message, Throwable t,
			Properties properties) throws RemoteException;
}
