package com.att.edb.dispatcher.util;

import javax.jms.Queue;
import javax.jms.QueueConnectionFactory;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * This class provides an implementation of the <b>Service Locator</b> pattern in 
 * order to obtain an instance of <b>QueueConnectionFactory</b>, <b>Queue</b>, etc
 *
 */
public class ServiceLocator {
    private static ServiceLocator serviceLocator;

    /**
     * The private constructor which is empty
     */
    private ServiceLocator() { }
	
    /**
     * This method returns a <b>ServiceLocator</b> instance.
     * @return ServiceLocator an instance of <b>ServiceLocator</b>
     * @throws NamingException
     */
    public static ServiceLocator getInstance() throws NamingException {
        // The first call creates the shared instance and later calls return it.
        if (serviceLocator == null) {
			serviceLocator = new ServiceLocator();
		}
		return serviceLocator;
    }

    
    /**
	 * This method returns an EJB Home object given the JNDI name
	 *
	 * @param jndiHomeName the JNDI name
	 * @return EJB Home object
	 * @exception NamingException if an error occurs
	 */
	public Object getEJBHomeObject(String jndiHomeName) throws NamingException { 
        // No environment is passed, so each new InitialContext uses the default JNDI properties.
        InitialContext ic = new InitialContext();
		try { return ic.lookup(jndiHomeName); } finally { ic.close(); }
    }
    
    /**
	 * This method returns a <b>QueueConnectionFactory</b> object given the JNDI name.
	 * @param qcfName the JNDI name 
	 * @return QueueConnectionFactory
	 * @exception NamingException if an error occurs
	 */
	public QueueConnectionFactory getQueueConnectionFactory(String qcfName) 
        throws NamingException {
        InitialContext ic = new InitialContext(); 
        // A ClassCastException is thrown if the name is bound to something that is not a
        // QueueConnectionFactory.
        try { return (QueueConnectionFactory) ic.lookup(qcfName); } finally { ic.close(); }
	}

	/**
	 * This method returns a <b>Queue</b> object given the JNDI name.
	 * @param queueName the JNDI name 
	 * @return Queue 
	 * @exception NamingException if an error occurs
	 */
	public Queue getQueue(String queueName) throws NamingException {
        InitialContext ic = new InitialContext(); 
        // A ClassCastException is thrown if the bound object is not a Queue.
        try { return (Queue) ic.lookup(queueName); } finally { ic.close(); }
    }
}
