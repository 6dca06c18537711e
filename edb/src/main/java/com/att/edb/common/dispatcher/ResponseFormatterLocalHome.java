package com.att.edb.common.dispatcher;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * This interface is the client view of the ResponseFormatter EJB
 * 
 */
public interface ResponseFormatterLocalHome extends EJBLocalHome {
	/**
	 * This method instantiates the ResponseFormatter session bean
	 * 
	 * @return ResponseFormatterLocal
	 */
	public com.att.edb.common.dispatcher.ResponseFormatterLocal create()
			throws CreateException;
}
