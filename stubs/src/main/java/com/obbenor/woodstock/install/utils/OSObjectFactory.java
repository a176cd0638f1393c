/*
 * Stand-in for the installer framework's OSObjectFactory: the running OS, by name.
 */
package com.obbenor.woodstock.install.utils;

public class OSObjectFactory {

	public static String getOSObject(InstallMatrixUtil util) {
		return System.getProperty("os.name");
	}

}
