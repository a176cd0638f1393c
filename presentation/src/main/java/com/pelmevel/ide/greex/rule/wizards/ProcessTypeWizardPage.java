/*
 * First page of the to-database wizard: a two-column grid with a labelled text field for the
 * process type key and another for the owner key. Each field's modify listener recomputes
 * completeness from both fields, so Next turns on only when neither field is blank. The second
 * page and performFinish read the keys back through the getters.
 */
package com.pelmevel.ide.greex.rule.wizards;

import com.pelmevel.ide.core.YDEUtils;
import com.pelmevel.ide.greex.rule.presentation.GreexEditorPlugin;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Takes the process type key and the owner key of the rules; complete when both are given.
 */
public class ProcessTypeWizardPage extends WizardPage {

	private Text txtProcessTypeKey;

	private Text txtOwnerKey;

	public ProcessTypeWizardPage() {
		super("ProcessTypeWizardPage"); //$NON-NLS-1$
		setTitle(GreexEditorPlugin.INSTANCE.getString("SynchronizeToDatabase")); //$NON-NLS-1$
		setDescription(GreexEditorPlugin.INSTANCE.getString("EnterProcessTypeAndOwnerKey")); //$NON-NLS-1$
		// The page starts incomplete because both fields are empty until the user types.
		setPageComplete(false);
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		txtProcessTypeKey = createText(composite, "ProcessTypeKey"); //$NON-NLS-1$
		txtOwnerKey = createText(composite, "OwnerKey"); //$NON-NLS-1$
		setControl(composite);
	}

	private Text createText(Composite composite, String labelKey) {
		new Label(composite, SWT.NONE).setText(GreexEditorPlugin.INSTANCE.getString(labelKey));
		Text text = new Text(composite, SWT.BORDER);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Both fields share this check, so an edit to either field re-evaluates both.
		// Whitespace-only input counts as empty: a key of three spaces keeps the page incomplete.
		text.addModifyListener(e -> setPageComplete(!YDEUtils.isVoid(getProcessKey()) && !YDEUtils.isVoid(getOwnerKey())));
		return text;
	}

	public String getProcessKey() {
		return txtProcessTypeKey.getText();
	}

	public String getOwnerKey() {
		return txtOwnerKey.getText();
	}

}
