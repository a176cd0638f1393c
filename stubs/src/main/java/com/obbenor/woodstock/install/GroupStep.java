/*
 * Stand-in for the installer framework's GroupStep: a step of an install sequence that runs the
 * steps added to it, in order. Single steps extend it and do their own work in process().
 */
package com.obbenor.woodstock.install;

import com.obbenor.woodstock.install.module_loader.ServiceInstallException;

import java.util.ArrayList;
import java.util.List;

public class GroupStep {

	private final List<GroupStep> steps = new ArrayList<GroupStep>();

	public void addStep(GroupStep step) {
		steps.add(step);
	}

	public void process() throws ServiceInstallException {
		for (GroupStep step : steps) {
			step.process();
		}
	}

}
