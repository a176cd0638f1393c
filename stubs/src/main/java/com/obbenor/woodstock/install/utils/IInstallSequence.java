/*
 * Stand-in for the installer framework's IInstallSequence: what the installer calls to run a
 * patch's install sequence.
 */
package com.obbenor.woodstock.install.utils;

import com.obbenor.woodstock.install.module_loader.ServiceInstallException;

import driver.inpp;

import java.util.Properties;

public interface IInstallSequence {

	public void process(Properties outputProperties, boolean gui, boolean silent, boolean socket, inpp driver) throws ServiceInstallException;

}
