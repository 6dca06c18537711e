/*
 * Checks that OrderedHashtable keeps keys in first-insertion order and reads and removes entries
 * by key or by index. Also checks that a clone is unaffected by later removals and that main
 * prints a fixed demo in order.
 */
package com.att.edb.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class OrderedHashtableTest {

	@Test
	public void keepsInsertionOrder() {
		OrderedHashtable table = new OrderedHashtable();
		for (String key : new String[] { "zeta", "alpha", "mid", "beta" }) table.put(key, key.toUpperCase());
		// Replacing a value returns the old one, and the key keeps its original place at index 1.
		assertEquals("ALPHA", table.put("alpha", "A"));
		assertArrayEquals(new Object[] { "zeta", "alpha", "mid", "beta" }, table.keys());
		assertEquals("A", table.get(1));
		assertEquals("MID", table.get("mid"));

		OrderedHashtable clone = (OrderedHashtable) table.clone();
		assertEquals("A", table.remove("alpha"));
		// Once alpha is gone, index 2 is beta. An index past the end returns null instead of
		// throwing.
		assertEquals("BETA", table.remove(2));
		assertNull(table.remove(5));
		assertArrayEquals(new Object[] { "zeta", "mid" }, table.keys());
		assertArrayEquals(new Object[] { "ZETA", "MID" }, table.values());
		assertEquals(1, table.getIndex("mid"));
		// The clone was taken before the removals and still holds all four entries with the
		// replaced value.
		assertArrayEquals(new Object[] { "zeta", "alpha", "mid", "beta" }, clone.keys());
		assertArrayEquals(new Object[] { "ZETA", "A", "MID", "BETA" }, clone.values());
	}

	@Test
	public void mainPrintsKeysAndValuesInOrder() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			OrderedHashtable.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals(String.format("keys: %nA 6%nb bleep%nout of order 3%nc 4%nvalues: %n6%nbleep%n3%n4%n"), printed.toString());
	}
}
