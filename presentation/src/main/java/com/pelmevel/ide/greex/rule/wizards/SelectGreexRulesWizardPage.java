/*
 * Second page of the to-database wizard: a SynchToDBPanel over the given rule files, refilled
 * through DatabaseWizardPage each time the page becomes visible. Each refill uses the first page's
 * process type and owner keys and two lists read from YFS_CONDITION. Going back and changing the
 * keys therefore re-checks the rules.
 */
package com.pelmevel.ide.greex.rule.wizards;

import com.pelmevel.ide.greex.rule.model.ConditionDatabase;
import com.pelmevel.ide.greex.rule.presentation.GreexEditorPlugin;
import com.pelmevel.ide.greex.rule.presentation.SynchToDBPanel;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Lists the rule files, checked against the database for the first page's keys each time it is shown.
 */
public class SelectGreexRulesWizardPage extends DatabaseWizardPage {

	private final List greexFileList;

	private SynchToDBPanel panel;

	public SelectGreexRulesWizardPage(List greexFileList) {
		super("SelectGreexRulesWizardPage"); //$NON-NLS-1$
		this.greexFileList = greexFileList;
		setTitle(GreexEditorPlugin.INSTANCE.getString("SynchronizeToDatabase")); //$NON-NLS-1$
		setDescription(GreexEditorPlugin.INSTANCE.getString("SelectGreexRules")); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		panel = new SynchToDBPanel(parent, greexFileList, this, null, null, SWT.NONE);
		setControl(panel);
	}

	void populate() throws Exception {
		// The cast holds only while this page belongs to a SynchronizeToDBWizard.
		ProcessTypeWizardPage processTypePage = ((SynchronizeToDBWizard) getWizard()).getProcessTypeWizardPage();
		panel.populateData(processTypePage.getProcessKey(), processTypePage.getOwnerKey(),
				ConditionDatabase.getConditionIdProcessTypeKeyOwnerKeys(), ConditionDatabase.getConditionKeys());
	}

	SynchToDBPanel getPanel() {
		return panel;
	}

}
