package com.att.edb.util.thread;

import java.util.HashSet;
import java.util.Set;

/**
 * A class to run work with a timeout.
 */
public class TOUtil {

	/** a set to hold any exceptions */
	private Set ex = new HashSet();

	/** a set to hold any runtime errors */
	private Set rt = new HashSet();

	/** work thread */
	private Thread child;

	/** work to be performed */
	private EDBRunnable work;

	/** timeout period */
	private long tot;

	public TOUtil() {
		super();
	}

	public TOUtil( long timeout ) {
		super( );
		tot = timeout;
	}

	public TOUtil( long timeout, EDBRunnable work ) {
		super( );
		tot = timeout;
		this.work = work;
	}

	/**
	 * Both sets keep their contents across calls, so results accumulate. A null work throws, and
	 * the exception is recorded in ex.
	 */
	public Set doWork() {
		try {
			try {
				work.setEX( ex );
				work.setRT( rt );
				child = new Thread( work );
				child.start();
				// Waits at most tot ms, and a timeout of 0 waits until the thread ends. Interrupt
				// only requests a stop, so work may keep running.
				child.join( tot );
				stopThread();
			}catch( Exception e ) {
				ex.add( e );
			}
		}catch( Throwable e ) {}

		Set ret = new HashSet();
		// The result holds the two sets themselves, not their elements.
		ret.add( ex );
		ret.add( rt );
		return ret;
	}

	public long getTimeout() {
		return tot;
	}

	public Runnable getWork() {
		return (Runnable) work;
	}

	public void setTimeout( long timeout ) {
		tot = timeout;
	}

	public void setWork( EDBRunnable work ) {
		this.work = work;
	}

	public void stopThread() {
		if( child != null ) {
			child.interrupt();
		}
	}

}
