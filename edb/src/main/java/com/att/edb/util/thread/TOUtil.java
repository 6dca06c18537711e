package com.att.edb.util.thread;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A class to run work with a timeout.
 */
public class TOUtil {

	/** a set to hold any exceptions */
	private Set ex = new CopyOnWriteArraySet();

	/** a set to hold any runtime errors */
	private Set rt = new CopyOnWriteArraySet();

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
		}catch( Throwable e ) {
			rt.add( e );
		}

		// The result holds the two sets themselves, not their elements, even while both are empty
		// and so equal. The work may still add to them after a timeout, so they can be read at
		// any time.
		Set ret = Collections.newSetFromMap( new IdentityHashMap() );
		ret.add( ex );
		ret.add( rt );
		return ret;
	}

	public long getTimeout() {
		return tot;
	}

	public Runnable getWork() {
		return work;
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
