package com.att.edb.common.dispatcher;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * This interface is the client view of the EdbSessionFacade EJB
 * 
 */
public interface EdbSessionFacadeLocalHome extends EJBLocalHome {
	/**
	 * This method instantiates the EdbSessionFacade session bean
	 * 
	 * @return EdbSessionFacadeLocal
	 * @throws CreateException
	 */
	public com.att.edb.common.dispatcher.EdbSessionFacadeLocal create()
			throws CreateException;
}
