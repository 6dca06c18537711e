/*
 * Holds one lookup result from InlineDispatcher: class, target object, reflected Method, argument
 * values and parameter types, exposing only class and method names publicly.
 */
package com.att.edb.dispatcher.util;

import java.lang.reflect.Method;

/**
 *  Container class for method invocation
 */
public class MethodInfo {
	Class cls;
	Object obj;
	Method method;
	Object[] params;
	Class[] signature;

	public MethodInfo(Class cls, Object obj, Method method, Object[] params, Class[] signature) {
		this.cls = cls;
		this.obj = obj;
		this.method = method;
		this.params = params;
		this.signature = signature;
	}

	public String getClassName()  { return cls.getName();}
	public String getMethodName() { return method.getName(); }
}
