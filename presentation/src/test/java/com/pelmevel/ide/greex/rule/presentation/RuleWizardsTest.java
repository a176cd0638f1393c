/*
 * Drives both rule wizards in a non-blocking WizardDialog against an H2 in-memory database per
 * test, seeded with three ORDER/DEFAULT conditions. Helpers find buttons and texts by walking the
 * widget tree and click by firing Selection events. The tests cover the per-rule checks,
 * committing to the database, writing a factory settings file, and writing database rules into a
 * project under workspace.root.
 */
package com.pelmevel.ide.greex.rule.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelmevel.ide.core.YDEXmlUtils;
import com.pelmevel.ide.greex.rule.model.ConditionDatabase;
import com.pelmevel.ide.greex.rule.model.ConditionKeyModel;
import com.pelmevel.ide.greex.rule.wizards.SynchronizeFromDBWizard;
import com.pelmevel.ide.greex.rule.wizards.SynchronizeToDBWizard;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestName;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Drives the wizards in a WizardDialog, as the IDE opens them; needs a display (Xvfb).
 */
public class RuleWizardsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Rule
	public TestName testName = new TestName();

	private WizardDialog dialog;

	private static String string(String key) {
		return GreexEditorPlugin.INSTANCE.getString(key);
	}

	@Before
	public void displayAndDatabase() throws Exception {
		Display.getDefault();
		// Each test method gets its own in-memory database by name. DB_CLOSE_DELAY=-1 keeps it
		// alive between the separate connections ConditionDatabase opens, and INIT runs the table
		// script when connecting.
		System.setProperty("greex.db.url", "jdbc:h2:mem:" + testName.getMethodName()
				+ ";DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:yfs_condition.sql'");
		// The seeded keys and ids are what the rule files below collide with: KEY_TAKEN.greex
		// reuses a key, and ID_TAKEN.greex reuses the id IdTaken with the same ORDER and DEFAULT
		// keys.
		ConditionDatabase.saveCondition("UPDATE_ME", "IsPaid", "ORDER", "DEFAULT", "<Rule id=\"IsPaid\"/>");
		ConditionDatabase.saveCondition("KEY_TAKEN", "Other", "ORDER", "DEFAULT", "<Rule id=\"Other\"/>");
		ConditionDatabase.saveCondition("OLD_KEY", "IdTaken", "ORDER", "DEFAULT", "<Rule id=\"IdTaken\"/>");
	}

	@After
	public void closeDialog() {
		// JUnit makes a new instance for each test, so dialog is null when a test never reached
		// open.
		if (dialog != null) {
			dialog.close();
		}
	}

	private void open(IWizard wizard) {
		dialog = new WizardDialog(new Shell(Display.getDefault()), wizard);
		// A non-blocking open returns at once, so the test can drive the dialog on the same
		// thread.
		dialog.setBlockOnOpen(false);
		dialog.open();
	}

	private String rule(String fileName, String content) throws Exception {
		File file = new File(folder.getRoot(), fileName);
		Files.writeString(file.toPath(), content);
		return file.getPath();
	}

	private static Button button(Composite parent, String text) {
		for (Control child : parent.getChildren()) {
			if (child instanceof Button && ((Button) child).getText().equals(text)) {
				return (Button) child;
			}
			// The search is depth-first, so when a label appears twice the button found first in
			// child order wins.
			Button found = child instanceof Composite ? button((Composite) child, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void collectTexts(Composite parent, List<String> texts) {
		for (Control child : parent.getChildren()) {
			if (child instanceof Label) {
				texts.add(((Label) child).getText());
			} else if (child instanceof Text) {
				texts.add(((Text) child).getText());
			} else if (child instanceof Composite) {
				collectTexts((Composite) child, texts);
			}
		}
	}

	private List<String> texts() {
		List<String> texts = new ArrayList<String>();
		collectTexts(dialog.getShell(), texts);
		return texts;
	}

	private static void click(Button button) {
		// This fires the listeners directly. SWT does not change a button's selection this way, so
		// the test sets radio selection itself before clicking.
		button.notifyListeners(SWT.Selection, new Event());
	}

	private Button dialogButton(String label) {
		return button(dialog.getShell(), label);
	}

	/** Opens the to-database wizard on the files, types the keys and goes to the rule page. */
	private SynchToDBPanel openToDatabase(String... files) {
		SynchronizeToDBWizard wizard = new SynchronizeToDBWizard(Arrays.asList(files));
		open(wizard);
		// Children alternate label and text in the order createText adds them, so index 1 is the
		// process type field and index 3 the owner field.
		Control[] keys = ((Composite) wizard.getProcessTypeWizardPage().getControl()).getChildren();
		((Text) keys[1]).setText("ORDER");
		assertFalse(dialogButton(IDialogConstants.NEXT_LABEL).isEnabled());
		((Text) keys[3]).setText("DEFAULT");
		assertTrue(dialogButton(IDialogConstants.NEXT_LABEL).isEnabled());
		// Finish stays off on the first page because the wizard allows it only on the rule page.
		assertFalse(dialogButton(IDialogConstants.FINISH_LABEL).isEnabled());
		click(dialogButton(IDialogConstants.NEXT_LABEL));
		return (SynchToDBPanel) wizard.getPages()[1].getControl();
	}

	@Test
	public void rulesAreCheckedAgainstTheDatabase() throws Exception {
		char[] longRule = new char[2000];
		Arrays.fill(longRule, 'x');
		// Nine files, one for each expected outcome below; the test relies on the panel's check
		// boxes following the order of the given files.
		SynchToDBPanel panel = openToDatabase(rule("DUP_A.greex", "<Rule id=\"Same\"/>"), rule("DUP_B.greex", "<Rule id=\"Same\"/>"),
				rule("A_KEY_OF_MORE_THAN_24_CHARS.greex", "<Rule id=\"LongKey\"/>"),
				rule("LONG_ID.greex", "<Rule id=\"" + "i".repeat(41) + "\"/>"),
				rule("BIG.greex", "<Rule id=\"Big\">" + new String(longRule) + "</Rule>"),
				rule("UPDATE_ME.greex", "<Rule id=\"IsPaid\"/>"), rule("KEY_TAKEN.greex", "<Rule id=\"Fresh\"/>"),
				rule("ID_TAKEN.greex", "<Rule id=\"IdTaken\"/>"), rule("NEW.greex", "<Rule id=\"New\"/>"));
		// null means the rule passes and starts checked. UPDATE_ME matches an existing row with
		// the same id, and NEW is unused, so both pass.
		String[] expected = { "DuplicateConditionId", "DuplicateConditionId", "ConditionKeyInvalid", "ConditionIdInvalid",
				"RuleLengthProblem", null, "ConditionKeyAlreadyExists", "ConditionIdProcessKeyOwnerKeyInvalid", null };
		for (int i = 0; i < expected.length; i++) {
			Button checkBox = (Button) panel.checkBoxList.get(i);
			// A mouse move over a check box is expected to put its message among the dialog's
			// texts.
			checkBox.notifyListeners(SWT.MouseMove, new Event());
			// A rule counts as accepted only when its box is both enabled and selected.
			assertEquals(checkBox.getText(), expected[i] == null, checkBox.isEnabled() && checkBox.getSelection());
			assertTrue(checkBox.getText(), expected[i] == null || texts().contains(string(expected[i])));
		}

		click(button(panel, string("UnselectAll")));
		// With nothing selected, the page reports an error and Finish turns off.
		assertEquals(string("SelectAtleastOneGreexRule"), dialog.getCurrentPage().getErrorMessage());
		assertFalse(dialogButton(IDialogConstants.FINISH_LABEL).isEnabled());
		click(button(panel, string("SelectAll")));
		// Select All checks only the two acceptable rules, UPDATE_ME and NEW.
		assertEquals(2, panel.checkBoxList.stream().filter(box -> ((Button) box).getSelection()).count());
		assertTrue(dialogButton(IDialogConstants.FINISH_LABEL).isEnabled());
	}

	@Test
	public void finishCommitsTheSelectedRules() throws Exception {
		openToDatabase(rule("UPDATE_ME.greex", "<Rule id=\"IsPaid\"><Paid/></Rule>"), rule("KEY_TAKEN.greex", "<Rule id=\"Fresh\"/>"),
				rule("NEW.greex", "<Rule id=\"New\"/>"));
		click(dialogButton(IDialogConstants.FINISH_LABEL));

		Map<ConditionKeyModel, Document> conditions = ConditionDatabase.getConditions();
		List<String> rules = new ArrayList<String>();
		for (Map.Entry<ConditionKeyModel, Document> condition : conditions.entrySet()) {
			rules.add(condition.getKey().getConditionKey() + "=" + YDEXmlUtils.getString(condition.getValue()));
		}
		// Rows come back in key order. UPDATE_ME has the new body, KEY_TAKEN keeps its seeded rule
		// because its box was unchecked, NEW is inserted and OLD_KEY is untouched.
		assertEquals(Arrays.asList("KEY_TAKEN=<Rule id=\"Other\"/>", "NEW=<Rule id=\"New\"/>", "OLD_KEY=<Rule id=\"IdTaken\"/>",
				"UPDATE_ME=<Rule id=\"IsPaid\"><Paid/></Rule>"), rules);
		// The keys typed on the first page are stored with the new row, run together as
		// NewORDERDEFAULT.
		assertTrue(ConditionDatabase.getConditionIdProcessTypeKeyOwnerKeys().contains("NewORDERDEFAULT"));
	}

	@Test
	public void factorySettingsFileIsCheckedThenWrittenAndExtended() throws Exception {
		String factoryFile = new File(folder.getRoot(), "factory.xml").getPath();
		// Two runs on one file: the first creates it and the second extends it, so the count of
		// YFS_Condition elements equals the run number.
		for (int run = 1; run <= 2; run++) {
			SynchToDBPanel panel = openToDatabase(rule("KEY_TAKEN.greex", "<Rule id=\"Fresh\"/>"));
			// The file field starts disabled while committing to the database is chosen.
			assertFalse(panel.txtFile.isEnabled());
			panel.rdCommitToDatabase.setSelection(false);
			click(panel.rdCommitToDatabase);
			panel.rdCreateFactorySettings.setSelection(true);
			click(panel.rdCreateFactorySettings);
			assertTrue(panel.txtFile.isEnabled() && panel.btnFileBrowse.isEnabled());
			// KEY_TAKEN, refused for the database because its key exists, can be selected when
			// writing a file.
			assertTrue(((Button) panel.checkBoxList.get(0)).isEnabled());
			assertEquals(string("SpecifyAFile"), dialog.getCurrentPage().getErrorMessage());
			// An unclosed root element is rejected as not well-formed, and a well-formed file with
			// another root is rejected next.
			panel.txtFile.setText(rule("bad.xml", "<YFS_ConditionList>"));
			assertEquals(string("SpecifyAWellFormedXML"), dialog.getCurrentPage().getErrorMessage());
			panel.txtFile.setText(rule("other.xml", "<Other/>"));
			assertEquals(string("XMLDocumentElementWithYFS_ConditionList"), dialog.getCurrentPage().getErrorMessage());
			// A file that does not exist yet is accepted, and performFinish creates it.
			panel.txtFile.setText(factoryFile);
			assertTrue(dialogButton(IDialogConstants.FINISH_LABEL).isEnabled());
			click(dialogButton(IDialogConstants.FINISH_LABEL));

			Document written = YDEXmlUtils.createFromFileOrUrl(factoryFile);
			assertEquals("YFS_ConditionList", written.getDocumentElement().getNodeName());
			assertEquals(run, written.getElementsByTagName("YFS_Condition").getLength());
		}
		Element condition = (Element) YDEXmlUtils.createFromFileOrUrl(factoryFile).getElementsByTagName("YFS_Condition").item(0);
		assertEquals("KEY_TAKEN Fresh ORDER DEFAULT <Rule id=\"Fresh\"/>", condition.getAttribute("ConditionKey") + " "
				+ condition.getAttribute("ConditionId") + " " + condition.getAttribute("ProcessTypeKey") + " "
				+ condition.getAttribute("OwnerKey") + " " + condition.getAttribute("ConditionValue"));
		// Writing the factory file leaves the database without the new condition.
		assertFalse(ConditionDatabase.getConditionIdProcessTypeKeyOwnerKeys().contains("FreshORDERDEFAULT"));
	}

	@Test
	public void finishWritesTheCheckedRulesIntoTheProject() throws Exception {
		File workspace = folder.newFolder("workspace");
		// The test expects the from-database panel to write files under this folder.
		System.setProperty("workspace.root", workspace.getPath());
		File kept = new File(workspace, "rules/KEY_TAKEN.greex");
		kept.getParentFile().mkdirs();
		Files.writeString(kept.toPath(), "<Rule id=\"Local\"/>");
		// The project folder path is never created; the test expects the files in the rules
		// subfolder under workspace.root instead.
		open(new SynchronizeFromDBWizard("/home/someone/rules"));
		SynchronizeFromDBPanel panel = (SynchronizeFromDBPanel) dialog.getCurrentPage().getControl();

		List<String> keys = new ArrayList<String>();
		for (Object checkBox : panel.checkBoxList) {
			keys.add(((Button) checkBox).getText());
		}
		// Every seeded key is listed, in key order, whether or not a local file exists for it.
		assertEquals(Arrays.asList("KEY_TAKEN", "OLD_KEY", "UPDATE_ME"), keys);
		((Button) panel.checkBoxList.get(2)).notifyListeners(SWT.MouseMove, new Event());
		assertTrue(texts().contains("<Rule id=\"IsPaid\"/>"));

		click(button(panel, string("UnselectAll")));
		assertEquals(string("SelectAtleastOneGreexRuleToImport"), dialog.getCurrentPage().getErrorMessage());
		assertFalse(dialogButton(IDialogConstants.FINISH_LABEL).isEnabled());
		click(button(panel, string("SelectAll")));
		((Button) panel.checkBoxList.get(1)).setSelection(false);
		click(dialogButton(IDialogConstants.FINISH_LABEL));

		// KEY_TAKEN was checked, but the existing local file keeps its content; OLD_KEY was
		// unchecked and is not written.
		assertEquals("<Rule id=\"Local\"/>", Files.readString(kept.toPath()));
		assertFalse(new File(workspace, "rules/OLD_KEY.greex").exists());
		assertEquals("IsPaid", YDEXmlUtils.createFromFileOrUrl(new File(workspace, "rules/UPDATE_ME.greex").getPath())
				.getDocumentElement().getAttribute("id"));
		System.clearProperty("workspace.root");
	}

}
