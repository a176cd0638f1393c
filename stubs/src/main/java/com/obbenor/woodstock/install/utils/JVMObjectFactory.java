/*
 * Stand-in for the installer framework's JVMObjectFactory: the running JVM's version.
 */
package com.obbenor.woodstock.install.utils;

public class JVMObjectFactory {

	public static Runtime.Version getJVMObject() {
		return Runtime.version();
	}

}
