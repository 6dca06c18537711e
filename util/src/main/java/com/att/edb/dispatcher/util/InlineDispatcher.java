/*
 * Offers a stack-text check for the common-services marker and a reflective lookup of a pending
 * call. getMethodToInvoke(ClassLoader) runs this object as a thread whose native method, from the
 * library loaded at class initialization, inspects the caller thread and fills an array with
 * class, target object, method name, JVM descriptor and one entry per argument. After join, the
 * descriptor is parsed into parameter types and argument values and packed into a MethodInfo.
 * Because a Thread starts only once, each instance serves a single lookup.
 */
package com.att.edb.dispatcher.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Vector;

/**
 *  The class for inline method lookup and invocations for the common services.
 */

public class InlineDispatcher extends Thread {
	/**
	 * Matched anywhere in the printed stack trace, including package and class names of any frame.
	 */
	static final String cs = "dborCommonServices";
	/**
	 * Set by the caller before start; run hands it to the native lookup, whose result arr is read
	 * only after join returns.
	 */
	private Thread t;
	private Object arr[];

	static {
		System.loadLibrary("JniJVM");
	}

	/**
	  Native lookup of the method being invoked on the given thread.
	*/
	private native Object[] getMethodToInvoke(Thread t);

	public static boolean commonServicesInvoked() {
		// A new Throwable captures the current thread's stack; printing it into a StringWriter
		// gives text to search.
		Throwable ta = new Throwable();
		StringWriter swriter = new StringWriter();
		PrintWriter writer = new PrintWriter(swriter);
		ta.printStackTrace(writer);
		String s = swriter.toString();
		if (s.indexOf(cs) == -1) return false;
		return true;
	}

	// Class, Object, Method Name, Method Signature
	public MethodInfo getMethodToInvoke(ClassLoader cl) throws InterruptedException, IllegalAccessException, ClassNotFoundException, NoSuchMethodException {
		t = Thread.currentThread();
		start();
		// Waits until this thread has ended, whether or not it found the method.
		join();

		Class cls			= (Class)arr[0];
		Object obj		= arr[1];
		String name		= (String)arr[2];
		String signature	= (String)arr[3];

		Vector ptype = new Vector();
		Vector params = new Vector();

		// Arguments start at slot 4 after class, object, name and descriptor; i starts at 1 to
		// skip the opening parenthesis.
		int narg = 4;
		int start = 0;
		for (int i=1; i<signature.length(); i++) {
			switch (signature.charAt(i)) {
				case ')':
					i = signature.length();
					break;
				case 'B':
					ptype.add(byte.class);
					params.add(new Byte((String)arr[narg]));
					break;
				case 'C':
					ptype.add(char.class);
					params.add(new Character(((String)arr[narg]).charAt(0)));
					break;
				case 'D':
					ptype.add(double.class);
					params.add(new Double((String)arr[narg]));
					break;
				case 'F':
					ptype.add(float.class);
					params.add(new Float((String)arr[narg]));
					break;
				case 'I':
					ptype.add(int.class);
					params.add(new Integer((String)arr[narg]));
					break;
				case 'J':
					ptype.add(long.class);
					params.add(new Long((String)arr[narg]));
					break;
				case 'L': {
					// For "(ILjava/lang/String;)V": 'I' parses arr[4] as int; here otype is
					// "java.lang.String", i advances 17 to the ';', and arr[5] is passed
					// unchanged.
					String otype = signature.substring(i+1, signature.indexOf(';', i));
					otype = otype.replace('/','.');
					ptype.add(Class.forName(otype, true, cl));
					i += otype.length() + 1;
					params.add(arr[narg]);
					break;
				}
				case 'S':
					ptype.add(short.class);
					params.add(new Short((String)arr[narg]));
					break;
				case 'Z':
					ptype.add(boolean.class);
					params.add(new Boolean((String)arr[narg]));
					break;
				case '[':
					start = i;
					// Class.forName accepts descriptor-style array names such as "[I" or
					// "[Ljava.lang.String;", so the slice from the first '[' through the element
					// type is used.
					do { i++; } while (signature.charAt(i) == '[');
					if (signature.charAt(i) == 'L') {
						do { i++; } while (signature.charAt(i) != ';');
						String otype = signature.substring(start, i+1);
						otype = otype.replace('/','.');
						ptype.add(Class.forName(otype, true, cl));
					} else {
						ptype.add(Class.forName(signature.substring(start,i+1), true, cl));
					}
					params.add(arr[narg]);
					break;
			}
			narg++;
		}

		Class[] c = new Class[ptype.size()];
		for (int i=0; i<ptype.size(); i++) c[i] = (Class)ptype.get(i);

		// getMethod finds only public methods, declared or inherited, matching these exact
		// parameter types.
		return new MethodInfo(cls, obj, cls.getMethod(name,c), params.toArray(), c);
	}

	/**
	 * Runs on the helper thread so the native code inspects the caller thread t while the caller
	 * waits in join.
	 */
	public void run() {
		arr = getMethodToInvoke(t);
		synchronized (this) {notify();}
	}
}
