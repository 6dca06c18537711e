package com.att.edb.util.thread;

import java.util.Set;

/**
 * A runnable that is given sets in which to collect exceptions and
 * runtime errors.
 */
public interface EDBRunnable extends Runnable {
	/**
	 * The same sets are shared with TOUtil, which returns them after the run.
	 */
	public void setEX( Set exSet);
	public void setRT( Set rtSet);
}
