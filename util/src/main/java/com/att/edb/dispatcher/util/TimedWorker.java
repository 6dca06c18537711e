package com.att.edb.dispatcher.util;

import com.att.edb.common.dispatcher.DborRequest;
import com.att.edb.common.exceptions.ApplicationException;
import com.att.edb.common.exceptions.DborErrorCodesConstants;

/** 
 * Creates a worker thread for processing the transaction to be dispatched. 
 * The caller waits for some fixed amount of time (timeout) and gets a timeout
 * error if no response is available after timeout. 
 */

public class TimedWorker extends Thread {
	private DborRequest request;
	private int timeout;
	private String result;
	private boolean timedout;
	private boolean wokenup;
	
	/**
	 * Constructor for TimedWorker
	 *
	 * @param timeout the maximum time to wait	
	 * @param request the DbOR request
	 */
	public TimedWorker(int timeout, DborRequest request) {
		this.timeout = timeout;
		this.request = request;
		this.result = null;
		this.timedout = false;
		this.wokenup  = false;
	}

	/**
	 * This method implements "timed" calls to the services
	 * @return the response
	 * @exception ApplicationException if a timeout error occurs
	 */
	public String process() throws ApplicationException {
		start();
		synchronized (this) {
			try {
				// Waits until the worker has answered, at most timeout milliseconds in all. A
				// timeout of 0 waits with no limit, and a negative value throws
				// IllegalArgumentException.
				long end = System.currentTimeMillis() + timeout;
				for (long left = timeout; !wokenup && (timeout <= 0 || left > 0); left = end - System.currentTimeMillis()) {
					wait(timeout == 0 ? 0 : left);
				}
			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}
			// An interrupt is treated like a timeout unless the worker has already set wokenup.
			if (!wokenup) timedout = true;
		}
		// After a timeout only the caller gives up. The worker thread keeps running and its result
		// is discarded.
		if (timedout) {
			throw new ApplicationException(DispatcherConstants.DISPATCHER_MODULE,
			                               DborErrorCodesConstants.TIMEOUT_ERROR_CODE,
								 		   "Timeout error. Please retry later or issue a different request");
		}
		return result;
	}

	/**
	 * Method run. Implements Runnable.run 
	 */
	public void run() {
		/* Process the request */
		result = DispatcherUtils.process(request);

		synchronized (this) {
			// wokenup and timedout change only under this lock, so whichever side gets there first
			// decides the outcome.
			if (!timedout) wokenup = true;
			notifyAll();
		}
	}
}
