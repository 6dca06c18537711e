/*
 * Holds shared string constants for error reporting: five-digit error codes, a message text for
 * each code, a logger error text and a set of service type names. Because it is an interface, any
 * class that implements it can use these names without qualifying them.
 */
package com.att.edb.common.exceptions;

/**
 * Error codes and their string values for DBOR
 *
 */
public interface DborErrorCodesConstants {

	/**
	 * Codes are strings rather than numbers, so their leading zeros are kept; each code pairs with
	 * the message whose name has the same prefix, for example TIMEOUT_ERROR_CODE "00014" with
	 * TIMEOUT_ERROR_MESSAGE.
	 */
	public static final String NO_DATA_FOUND_ERROR_CODE = "00000";
	public static final String DATA_UNREADABLE_ERROR_CODE = "00001";
	public static final String BACKEND_SYSTEM_DOWN_ERROR_CODE = "00002";
	public static final String OUT_OF_SEQUENCE_TAG_ERROR_CODE = "00005";
	public static final String UNEXPECTED_TAG_ERROR_CODE = "00006";
	public static final String REQUIRED_DATA_MISSING_ERROR_CODE = "00007";
	public static final String INVALID_INPUT_ERROR_CODE = "00008";
	public static final String NO_STRUCTURE_NAME_MATCH_ERROR_CODE = "00010";
	public static final String PROCESSING_ERROR_CODE = "00011";
	public static final String MULTIPLE_MATCHES_ERROR_CODE = "00012";
	public static final String CONTACT_DBOR_ERROR_CODE = "00013";
	public static final String TIMEOUT_ERROR_CODE = "00014";

	/**
	 * One message text per code above. Nothing in this interface links a code to its message, so
	 * callers match them by name.
	 */
	public static final String NO_DATA_FOUND_ERROR_MESSAGE = "No data found";
	public static final String DATA_UNREADABLE_ERROR_MESSAGE = "Data unreadable";
	public static final String BACKEND_SYSTEM_DOWN_ERROR_MESSAGE =
		"Back-end system is down or not available";
	public static final String OUT_OF_SEQUENCE_TAG_ERROR_MESSAGE = "Out of sequence tag";
	public static final String UNEXPECTED_TAG_ERROR_MESSAGE = "Unexpected tag name";
	public static final String REQUIRED_DATA_MISSING_ERROR_MESSAGE = "Required data missing";
	public static final String INVALID_INPUT_ERROR_MESSAGE =
		"Type, length, format or value is invalid";
	public static final String NO_STRUCTURE_NAME_MATCH_ERROR_MESSAGE = "No structure name match";
	public static final String PROCESSING_ERROR_MESSAGE = "Processing error occurred";
	public static final String MULTIPLE_MATCHES_ERROR_MESSAGE = "Multiple matches found";
	public static final String CONTACT_DBOR_ERROR_MESSAGE =
		"Please contact DBOR support for assistance";
	public static final String TIMEOUT_ERROR_MESSAGE =
		"Timeout error. Please retry later or issue a different request";

	/* Other messages */
	public static final String LOGGER_INSTANTIATION_ERROR =
		"ERROR: Logger could not be obtained";

	/* DBOR service types */
	public static final String FRAME_SERVICE = "FRAME";
	/**
	 * Service type names; IP_SERVICE holds "MISIP", so a constant's value can differ from its
	 * name.
	 */
	public static final String ATM_SERVICE = "ATM";
	public static final String INCS_SERVICE = "INCS";
	public static final String IP_SERVICE = "MISIP";
	public static final String PL_SERVICE = "PL";

}
