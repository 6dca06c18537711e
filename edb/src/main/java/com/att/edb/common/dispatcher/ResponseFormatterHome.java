package com.att.edb.common.dispatcher;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * This interface is the client view of the ResponseFormatter EJB
 *  
 */
public interface ResponseFormatterHome extends EJBHome {
	/**
	 * This interface method instantiates the ResponseFormatter EJB
	 * 
	 * @return ResponseFormatter
	 */
	public com.att.edb.common.dispatcher.ResponseFormatter create()
			throws CreateException, RemoteException;

}
