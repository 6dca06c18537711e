package weblogic.jndi;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

import stubs.JmsServer;
import stubs.ResponseFormatter;
import stubs.SessionFacade;

/**
 * Stand-in for WebLogic's JNDI initial context factory: WebLogic cannot be had here. Every context
 * it hands out is a view of one in-memory naming context per JVM, which from its first use holds
 * what the WebLogic domain would deploy for the dispatcher: the homes of the stand-in session
 * facade and response formatter, under the names that conf/dispatcher-config.xml gives, and the
 * dispatcher's JMS connection factory and queues (JmsServer). Only lookup, bind and rebind are
 * served; the provider URL is ignored.
 */
public class WLInitialContextFactory implements InitialContextFactory, InvocationHandler {
	private static final Hashtable names = new Hashtable();

	static {
		names.put("ejb/EdbSessionFacadeHome", new SessionFacade.Home());
		names.put("ejb/ResponseFormatterHome", new ResponseFormatter.Home());
		JmsServer.bind(names);
	}

	public Context getInitialContext(Hashtable environment) {
		return (Context) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Context.class }, this);
	}

	public Object invoke(Object context, Method method, Object[] args) throws NamingException {
		String name = args == null ? null : args[0].toString();
		switch (method.getName()) {
			case "lookup":
				Object bound = names.get(name);
				if (bound == null) throw new NameNotFoundException(name);
				return bound;
			case "bind":
				if (names.containsKey(name)) throw new NameAlreadyBoundException(name);
			case "rebind":
				names.put(name, args[1]);
				return null;
			case "close":
				return null;
			default:
				throw new OperationNotSupportedException(method.getName());
		}
	}
}
