/*
 * Two-page wizard: the first page takes the process type and owner keys, the second lists the rule
 * files with their database checks. On Finish, each rule the panel maps to a condition id is read
 * from its file and serialized without a declaration. It is then either saved to YFS_CONDITION or
 * appended as a YFS_Condition element to a factory settings document, which is written back to the
 * panel's file. Any failure is logged and shown as the second page's error, and the wizard stays
 * open.
 */
package com.pelmevel.ide.greex.rule.wizards;

import com.pelmevel.ide.core.YDEUtils;
import com.pelmevel.ide.core.YDEXmlUtils;
import com.pelmevel.ide.greex.rule.model.ConditionDatabase;
import com.pelmevel.ide.greex.rule.presentation.GreexEditorPlugin;
import com.pelmevel.ide.greex.rule.presentation.SynchToDBPanel;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jface.wizard.Wizard;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Commits the chosen rule files to the database, or writes them into a factory settings file.
 */
public class SynchronizeToDBWizard extends Wizard {

	private final List greexFileList;

	private ProcessTypeWizardPage processTypeWizardPage;

	private SelectGreexRulesWizardPage selectGreexRulesWizardPage;

	public SynchronizeToDBWizard(List greexFileList) {
		this.greexFileList = greexFileList;
		setWindowTitle(GreexEditorPlugin.INSTANCE.getString("SynchronizeToDatabase")); //$NON-NLS-1$
	}

	public void addPages() {
		processTypeWizardPage = new ProcessTypeWizardPage();
		selectGreexRulesWizardPage = new SelectGreexRulesWizardPage(greexFileList);
		addPage(processTypeWizardPage);
		addPage(selectGreexRulesWizardPage);
	}

	public ProcessTypeWizardPage getProcessTypeWizardPage() {
		return processTypeWizardPage;
	}

	/**
	 * The rules are checked against the database only when the second page is shown, so Finish waits for it.
	 */
	public boolean canFinish() {
		// Finish stays disabled on the first page even when both pages report complete.
		return getContainer().getCurrentPage() == selectGreexRulesWizardPage && super.canFinish();
	}

	public boolean performFinish() {
		SynchToDBPanel panel = selectGreexRulesWizardPage.getPanel();
		// This runs before the rule map is read below, and that map's keys are then used as rule
		// file paths.
		panel.populateFullPathList();
		String processTypeKey = processTypeWizardPage.getProcessKey();
		String ownerKey = processTypeWizardPage.getOwnerKey();
		try {
			Document factorySettings = null;
			// For a factory settings file, an existing file is extended, and a missing one starts
			// with an empty YFS_ConditionList root. Finishing twice on one file therefore gives
			// one, then two, YFS_Condition elements.
			if (!panel.isCommitToDatabase()) {
				if (new File(panel.getFilePath()).exists()) {
					factorySettings = YDEXmlUtils.createFromFileOrUrl(panel.getFilePath());
				} else {
					factorySettings = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
					factorySettings.appendChild(factorySettings.createElement("YFS_ConditionList")); //$NON-NLS-1$
				}
			}
			Iterator itr = panel.getRuleToConditionMap().entrySet().iterator();
			while (itr.hasNext()) {
				Map.Entry rule = (Map.Entry) itr.next();
				String fileName = new File((String) rule.getKey()).getName();
				// The condition key is the file name without its last extension: rules/NEW.greex
				// gives NEW. For a name with no dot, lastIndexOf returns -1 and substring throws,
				// which the catch below reports.
				String conditionKey = fileName.substring(0, fileName.lastIndexOf('.'));
				String conditionId = (String) rule.getValue();
				String conditionValue = YDEXmlUtils.getString(YDEXmlUtils.createFromFileOrUrl((String) rule.getKey()));
				if (factorySettings == null) {
					// saveCondition updates the row with this key, or inserts one, and opens a new
					// connection for each rule.
					ConditionDatabase.saveCondition(conditionKey, conditionId, processTypeKey, ownerKey, conditionValue);
				} else {
					Element condition = factorySettings.createElement("YFS_Condition"); //$NON-NLS-1$
					condition.setAttribute("ConditionKey", conditionKey); //$NON-NLS-1$
					condition.setAttribute("ConditionId", conditionId); //$NON-NLS-1$
					condition.setAttribute("ProcessTypeKey", processTypeKey); //$NON-NLS-1$
					condition.setAttribute("OwnerKey", ownerKey); //$NON-NLS-1$
					condition.setAttribute("ConditionValue", conditionValue); //$NON-NLS-1$
					factorySettings.getDocumentElement().appendChild(condition);
				}
			}
			if (factorySettings != null) {
				YDEXmlUtils.write2File(factorySettings, panel.getFilePath());
			}
			return true;
		} catch (Exception ex) {
			YDEUtils.log(ex);
			// The error goes on the rule page, where the dialog is when Finish can be pressed.
			selectGreexRulesWizardPage.setErrorMessage(ex.toString());
			return false;
		}
	}

}
