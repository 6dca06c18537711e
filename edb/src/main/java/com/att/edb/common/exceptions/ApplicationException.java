package com.att.edb.common.exceptions;

/**
 * The <code>ApplicationException</code> represents all application specific
 * exceptions. An application exception includes the module that threw the
 * exception, the error code, error message and if present the nested exception
 * that caused the original exception.
 * 
 */
public class ApplicationException extends Exception {

	private String module = null;
	private String errorCode = null;
	/**
	 * Holds the same text passed to super, so getMessage and getErrorMessage return the same
	 * value.
	 */
	private String errorMessage = null;
	/**
	 * The nested exception is kept only here and never given to super as the cause, so getCause
	 * returns null and printStackTrace does not show it; read it through getNestedException.
	 */
	private Throwable throwable = null;

	/**
	 * No argument constructor. Creates a new instance of the exception object
	 */
	public ApplicationException() {
		// Leaves module, code, message and nested exception all null.
		super();
	}

	/**
	 * The constructor takes a string as an input argument i.e. with an
	 * ApplicationException, the module name should be specified while thrown.
	 * This module name is useful to locate the module in which the exception
	 * was created
	 * 
	 * @param module
	 *            Name of the module that creates this exception
	 */
	public ApplicationException(String module) {
		// All shorter constructors chain to the four-argument one, which sets every field, passing
		// null for what they omit.
		this(module, null, null, null);
	}

	/**
	 * Creates an instance of ApplicationException with the given module name and
	 * errorCode.
	 * 
	 * @param module
	 *            Name of the module that creates this exception
	 * @param errorCode
	 *            Exception specific error code. This may not be same as the
	 *            business error codes. This code is just for the exception
	 *            object
	 */
	public ApplicationException(String module, String errorCode) {
		this(module, errorCode, null, null);
	}

	/**
	 * @param module
	 *            Name of the module that creates this exception
	 * @param errorCode
	 *            Exception specific error code. This may not be same as the
	 *            business error codes. This code is just for the exception
	 *            object
	 * @param errorMessage
	 *            Optional error message
	 */
	public ApplicationException(String module, String errorCode, String errorMessage) {
		this(module, errorCode, errorMessage, null);
	}

	/**
	 * @param module
	 *            Name of the module that creates this exception
	 * @param errorCode
	 *            Exception specific error code. This may not be same as the
	 *            business error codes. This code is just for the exception
	 *            object
	 * @param errorMessage
	 *            Optional error message
	 * @param nested
	 *            Nested exception
	 */
	public ApplicationException(String module, String errorCode, String errorMessage, Throwable nested) {
		super(errorMessage);
		this.module = module;
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.throwable = nested;
	}

	/**
	 * Returns the application exception specific error code
	 * @return Returns the error code
	 */
	public String getErrorCode() {
		return errorCode;
	}

	/**
	 * Returns the error message
	 * @return Returns the error messages
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Returns the name of the module that created this exception
	 * @return Name of the module as string
	 */
	public String getModule() {
		return module;
	}

	/**
	 * Returns the nested Throwable object contained in this exception.
	 * @return A Throwable object that contains the nested exception
	 */
	public Throwable getNestedException() {
		return throwable;
	}
}
