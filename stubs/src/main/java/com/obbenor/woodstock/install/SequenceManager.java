/*
 * Stand-in for the installer framework's SequenceManager: holds the install's properties and runs
 * the registered steps in the order they were registered.
 */
package com.obbenor.woodstock.install;

import com.obbenor.woodstock.install.module_loader.ServiceInstallException;

import java.util.Properties;

public class SequenceManager {

	protected Properties outputProperties = new Properties();

	private final GroupStep sequence = new GroupStep();

	public void registerStep(GroupStep step) {
		sequence.addStep(step);
	}

	public void processSequence() throws ServiceInstallException {
		sequence.process();
	}

}
