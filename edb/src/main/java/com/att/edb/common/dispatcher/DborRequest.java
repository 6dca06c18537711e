package com.att.edb.common.dispatcher;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The DborRequest class stores back-end requests as one or more name/value 
 * pairs.
 * 
 */
public class DborRequest implements Serializable
{
	/**
	 * Each name maps to a HashSet of values, so a repeated value is stored once and the order
	 * values were added is not kept. Hashtable rejects null keys and values, which put screens out
	 * first. For remote calls the stored values must also be Serializable.
	 */
	private Map map = new Hashtable();

    /**
     * Returns a parameter value from the loaded parameter list using the
     * specified key.
     * 
     * @param name Input key name for the parameter requested
     * @return Single parameter value that matches the specified name or null
     */
    public Object getParameter(String name)
    {
		// Gives whichever element the set's iterator yields first, which need not be the first
		// value put.
		Object obj[] = getParameterValues(name);
		if(obj != null)
	    	return obj[0];
		else
	   		return null;
    }


    /**
     * Returns a Map (Hashtable with the keys as parameter names) of the
     * parameters for an input message.
     * 
     * @return Map Map whose key is the name of a parameter in the request.
     */
    public Map getParameterMap()
    {
		// This is the live map, not a copy; changes through it change this request.
		return map;
    }


    /**
     * Returns a Set containing the names of the parameters loaded for the
     * message.
     * 
     * @return Set of the keys in the parameter list, possibly empty
     */
    public Set getParameterNames()
    {
		return this.map.keySet();
    }


    /**
     * Returns an array of values for the specified parameter values name.
     * Multiple parameter values can exist for any given parameter name.
     * 
     * @param name Input key name of the requested parameter
     * @return Array of values for each parameter that matches the requested
     * key, or null
     */
    public Object[] getParameterValues(String name)
    {
		if(!map.containsKey(name))
	    	return null;

		// The cast holds only while entries come from put; anything added through getParameterMap
		// must also be a HashSet.
		HashSet IVal = (HashSet)this.map.get(name);
		Object obj[] = new Object[IVal.size()];
		int i = 0;
		for(Iterator it = IVal.iterator(); it.hasNext();)
	   	 {
	        	obj[i] = it.next();
	        	i++;
		 }
		return obj;
    }


    /**
     * Adds or updates the request parameter with the input parameter name and
     * the input value
     * 
     * @param name Input key to match the parameter
     * @param value Value object to be loaded
     */
    public void put(String name, Object value)
    {
		HashSet IVal = null;
		if(name == null || value == null)
	    	return;

		// Names are trimmed, so " id " and "id" share one entry; lookups must use the trimmed
		// form.
		name = name.trim();

		if(name.equals(""))
		    return;

		if(!this.map.containsKey(name))
		{
		    IVal = new HashSet();
		    IVal.add(value);
		    this.map.put(name, IVal);
		}
		else
		{
		    IVal = (HashSet)this.map.get(name);
		    // Adding a value equal to one already present leaves the set unchanged.
		    IVal.add(value);
		}
    }

	/**
	 * Overriding the toString() to return the nicely formatted map
	 * @return String
	 */

	public String toString() {
		return map.toString();
	}

}
