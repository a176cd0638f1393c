/*
 * Stand-in for the installer framework's LangUtils: the platform's line end.
 */
package com.obbenor.woodstock.gbm.common.util;

public class LangUtils {

	public static final String eol = System.lineSeparator();

}
