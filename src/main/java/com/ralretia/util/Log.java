/*
 * Static logging helpers that all write through one slf4j logger named after this class; the
 * private constructor means the class cannot be instantiated. The throwable overload logs at debug
 * with the stack trace attached.
 */
package com.ralretia.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Log
{
	private static final Logger log = LoggerFactory.getLogger(Log.class);

	private Log()
	{
	}

	public static void logDebug(Throwable t)
	{
		log.debug("Exception caught", t);
	}

	public static void logDebug(String msg)
	{
		log.debug(msg);
	}

	public static void logError(String msg)
	{
		log.error(msg);
	}

	/** slf4j has no level above error. */
	public static void logCritical(String msg)
	{
		log.error("CRITICAL: " + msg);
	}
}
