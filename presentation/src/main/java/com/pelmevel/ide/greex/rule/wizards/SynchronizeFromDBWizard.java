package com.pelmevel.ide.greex.rule.wizards;

import com.pelmevel.ide.greex.rule.presentation.GreexEditorPlugin;

import org.eclipse.jface.wizard.Wizard;

/**
 * Writes the chosen rules from the database as .greex files into the project named by the folder.
 */
public class SynchronizeFromDBWizard extends Wizard {

	private final SynchFromDBWizardPage page;

	public SynchronizeFromDBWizard(String projectFolder) {
		page = new SynchFromDBWizardPage(projectFolder);
		setWindowTitle(GreexEditorPlugin.INSTANCE.getString("SynchronizeFromDatabase")); //$NON-NLS-1$
	}

	public void addPages() {
		addPage(page);
	}

	public boolean performFinish() {
		// The panel only logs write failures, so Finish always closes the wizard.
		page.getPanel().performFinish();
		return true;
	}

}
