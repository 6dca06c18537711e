package com.att.edb.common.dispatcher;

import com.att.edb.common.exceptions.ApplicationException;

import javax.ejb.EJBLocalObject;

/**
 * This interface is the client view of the EdbSessionFacade EJB
 *  
 */
public interface EdbSessionFacadeLocal extends EJBLocalObject {
	/**
	 * Processes the given back-end request and returns the response as a
	 * string.
	 * 
	 * @param request
	 * @return String - the response
	 * @throws ApplicationException
	 */
	public java.lang.String process(DborRequest request)
			throws ApplicationException;

	/**
	 * Processes the given web services request and returns the response as a
	 * string.
	 * 
	 * @param request
	 * @return String - the response
	 * @throws ApplicationException
	 */
	public java.lang.String process(DborWsRequest request)
			throws ApplicationException;
}
