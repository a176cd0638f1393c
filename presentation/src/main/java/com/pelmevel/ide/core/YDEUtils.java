/*
 * Shared helpers for the IDE code: a test for blank text, and logging of a throwable at warning
 * level to the com.pelmevel.ide logger.
 */
package com.pelmevel.ide.core;

import java.util.logging.Level;
import java.util.logging.Logger;

public class YDEUtils {

	private static final Logger LOGGER = Logger.getLogger("com.pelmevel.ide");

	/**
	 * True for null, empty or blank text.
	 */
	public static boolean isVoid(String text) {
		return text == null || text.trim().length() == 0;
	}

	public static void log(Throwable throwable) {
		LOGGER.log(Level.WARNING, throwable.getMessage(), throwable);
	}

}
