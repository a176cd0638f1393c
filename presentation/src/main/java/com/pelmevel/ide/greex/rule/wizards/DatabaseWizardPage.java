package com.pelmevel.ide.greex.rule.wizards;

import com.pelmevel.ide.core.YDEUtils;

import org.eclipse.jface.wizard.WizardPage;

/**
 * A page whose panel is filled from the database each time the page is shown.
 */
abstract class DatabaseWizardPage extends WizardPage {

	DatabaseWizardPage(String pageName) {
		super(pageName);
	}

	abstract void populate() throws Exception;

	public void setVisible(boolean visible) {
		// populate runs on every showing, before the page becomes visible. A failure is logged and
		// shown as the page's error, which also marks the page incomplete.
		if (visible) {
			try {
				populate();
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

}
