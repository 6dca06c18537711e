/*
 * Builds a 40-character identifier from a four-character host name suffix, the month and day as
 * two digits each, and 32 uppercase hex digits of an MD5 hash. The hash input joins that suffix, a
 * per-instance counter that starts at the creation time and rises by one each call, and a random
 * number. The host name and Random are set up on the first call and reused.
 */
package com.att.edb.common.util;

import com.att.edb.common.exceptions.ApplicationException;
import com.att.edb.common.exceptions.DborErrorCodesConstants;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;

/**
 *
 * Generates GUIDs from the host name, the current month and day and an MD5 hash
 * 
 */

public class GuidGenerator
{
	/**
	 * Incremented before each hash, so calls in the same millisecond still hash different counter
	 * values.
	 */
	private long startTime = System.currentTimeMillis();
	private Random random;
	private String hostName;
	private String empty;
	private String HOST_NAME = "hostname";
	private String MD5 = "MD5";

	private static String COMMON_LIBRARY_MODULE = "Common Library Module";
	
	public GuidGenerator()
	{
		empty = "";
	}
	
	public String getGuid() throws ApplicationException
	{
		if(hostName == null)
		{
			try
			{
				hostName = InetAddress.getLocalHost().getHostName();
			}
			catch(UnknownHostException ex)
			{
				hostName = HOST_NAME; //place holder host name
			}
		}
		
		int hostLength = hostName.length();
			
		// Pads short names with x and keeps the last four characters of long ones: ab becomes xxab
		// and server01 becomes er01. The result replaces hostName, so later calls keep it
		// unchanged.
		if(hostLength < 4)
		{
			int diff = 4 - hostLength;

			for(int i= 0; i<diff; i++)
			{
				hostName = "x"+hostName;
			}
		}
		else
		{
			hostName = hostName.substring(hostLength-4);
		}
		
		Calendar theCalendar = new GregorianCalendar(); 
		
		int month = theCalendar.get(Calendar.MONTH)+1; 
		int day = theCalendar.get(Calendar.DAY_OF_MONTH);
		
		String szMonth = null;
		String szDay = null;
		
		if(month < 10)
			szMonth = "0"+month;
		else
			szMonth = empty+month;
			
		if(day < 10)
			szDay = "0"+day;
		else
			szDay = empty+day;
								
		if(random == null)
		{
			random = new Random();
		}
		
		StringBuffer md5InputBuffer = new StringBuffer(hostName);
		startTime += 1;
		md5InputBuffer.append(startTime+empty);
		int nextInt = Math.abs(random.nextInt());
		md5InputBuffer.append(nextInt+empty);
		
		MessageDigest digest = null;
		
		try
		{
			digest = MessageDigest.getInstance(MD5);
		}
		catch(NoSuchAlgorithmException ex)
		{
			throw new ApplicationException(COMMON_LIBRARY_MODULE, DborErrorCodesConstants.PROCESSING_ERROR_CODE, "Processing error occurred", ex);
		}
		
		digest.update(md5InputBuffer.toString().getBytes());
		
		byte[] md5 = digest.digest();
		
		StringBuffer hexValue = new StringBuffer();
		
		// Each byte gives two hex digits: 0x0A gives val 10, so a 0 is added before a to make 0a.
		for ( int i = 0; i < md5.length; i++ ) 
		{
			int val = md5[i] & 0xFF;
			
			if ( val < 16 ) 
			{
				hexValue.append('0');
			}
			hexValue.append(Integer.toHexString(val));
		}
		
		StringBuffer guidMd5 = new StringBuffer();
		
		guidMd5.append(hostName);
		guidMd5.append(szMonth);
		guidMd5.append(szDay);
		guidMd5.append(hexValue.toString().toUpperCase());
				
		return guidMd5.toString();
	}
}
