package com.att.edb.common.dispatcher;

import com.att.edb.common.exceptions.ApplicationException;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * This interface is the client view of the EdbSessionFacade EJB
 *  
 */
public interface EdbSessionFacade extends EJBObject {
	/**
	 * Processes the given back-end request and returns the response as a
	 * string.
	 * 
	 */
	public String process(DborRequest request) throws ApplicationException,
			RemoteException;

	/**
	 * Processes the given web services request and returns the response as a
	 * string.
	 * 
	 */
	public String process(DborWsRequest request) throws ApplicationException,
			RemoteException;
}
