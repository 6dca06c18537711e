/*
 * Produces a 32-character uppercase hex identifier by MD5-hashing the host name, an incremented
 * timestamp and several random numbers. The host name and the SecureRandom are created on the
 * first call and kept in static fields for all later calls.
 */
package com.att.edb.dispatcher.util;

import com.att.edb.common.exceptions.ApplicationException;
import com.att.edb.common.exceptions.DborErrorCodesConstants;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

/**
 *  This class is called locally to generate the Dispatcher session GUID  
 */
public class GuidGenerator {
	/**
	 * Seeded at class load and pre-incremented on each call, so two calls within one millisecond
	 * still add different numbers.
	 */
	private static long startTime = System.currentTimeMillis();
	private static Random random = null;
	private static String hostName = null;
	private static String empty = "";

	private static String HOST_NAME = "hostname";
	private static String MD5 = "MD5";

	public static String getGuid() throws ApplicationException {
		if(hostName == null) {
			try {
				hostName = InetAddress.getLocalHost().getHostName();
			} catch(UnknownHostException uhe) {
				// Fixed fallback when the local host name cannot be resolved.
				hostName = HOST_NAME;
			}
		}

		if(random == null) {
			random = new SecureRandom();
		}

		StringBuffer sb = new StringBuffer(hostName);

		sb.append(++startTime + empty);
		sb.append(Math.abs(random.nextInt()) + empty);
		sb.append(random.nextLong() + empty + random.nextLong() + empty);
		
		MessageDigest md5 = null;

		try {
			md5 = MessageDigest.getInstance(MD5);
		} catch(NoSuchAlgorithmException nsae) {
			throw new ApplicationException(DispatcherConstants.DISPATCHER_MODULE,
										   DborErrorCodesConstants.PROCESSING_ERROR_CODE,
								 		   "Processing error occurred",
								 		   nsae);
		}

		md5.update(sb.toString().getBytes());

		byte[] array = md5.digest();

		sb = new StringBuffer();

		// convert the integer values into their hex string equivalent
		for (int j=0;j<array.length; j++) {
			// Masking turns the signed byte into 0..255, e.g. -1 becomes 255 and prints "ff";
			// values under 16 get a leading zero, so each of the 16 digest bytes gives exactly two
			// characters.
			int b = array[j] & 0xFF;
			if (b < 0x10) sb.append('0');
			sb.append(Integer.toHexString(b));
		}
		return sb.toString().toUpperCase();
	}
}
