/*
 * Stand-in for the installer framework's ServiceInstallException: an install step failed or was
 * stopped.
 */
package com.obbenor.woodstock.install.module_loader;

public class ServiceInstallException extends Exception {

	public ServiceInstallException(String message) {
		super(message);
	}

}
