package com.pelmevel.ide.greex.rule.wizards;

import com.pelmevel.ide.core.YDEUtils;
import com.pelmevel.ide.greex.rule.model.ConditionDatabase;
import com.pelmevel.ide.greex.rule.presentation.GreexEditorPlugin;
import com.pelmevel.ide.greex.rule.presentation.SynchronizeFromDBPanel;

import java.util.HashMap;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Lists the rules in the database, read afresh each time the page is shown.
 */
public class SynchFromDBWizardPage extends WizardPage {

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

	public void setVisible(boolean visible) {
		if (visible) {
			try {
				panel.populateData(ConditionDatabase.getConditions());
				updateStatus(panel.canFinish());
			} catch (Exception ex) {
				YDEUtils.log(ex);
				updateStatus(ex.toString());
			}
		}
		super.setVisible(visible);
	}

	/**
	 * Shows the message as the page's error; the page is complete only without one.
	 */
	public void updateStatus(String message) {
		setErrorMessage(message);
		setPageComplete(message == null);
	}

	SynchronizeFromDBPanel getPanel() {
		return panel;
	}

}
