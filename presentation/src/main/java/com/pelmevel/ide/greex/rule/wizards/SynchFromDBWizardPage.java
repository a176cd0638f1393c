/*
 * Only page of SynchronizeFromDBWizard: a SynchronizeFromDBPanel for the project folder, refilled
 * with every condition in the database, in key order, each time the page is shown.
 */
package com.pelmevel.ide.greex.rule.wizards;

import com.pelmevel.ide.greex.rule.model.ConditionDatabase;
import com.pelmevel.ide.greex.rule.presentation.GreexEditorPlugin;
import com.pelmevel.ide.greex.rule.presentation.SynchronizeFromDBPanel;

import java.util.HashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Lists the rules in the database, read afresh each time the page is shown.
 */
public class SynchFromDBWizardPage extends DatabaseWizardPage {

	private final String projectFolder;

	private SynchronizeFromDBPanel panel;

	public SynchFromDBWizardPage(String projectFolder) {
		super("SynchFromDBWizardPage"); //$NON-NLS-1$
		this.projectFolder = projectFolder;
		setTitle(GreexEditorPlugin.INSTANCE.getString("SynchronizeFromDatabase")); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		panel = new SynchronizeFromDBPanel(parent, this, new HashMap(), projectFolder, SWT.NONE);
		setControl(panel);
	}

	void populate() throws Exception {
		panel.populateData(ConditionDatabase.getConditions());
		// The panel's canFinish result is used as the error message: null marks the page complete,
		// and any text is shown as the page error.
		updateStatus(panel.canFinish());
	}

	SynchronizeFromDBPanel getPanel() {
		return panel;
	}

}
