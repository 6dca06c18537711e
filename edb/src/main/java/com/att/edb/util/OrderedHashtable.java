package com.att.edb.util;

import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 *  Ordered HashTable wrapper class: keeps key/value pair order
 *  in a data structure.
 */

public class OrderedHashtable implements Cloneable
{
	/**
	 *  map of ordering (key, index)
	 *  map of key/values
	 */
	private Hashtable order = new Hashtable();
	/**
	 * Invariant: order maps every key in data to a distinct index from 0 to size()-1 with no gaps.
	 * keys() and remove() depend on this.
	 */
	private Hashtable data = new Hashtable();

	/**
	 * @return clone of this <code>OrderedHashtable</code>
	 */
	public Object clone()
	{
		// keys() and values() come back in the same order, so pairs line up and re-putting them
		// keeps the order.
		OrderedHashtable	clone	= new OrderedHashtable();
		Object[]				keys;
		Object[]				values;

		keys	= keys();
		values	= values();

		for (int i = 0; i < keys.length; i++)
			clone.put(keys[i], values[i]);

		return clone;
	}

	/**
	 * @param key key to search for
	 * @return true if this <code>OrderedHashtable</code> contains
	 *         <code>key</code>
	 */
	public boolean containsKey(Object key)
	{
		return data.containsKey(key);
	}

	/**
	 * @param index index of <code>value</code> to get
	 * @return <code>Object</code> with <code>index</code>
	 */
	public synchronized Object get(int index)
	{
		// An index out of range has no key, so this returns null.
		Object key = getKey(index);

		return data.get(key);
	}

	/**
	 * @see java.util.Hashtable#get(java.lang.Object)
	 */
	public Object get(Object key)
	{
		return data.get(key);
	}

	/**
	 * @param key key to get index of
	 * @return index of <code>key</code> or <code>-1</code>
	 */
	public int getIndex(Object key)
	{
		Integer index = (Integer) order.get(key);

		return (index != null) ? index.intValue() : -1;
	}

	/**
	 * @param index index of <code>key</code>
	 * @return <code>Object</code> of key with <code>index</code> or
	 *         <code>null</code>
	 */
	public synchronized Object getKey(int index)
	{
		// Linear scan over all keys, so each call costs O(n).
		Enumeration	keys	= order.keys();
		Object		key;
		Object		out		= null;

		while (keys.hasMoreElements()) {
			key = keys.nextElement();

			if (((Integer) order.get(key)).intValue() == index) {
				out = key;
				break;
			}
		}

		return out;
	}

	/**
	 * @see java.util.Hashtable#isEmpty()
	 */
	public synchronized boolean isEmpty()
	{
		return data.isEmpty();
	}

	/**
	 * @return an array of keys
	 */
	public synchronized Object[] keys()
	{
		Object[]		out		= new Object[size()];
		Object			key;
		Enumeration		keys	= order.keys();

		while (keys.hasMoreElements()) {
			key	= keys.nextElement();

			// Safe only while the no-gap index invariant holds; a gap would leave a null slot or
			// overflow the array.
			out[((Integer) order.get(key)).intValue()] = key;
		}

		return out;
	}

	/**
	 * @param array an array of keys
	 * @return an array of keys
	 */
	public synchronized Object[] keys(Object[] array)
	{
		int				count		= size();
		Object[]		out;
		Object[]		keys;
		
		keys	= keys();

		// Works like Collection.toArray: if the array is too small, a new one of the same
		// component type is allocated.
		out = (array.length < count) ? (Object[]) Array.newInstance(array.getClass().getComponentType(), count) : array;

		System.arraycopy(keys, 0, out, 0, count);
		
		// A null right after the last key marks the end in a larger caller array.
		if (out.length > count)
			out[count] = null;

		return out;
	}

	/**
	 * Test method
	 */
	public static void main(String[] args)
	{
		// testing object
		OrderedHashtable	testht;			
		// Keys print in insertion order (A, b, out of order, c) regardless of their hash order.
		testht = new OrderedHashtable();

		// POPULATE / PUT
		testht.put("A", "6");
		testht.put("b", "bleep");
		testht.put("out of order", "3");
		testht.put("c", "4");

		// KEYS
		System.out.println("keys: ");
		Object[] keys = testht.keys();
		for (int i = 0; i < keys.length; i++)
		{
			String s = (String)keys[i];
			System.out.println(s + " " + testht.get(s));
		}

		// VALUES
		System.out.println("values: ");
		Object[] vals = testht.values();
		for (int i = 0; i < vals.length; i++)
		{
			String s = (String)vals[i];
			System.out.println(s);
		}		
	}

	/**
	 *  @param key the hashtable key
	 *
	 * @see java.util.Hashtable#put(java.lang.Object, java.lang.Object)
	 */
	public synchronized Object put(Object key, Object value)
	{
		// Replacing an existing key keeps its position. A new key gets index size() before
		// insertion, so the third key gets 2. Hashtable rejects null keys and values.
		Object out = data.get(key);
		// Has already been put before?
		if (!order.containsKey(key))
			order.put(key, new Integer(data.size()));

		data.put(key, value);

		return out;
	}

	/**
	 * Removes the entry at <code>index</code>; <code>null</code> if there is none.
	 */
	public synchronized Object remove(int index)
	{
		Object	key = getKey(index);
		
		return (key != null) ? remove(key) : null;
	}

	/**
	 * @param key the key to remove from this <code>OrderedHashtable</code>
	 * @return <code>Object</code> with and <code>null</code> if it was not
	 *        found
	 */
	public synchronized Object remove(Object key)
	{
		Object			out	= data.remove(key);
		// An absent key leaves order unchanged.
		if (out == null)
			return null;
		int				index;
		Enumeration		keys;
		Object			currentKey;
		Integer			currentIndex;

		index	= ((Integer) order.get(key)).intValue();
		keys	= order.keys();

		while (keys.hasMoreElements()) {
			currentKey		= keys.nextElement();
			currentIndex	= (Integer) order.get(currentKey);

			// Close the gap: removing B from [A,B,C] moves C from index 2 to 1.
			if (currentIndex.intValue() > index) {
				order.put(currentKey, new Integer(currentIndex.intValue() - 1));
			}
		}

		order.remove(key);

		return out;
	}

	/**
	 * @see java.util.Hashtable#size()
	 */
	public synchronized int size()
	{
		return data.size();
	}

	/**
	 * @return  <code>Object</code> array in order or an empty array when none
	 */
	public synchronized Object[] values()
	{
		Object[] out = new Object[size()];

		// Each get(i) scans all keys, so this is O(n²).
		for (int i = 0; i < out.length; i++)
			out[i] = get(i);

		return out;
	}

	/**
	 * @param array
	 * @return	<code>Object</code> array in order or an empty array when none
	 */
	public synchronized Object[] values(Object[] array)
	{
		int				count		= size();
		Object[]		out;
		Object[]		values;
		
		values	= values();

		out = (array.length < count) ? (Object[]) Array.newInstance(array.getClass().getComponentType(), count) : array;

		System.arraycopy(values, 0, out, 0, count);
		
		if (out.length > count)
			out[count] = null;

		return out;
	}
}
