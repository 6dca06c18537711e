/*
 * Checks TOUtil, which runs an EDBRunnable under a time limit in milliseconds and returns a set of
 * the sets it hands the work through setEX and setRT. Work that ends in time returns what it
 * recorded. Work that overruns is interrupted, and doWork returns soon after the limit. What the
 * work records after doWork returns stays readable while it is being written.
 */
package com.att.edb.util.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class TOUtilTest {

	/** Sleeps for the given time and records what happens in the sets that TOUtil hands it. */
	static class Work implements EDBRunnable {
		final long sleep;
		Set ex;
		Set rt;
		final CountDownLatch done = new CountDownLatch(1);

		Work(long sleep) {
			this.sleep = sleep;
		}

		public void setEX(Set exSet) {
			ex = exSet;
		}

		public void setRT(Set rtSet) {
			rt = rtSet;
		}

		public void run() {
			try {
				Thread.sleep(sleep);
				// Finishing is recorded in the RT set as an exception carrying the text finished.
				rt.add(new IllegalStateException("finished"));
			} catch (InterruptedException e) {
				ex.add(e);
			}
			done.countDown();
		}
	}

	/** What the sets in TOUtil's result hold. */
	static List recorded(Set result) {
		List recorded = new ArrayList();
		// Each test records one item or only counts items, so the order of the flattened list does
		// not matter.
		for (Object set : result) recorded.addAll((Set) set);
		return recorded;
	}

	@Test
	public void workThatEndsInTimeReturnsWhatItRecorded() throws Exception {
		Work work = new Work(10);
		Set result = new TOUtil(5000, work).doWork();
		// A zero wait succeeds only if the work had already finished when doWork returned.
		assertTrue(work.done.await(0, TimeUnit.MILLISECONDS));
		assertEquals("finished", ((Exception) recorded(result).get(0)).getMessage());
	}

	@Test
	public void workThatOverrunsIsInterrupted() throws Exception {
		Work work = new Work(60000);
		long start = System.currentTimeMillis();
		Set result = new TOUtil(100, work).doWork();
		// doWork returns soon after the 100 ms limit instead of waiting out the 60 s sleep.
		assertTrue(System.currentTimeMillis() - start < 10000);
		assertTrue(work.done.await(10, TimeUnit.SECONDS));
		assertTrue(recorded(result).get(0) instanceof InterruptedException);
	}

	@Test
	public void whatOverrunningWorkRecordsLaterCanBeReadWhileItRecords() throws Exception {
		final CountDownLatch returned = new CountDownLatch(1);
		Work work = new Work(60000) {
			public void run() {
				try {
					Thread.sleep(sleep);
				} catch (InterruptedException e) {
					try {
						// Holds the late writes until doWork has returned, so they happen while
						// the test reads the result.
						returned.await();
					} catch (InterruptedException again) {
					}
					for (int i = 0; i < 5000; i++) rt.add(new IllegalStateException("late " + i));
				}
				done.countDown();
			}
		};
		Set result = new TOUtil(100, work).doWork();
		returned.countDown();
		while (!work.done.await(0, TimeUnit.MILLISECONDS)) recorded(result);
		assertEquals(5000, recorded(result).size());
	}

	@Test
	public void missingWorkIsRecordedAsAnException() {
		// TOUtil built without work records a NullPointerException in its result instead of
		// throwing.
		assertTrue(recorded(new TOUtil(100).doWork()).get(0) instanceof NullPointerException);
	}
}
