package com.att.edb.common.dispatcher;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * This interface is the client view of the EdbSessionFacade EJB
 *  
 */
public interface EdbSessionFacadeHome extends EJBHome {
	/**
	 * This method instantiates the session bean
	 * 
	 */
	public EdbSessionFacade create() throws CreateException,
			RemoteException;

}
