/*
 * Builds JNDI initial contexts, from the shared static properties or from a given provider URL and
 * factory, and looks objects up through them, closing each context after one lookup. A failed
 * lookup prints its stack trace and yields null. Also turns dotted class names into slash paths
 * and trims trailing whitespace.
 */
package com.att.edb.util;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/*
 * Common JNDI and string utility methods.
 */
public class AdbHelper {
	
	
	private static AdbHelper instance = null;

	/** default jndi */
	public  static final String default_property = "/jndi.properties";

	/** properties to use */
	public static Properties props = new Properties(System.getProperties());

	/**
	 * @return an initial context built from the shared properties
	 */
	public static InitialContext getInitialContext() throws NamingException {
		InitialContext result = null;

		Object prop = null;

		if ((prop != null)) {
			System.out.println("prop exist");
			result = new InitialContext(props);
		}else{
			
			// Uses the shared props, whose unset keys fall back to the system properties given as
			// its defaults.
			result = new InitialContext(props);
		}

		return result;
	}

	public static InitialContext getInitialContext(String url, String jndiFactory) throws NamingException {
		InitialContext result = null;

		// A fresh Properties with no defaults, so only the given URL and factory reach the
		// context.
		Properties properties = new Properties();

		properties.setProperty(Context.PROVIDER_URL, url);
		properties.setProperty(Context.INITIAL_CONTEXT_FACTORY, jndiFactory);

		result = new InitialContext(properties);

		return result;
	}

	public static String getJNDINameFromClassName(String className) {
		// For example com.x.Foo becomes com/x/Foo.
		return className.replace('.','/');
	}

	public static Object getObjectFromJndi(String jndiName) {
		Object ref = null;

		try {
			InitialContext ctx = getInitialContext();
			// The finally closes the context even when lookup throws; the outer catch then leaves
			// ref null.
			try { ref = ctx.lookup(jndiName); } finally { ctx.close(); }
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return ref;
	}
	
	// Looks up jndiName in a context built from the given provider URL and factory
	public static Object getObjectFromJndi(String url,String jndiFactory,String jndiName) {
		Object ref = null;

		try {
			InitialContext ctx = getInitialContext(url,jndiFactory);
			try { ref = ctx.lookup(jndiName); } finally { ctx.close(); }
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return ref;
	}

	public static String rightTrim(String s)
	{
			if(s != null)
			{
					int index = -1;
					// Scans backwards for the last non-whitespace char: for "ab  " index ends at 1
					// and the result is "ab". A null or all-whitespace string gives "".
					for(int i = s.length() - 1; i >= 0; i--)
							if(!Character.isWhitespace(s.charAt(i)))
							{
									index = i;
									break;
							}
					if(index != -1)
							return s.substring(0, index+1);
					else
							return "";
			}
			return "";
	}
}
