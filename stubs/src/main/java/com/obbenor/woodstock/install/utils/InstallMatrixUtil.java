/*
 * Stand-in for the installer framework's InstallMatrixUtil, the matrix of JVMs an install
 * supports: here every OS takes the same lowest JVM feature release, the matrix's
 * "install.minimumJvm" (17 when unset). A null matrix reads the system properties.
 */
package com.obbenor.woodstock.install.utils;

import java.util.Properties;

public class InstallMatrixUtil {

	private final Properties matrix;

	public InstallMatrixUtil(Properties matrix) {
		this.matrix = matrix == null ? System.getProperties() : matrix;
	}

	public boolean isJvmSupported(String application, String os, Runtime.Version jvm) {
		return jvm.feature() >= Integer.parseInt(matrix.getProperty("install.minimumJvm", "17"));
	}

}
