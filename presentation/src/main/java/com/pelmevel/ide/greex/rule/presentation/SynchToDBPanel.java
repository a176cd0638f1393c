/*
 * Builds a wizard panel that lists rule files as check boxes, each with the condition id read from
 * the file's root element, and lets the user either commit the selected rules to a database or
 * write them to a factory settings XML file. The constructor builds all widgets first and then
 * attaches listeners, because the listeners reference those widget fields. populateData supplies
 * the keys and lists of existing entries; checkWhetherAllTheRulesCanBeCommitted then enables,
 * disables or highlights each row. Every user action ends by passing canFinish's message, or null,
 * to the wizard page's updateStatus. populateFullPathList collects the chosen rules into
 * ruleToConditionMap.
 */
package com.pelmevel.ide.greex.rule.presentation;

import com.pelmevel.ide.core.YDEUtils;
import com.pelmevel.ide.core.YDEXmlUtils;
import com.pelmevel.ide.greex.rule.wizards.SelectGreexRulesWizardPage;
import com.pelmevel.ide.greex.rule.wizards.SynchronizeToDBWizard;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.w3c.dom.Document;

public class SynchToDBPanel extends Composite {

	private Composite mainComposite = null;

	private Group descriptionGroup = null;
	 
	private Group greexFilesGroup = null;
	
	/**
	 * Full paths of the rule files; each entry becomes one row in createGreexFilesGroup.
	 */
	private List greexFileList = null; 
	
	/**
	 * One check box per rule file, in file-list order; index i lines up with index i of textList
	 * and labelList, and every per-row loop relies on that.
	 */
	List checkBoxList = new ArrayList();
	
	private String processTypeKey = null;
	
	private String ownerKey = null;

	/**
	 * Condition id text fields, one per row, aligned by index with checkBoxList.
	 */
	private List textList = new ArrayList();
	
	private StyledText txtDescription = null;
	
	/**
	 * Maps a selected rule's full path to its condition id text, in check box order; rebuilt by
	 * populateFullPathList.
	 */
	private LinkedHashMap ruleToConditionMap = new LinkedHashMap();

	private Composite buttonComposite = null;

	private Button btnSelectAll = null;

	private Button btnUnSelectAll = null;

	private ScrolledComposite scrolledComposite;
	
	private Composite insideComposite;

	SelectGreexRulesWizardPage page;

	private Composite messageComposite = null;

	private Label lblMessage = null;
	
	/**
	 * "Condition Id" labels, one per row, used to show tooltips and highlights for that row's
	 * check result.
	 */
	private List labelList = new ArrayList();

	private Group factorySettingsGroup = null;

	private Label lblFile = null;

	Text txtFile = null;

	Button btnFileBrowse = null;
	
	/**
	 * Refreshed from txtFile only inside canFinish while factory settings mode is on; getFilePath
	 * and the getter both return it.
	 */
	private String factorySettingsFilePath;

	private Group grpPreferences = null;

	Button rdCommitToDatabase = null;

	Button rdCreateFactorySettings = null;

	/**
	 * Starts true to match the commit radio button, which is selected when the panel is created.
	 */
	protected boolean  isCommitToDatabase = true;
	
	protected boolean isCreateFactorySettings;
	
    /**
     * Entries are condition id, process type key and owner key joined with no separator; row
     * checks build the same concatenation to look them up.
     */
    List conditionIdProcessTypeKeyOwnerkeyList;
    
    /**
     * Rule keys already present, compared against each file name without its extension.
     */
    List conditionKeyList;
	

	public boolean isCommitToDatabase() {
		return isCommitToDatabase;
	}

	public void setCommitToDatabase(boolean isCommitToDatabase) {
		this.isCommitToDatabase = isCommitToDatabase;
	}

	public boolean isCreateFactorySettings() {
		return isCreateFactorySettings;
	}

	public void setCreateFactorySettings(boolean isCreateFactorySettings) {
		this.isCreateFactorySettings = isCreateFactorySettings;
	}

	public String getFactorySettingsFilePath() {
		return factorySettingsFilePath;
	}

	public void setFactorySettingsFilePath(String factorySettingsFilePath) {
		this.factorySettingsFilePath = factorySettingsFilePath;
	}

	/**
	 * Widgets must exist before the listeners are attached. The keys are read from the wizard's
	 * process type page, so the page's wizard must be a SynchronizeToDBWizard or the cast fails.
	 */
	public SynchToDBPanel(Composite parent,  List greexFileList, final SelectGreexRulesWizardPage page, String processTypeKey, String ownerKey, int style) {		
		super(parent, style);
		this.greexFileList = greexFileList;
		this.page = page;
		this.initialize();
		this.addModifyListeners();
		this.addButtonEventListeners();
		this.processTypeKey = ((SynchronizeToDBWizard)this.page.getWizard()).getProcessTypeWizardPage().getProcessKey();
		this.ownerKey = ((SynchronizeToDBWizard)this.page.getWizard()).getProcessTypeWizardPage().getOwnerKey();
		this.populateConditionIDs();
		page.updateStatus(canFinish());
	}

	private void addModifyListeners() {
		// Typing a path, or the browse button setting one, revalidates the page at once.
		txtFile.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				page.updateStatus(canFinish());
			}
			
		});
		
	}

	private void populateConditionIDs() {
		
	}

	/**
	 * Returns null when the page may finish, otherwise a message for the page. In factory settings
	 * mode the path must be non-empty; an existing file must parse as XML and have a root element
	 * named YFS_ConditionList, while a path to a file that does not exist passes this step. In
	 * every mode at least one check box must be selected.
	 */
	public String canFinish() {
		
		if (this.isCreateFactorySettings) {
			// The path field is copied into the stored path here, so any later getFilePath call
			// sees the text validated last.
			this.factorySettingsFilePath = txtFile.getText();
			File file = new File(factorySettingsFilePath);
			
			if (YDEUtils.isVoid(factorySettingsFilePath)) {
				return GreexEditorPlugin.INSTANCE.getString("SpecifyAFile"); //$NON-NLS-1$
			}
			
			if (file.exists()) {
				Document doc = null;
				
				try {
					doc = YDEXmlUtils.createFromFileOrUrl(factorySettingsFilePath);
				} catch (Exception ex) {
					YDEUtils.log(ex);
					return GreexEditorPlugin.INSTANCE.getString("SpecifyAWellFormedXML"); //$NON-NLS-1$
				}
				
				if (!doc.getDocumentElement().getNodeName().equals("YFS_ConditionList")) { //$NON-NLS-1$
					return GreexEditorPlugin.INSTANCE.getString("XMLDocumentElementWithYFS_ConditionList"); //$NON-NLS-1$
				}	
			}
		}
		
		Iterator itr = checkBoxList.iterator();
		
		while (itr.hasNext()) {
			
			Button checkBox = (Button) itr.next();
			
			if (checkBox.getSelection()) {
				return null;
			}
		}
		
		return GreexEditorPlugin.INSTANCE.getString("SelectAtleastOneGreexRule"); //$NON-NLS-1$
	}

	private void addButtonEventListeners() {
		
		// SWT sends a selection event to the radio being cleared as well as to the one being set,
		// so each listener reads its own button's state instead of assuming it was chosen.
		rdCommitToDatabase.addSelectionListener(new SelectionAdapter() {
			
			public void widgetSelected(SelectionEvent e) {
				isCommitToDatabase = rdCommitToDatabase.getSelection();
				txtFile.setEnabled(!isCommitToDatabase);
				btnFileBrowse.setEnabled(!isCommitToDatabase);
				
		 		if (isCommitToDatabase) {
		 			// Reruns the row checks against the lists last passed to populateData,
		 			// restoring the rules that the database state makes invalid.
		 			checkWhetherAllTheRulesCanBeCommitted(conditionIdProcessTypeKeyOwnerkeyList, conditionKeyList);
		 		}
				page.updateStatus(canFinish());
			}
		});
		
		rdCreateFactorySettings.addSelectionListener(new SelectionAdapter() {
			
			public void widgetSelected(SelectionEvent e) {
				isCreateFactorySettings = rdCreateFactorySettings.getSelection();
				txtFile.setEnabled(isCreateFactorySettings);
				btnFileBrowse.setEnabled(isCreateFactorySettings);
				
				if (isCreateFactorySettings) {
					// Empty lists mean only the duplicate and length checks apply, so rows blocked
					// only by existing database entries are enabled again and reselected.
					checkWhetherAllTheRulesCanBeCommitted(new ArrayList(), new ArrayList());
				}
				page.updateStatus(canFinish());
			}
		});

		btnFileBrowse.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				// A null result means the dialog was cancelled, so the field is left unchanged.
				String filePath = showFileDialog();

				if (filePath == null) {
					return;
				}

				if (!YDEUtils.isVoid(filePath)) {
					// The check ignores case, so "a.XML" is kept as is while "a" becomes "a.xml";
					// setting the text fires the modify listener, which revalidates.
					if (!filePath.toLowerCase().endsWith(".xml")) { //$NON-NLS-1$
						filePath += ".xml"; //$NON-NLS-1$
					}
				}

				txtFile.setText(filePath);
				
			}
		});
		
		btnSelectAll.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				Iterator itr = checkBoxList.iterator();
				while(itr.hasNext()) {
					Button checkBox = (Button)itr.next();
					// Disabled rows failed a check and stay unselected.
					if (checkBox.isEnabled()) {
						checkBox.setSelection(true);
						checkBoxSelected(checkBox);
					}
				}
				page.updateStatus(canFinish());
			}
		});
		
		btnUnSelectAll.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				Iterator itr = checkBoxList.iterator();
				while(itr.hasNext()) {
					Button checkBox = (Button)itr.next();
					// Only boxes that are currently selected are cleared and passed to
					// checkBoxSelected.
					if (checkBox.getSelection()){
						checkBox.setSelection(false);
						checkBoxSelected(checkBox);
					}
				}
				page.updateStatus(canFinish());
			}
		});
	}

	protected String showFileDialog() {
		Shell sh = this.getShell();

		FileDialog fDialog = new FileDialog(sh, SWT.SINGLE);
		fDialog.setFilterExtensions(new String[] { "*.xml" }); //$NON-NLS-1$
		fDialog.setText(GreexEditorPlugin.INSTANCE.getString("SelectFactorySettingXMLFile")); //$NON-NLS-1$
		return fDialog.open();
	}

	/**
	 * Cleared first so rules deselected since the last call drop out. Example: rows 0 and 2
	 * selected with ids "A" and "C" give two entries, the path of row 0 mapped to "A" followed by
	 * the path of row 2 mapped to "C".
	 */
	public void populateFullPathList(){
		this.ruleToConditionMap.clear();
		
		for (int i = 0; i < checkBoxList.size(); i++) {
			Button checkBox = (Button)checkBoxList.get(i);
			if (checkBox.getSelection()) {
				this.ruleToConditionMap.put(checkBox.getData("fullpath"),((Text)textList.get(i)).getText());
			}
		}
	}
	
	private void initialize() {

		this.setLayout(new FillLayout());
		
		this.createComposite();
		
		// Initial size only; FillLayout lets mainComposite take the panel's whole area.
		this.setSize(new Point(338, 310));
	}

	private void createComposite() {
		
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;

		mainComposite = new Composite(this, SWT.NONE);
		// Grid rows appear in creation order: description, select buttons, rule files, mode
		// radios, factory settings file, message line.
		this.createDescriptionGroup();
		mainComposite.setLayout(gridLayout);

		this.createButtonComposite();
		this.createGreexFilesGroup();
		this.createGrpPreferences();
		this.createFactorySettingsGroup();
		this.createMessageComposite();	
	}

	private void createDescriptionGroup() {
		
		GridData gridData2 = new GridData();
		gridData2.horizontalAlignment = GridData.FILL;
		gridData2.grabExcessHorizontalSpace = true;
		gridData2.verticalAlignment = GridData.CENTER;
		
		descriptionGroup = new Group(mainComposite, SWT.NONE);
		descriptionGroup.setText(GreexEditorPlugin.INSTANCE.getString("ProcessTypeAndOwnerKeyPreferencesTitle")); //$NON-NLS-1$
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		descriptionGroup.setLayout(gridLayout);
		descriptionGroup.setLayoutData(gridData2);
		txtDescription = new StyledText(descriptionGroup, SWT.MULTI | SWT.WRAP
				| SWT.V_SCROLL | SWT.BORDER);
		txtDescription.setBackground(descriptionGroup.getBackground());
		// A fresh GridData is built from gridData2's values because SWT layout data cannot be
		// shared between two controls.
		txtDescription.setLayoutData(new GridData(gridData2.horizontalAlignment, gridData2.verticalAlignment,
				gridData2.grabExcessHorizontalSpace, gridData2.grabExcessVerticalSpace));
		// Disabled so the description is shown read-only in blue.
		txtDescription.setEnabled(false);
		txtDescription.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLUE));
	}

	private void createGreexFilesGroup() {
		GridData gridData1 = new GridData();
		gridData1.horizontalAlignment = GridData.FILL;
		gridData1.grabExcessHorizontalSpace = true;
		gridData1.verticalAlignment = GridData.CENTER;
		
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.verticalAlignment = GridData.FILL;
		
		greexFilesGroup = new Group(mainComposite, SWT.NONE);
		greexFilesGroup.setLayout(new FillLayout());
		greexFilesGroup.setText(GreexEditorPlugin.INSTANCE.getString("ListOfGreexFiles"));

		scrolledComposite = new ScrolledComposite(greexFilesGroup, SWT.H_SCROLL
				| SWT.V_SCROLL | SWT.BORDER);
		insideComposite = new Composite(scrolledComposite, SWT.NONE);
		scrolledComposite.setContent(insideComposite);
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setExpandVertical(true);
		// Below 300 by 600 pixels the scrolled area shows scroll bars instead of shrinking the
		// rows.
		scrolledComposite.setMinSize(300,  600);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		insideComposite.setLayout(gridLayout);
		greexFilesGroup.setLayoutData(gridData);

			
		insideComposite.addMouseMoveListener(new MouseMoveListener(){
			public void mouseMove(MouseEvent e) {
				// Moving the pointer over an empty part of the list clears any message left from
				// hovering a disabled row.
				lblMessage.setText("");

			}
		});
		
		// One row per rule file: check box, "Condition Id" label and the condition id read from the file
		Iterator iterator = greexFileList.iterator();
		
		while (iterator.hasNext()) {
			final String fileName =  (String) iterator.next();
			final Button checkBox = new Button(insideComposite, SWT.CHECK);
			
			checkBox.setSelection(true);
			checkBox.setData("fullpath", fileName);
			// Label shows only the name after the last separator, e.g. "rules/R1.xml" shows
			// "R1.xml"; the full path is kept in the "fullpath" data for later lookups.
			checkBox.setText(fileName.substring(fileName.lastIndexOf(File.separator) + 1));
			checkBox.setToolTipText(fileName);
			checkBoxList.add(checkBox);
			
			Label label = new Label(insideComposite, SWT.NONE);
			label.setText(GreexEditorPlugin.INSTANCE.getString("ConditionId"));
			labelList.add(label);
			final Text text = new Text(insideComposite, SWT.BORDER);
			text.setLayoutData(new GridData(gridData1.horizontalAlignment, gridData1.verticalAlignment,
					gridData1.grabExcessHorizontalSpace, gridData1.grabExcessVerticalSpace));
			// The id comes only from the file, so the field is not editable here.
			text.setEnabled(false);
			textList.add(text);
			
			checkBox.addMouseMoveListener(new MouseMoveListener(){					
			public void mouseMove(MouseEvent e) {					
				if (checkBox.isEnabled()) {
					lblMessage.setText("");
				}
				else {
					// Shows the reason that disableInvalidOptions stored for this row.
					lblMessage.setText((String) checkBox.getData("message"));
				}						
			}
		});
						
			checkBox.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				checkBoxSelected(checkBox);
			}
		});
			
			try {
				Document doc = YDEXmlUtils.createFromFileOrUrl(fileName);
				// If reading fails the field stays empty, and an empty id never counts as a
				// duplicate in checkExists.
				String conditionId = doc.getDocumentElement().getAttribute("id");
				text.setText(conditionId);
			} 
			catch (Exception e) {
				e.printStackTrace();
			} 		
		}
	}
	
	/**
	 * Shared hook called by each row's own listener and by select-all and unselect-all; it only
	 * revalidates the page.
	 */
	protected void checkBoxSelected(Button checkBox) {
		page.updateStatus(canFinish());
	}
	
	/**
	 * True when a non-empty id equals the text of any other row's field; the row's own field is
	 * skipped by identity. Two rows sharing an id therefore both report true and are both
	 * disabled.
	 */
	private boolean checkExists(String conditionId, Text textToCheck, Button btnToCheck)
	{
		for (int i = 0; i < textList.size(); i++) {
			
			Text text = (Text)textList.get(i);
			
			if (!YDEUtils.isVoid(conditionId) && text.getText().equals(conditionId) && text != textToCheck) {
				return true;
			}
		}
		return false;
	}
	
	private void createButtonComposite() {
		
		GridData gridData5 = new GridData();
		gridData5.horizontalAlignment = GridData.END;
		gridData5.verticalAlignment = GridData.CENTER;
		buttonComposite = new Composite(mainComposite, SWT.NONE);
		buttonComposite.setLayout(new RowLayout());
		buttonComposite.setLayoutData(gridData5);
		btnSelectAll = new Button(buttonComposite, SWT.NONE);
		btnSelectAll.setText(GreexEditorPlugin.INSTANCE.getString("SelectAll"));
		btnUnSelectAll = new Button(buttonComposite, SWT.NONE);
		btnUnSelectAll.setText(GreexEditorPlugin.INSTANCE.getString("UnselectAll"));
	}
	
	/**
	 * Stores the keys and the existing-entry lists used by later row checks, writes the trimmed
	 * keys into the description, and rebuilds the rule map from the rows left selected. Both
	 * groups are laid out again because the new description text can change the group's height.
	 */
	public void populateData(String processKey, String ownerKey, List conditionIdProcessTypeKeyOwnerkeyList, List conditionKeyList) {
		this.processTypeKey = processKey;
		this.ownerKey = ownerKey;
		this.conditionIdProcessTypeKeyOwnerkeyList = conditionIdProcessTypeKeyOwnerkeyList;
		this.conditionKeyList = conditionKeyList;
		this.txtDescription.setText(GreexEditorPlugin.INSTANCE.getString("ProcessTypeAndOwnerKeyPreferencesDescription", 
							new String[] {this.processTypeKey.trim(),this.ownerKey.trim()}));

 		checkWhetherAllTheRulesCanBeCommitted(conditionIdProcessTypeKeyOwnerkeyList,
 											  conditionKeyList);
 		populateFullPathList();
 		
		descriptionGroup.layout();
		descriptionGroup.getParent().layout();
		page.updateStatus(canFinish());
 	}
	
	// Enables or disables each rule's check box depending on whether it can be committed
	final void checkWhetherAllTheRulesCanBeCommitted(List conditionIdProcessTypeKeyOwnerkeyList, List conditionKeyList) {		
		
		// The checks run in a fixed order and the first match decides the row; the two lookups
		// against existing entries come after every duplicate and length check.
		for (int i = 0; i < checkBoxList.size(); i++) {
			
			Button button = (Button)checkBoxList.get(i);
			
			String fullPath = (String)button.getData("fullpath");
		
			int len = 0;
			
			try {
				if (!YDEUtils.isVoid(fullPath)) {
					// The length is that of the whole document rendered back to a string; if
					// parsing fails len stays 0 and the length check passes.
					len = YDEXmlUtils.getString(YDEXmlUtils.createFromFileOrUrl(fullPath)).length();
				}
			} catch (Exception ex) {
				YDEUtils.log(ex);
			}					
			
			Text text = (Text) textList.get(i);
			
			Label label = (Label) labelList.get(i);
			
			if (checkExists(text.getText(),text,button)) {
				disableInvalidOptions(button, label,
						GreexEditorPlugin.INSTANCE.getString("DuplicateConditionId"));
			} else if (button.getText().length() > 24) {
				disableInvalidOptions(
								button,
								label,
								GreexEditorPlugin.INSTANCE.getString("ConditionKeyInvalid"));							
			} else if (text.getText().length() > 40) {
				disableInvalidOptions(
								button,
								label,
								GreexEditorPlugin.INSTANCE.getString("ConditionIdInvalid"));
			} else if (len > 2000) {
				disableInvalidOptions(
								button,
								label,
								GreexEditorPlugin.INSTANCE.getString("RuleLengthProblem"));
			} else if (conditionKeyList.contains(button.getText().substring(0,button.getText().lastIndexOf("."))) && conditionIdProcessTypeKeyOwnerkeyList.contains(text.getText() + processTypeKey + ownerKey)) {
				enableUpdateOption(
								button,
								label,
								GreexEditorPlugin.INSTANCE.getString("ConditionKeyConditionIDProcessTypeAndOwnerKeyExists"));
			} else if (conditionKeyList.contains(button.getText().substring(0,button.getText().lastIndexOf(".")))) {
				disableInvalidOptions(
								button,
								label,
								GreexEditorPlugin.INSTANCE.getString("ConditionKeyAlreadyExists"));
			} else if (conditionIdProcessTypeKeyOwnerkeyList.contains(text.getText() + processTypeKey + ownerKey)) {
				disableInvalidOptions(
								button,
								label,
								GreexEditorPlugin.INSTANCE.getString("ConditionIdProcessKeyOwnerKeyInvalid"));
			} else {				
				enableCorrectOptions(
								button,
								label);
			}					
		}
		
	}

	/**
	 * Selects and enables the row and marks its label blue on white with a tooltip explaining the
	 * match. Any earlier "message" data is left in place, but the hover listener shows it only for
	 * disabled boxes.
	 */
	private void enableUpdateOption(Button button, Label label, String toolTipText) {
		button.setSelection(true);
		button.setEnabled(true);
		label.setToolTipText(toolTipText);
		label.setBackground(Display.getDefault().getSystemColor(
				SWT.COLOR_BLUE));
		label.setForeground(Display.getDefault().getSystemColor(
				SWT.COLOR_WHITE));

	}

	/**
	 * Resets the tooltip to the full path for rules that pass every check, and clears the label's
	 * tooltip and highlight left by an earlier check.
	 */
	private void enableCorrectOptions(Button button, Label label) {
		// Re-selects the row even if the user had cleared it, so each run of the checks resets
		// selection for valid rows.
		button.setSelection(true);
		button.setEnabled(true);
		button.setToolTipText((String)button.getData("fullpath"));
		label.setToolTipText(null);
		label.setBackground(null);
		label.setForeground(null);
	}

	/**
	 * The message is stored on the button because the row's hover listener reads it from there;
	 * the label's highlight is cleared in case an earlier run marked it as an update.
	 */
	private void disableInvalidOptions(Button button, Label label, String toolTipText) {
		button.setSelection(false);
		button.setEnabled(false);
		button.setData("message", toolTipText);
		label.setToolTipText(toolTipText);
		label.setBackground(null);
		label.setForeground(null);
	}
	
	public LinkedHashMap getRuleToConditionMap(){
		return this.ruleToConditionMap;
	}
	
	public void setRuleToConditionMap(LinkedHashMap ruleToConditionMap) {
		this.ruleToConditionMap = ruleToConditionMap;
	}
	
	private void createMessageComposite() {
		
		GridData gridData7 = new GridData();
		gridData7.horizontalAlignment = GridData.FILL;
		gridData7.grabExcessHorizontalSpace = true;
		gridData7.verticalAlignment = GridData.CENTER;
		
		GridData gridData3 = new GridData();
		gridData3.horizontalAlignment = GridData.FILL;
		gridData3.grabExcessHorizontalSpace = true;
		gridData3.verticalAlignment = GridData.CENTER;
		messageComposite = new Composite(mainComposite, SWT.NONE);
		messageComposite.setLayout(new GridLayout());
		messageComposite.setLayoutData(gridData3);
		lblMessage = new Label(messageComposite, SWT.NONE);
		lblMessage.setText("");
		// Red text for the row messages shown on hover.
		lblMessage.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_RED));
		lblMessage.setLayoutData(gridData7);

	}

	private void createFactorySettingsGroup() {
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;

		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 1;
		gridData.verticalAlignment = GridData.CENTER;

		factorySettingsGroup = new Group(mainComposite, SWT.NONE);
		factorySettingsGroup.setLayoutData(gridData);
		factorySettingsGroup.setLayout(gridLayout);

		lblFile = new Label(factorySettingsGroup, SWT.NONE);
		lblFile.setText(GreexEditorPlugin.INSTANCE.getString("FactorySettingsFile"));

		this.createText();

		btnFileBrowse = new Button(factorySettingsGroup, SWT.NONE);
		btnFileBrowse.setText(GreexEditorPlugin.INSTANCE.getString("Search"));
		btnFileBrowse.setToolTipText(GreexEditorPlugin.INSTANCE.getString("SelectFactorySettingXMLFile"));
		// Starts disabled because the commit radio is selected by default; the factory settings
		// radio listener enables it.
		btnFileBrowse.setEnabled(false);
	}

	private void createText() {
		GridData gridData1 = new GridData();
		gridData1.horizontalAlignment = GridData.FILL;
		gridData1.grabExcessHorizontalSpace = true;
		gridData1.verticalAlignment = GridData.CENTER;

		txtFile = new Text(factorySettingsGroup, SWT.BORDER);
		txtFile.setLayoutData(gridData1);
		txtFile.setToolTipText(GreexEditorPlugin.INSTANCE.getString("SelectFactorySettingXMLFile"));
		// Enabled only while factory settings mode is selected.
		txtFile.setEnabled(false);
	}

	public String getFilePath() {
		return this.factorySettingsFilePath;
	}	
	
	private void createGrpPreferences() {
				
		GridData gridData6 = new GridData();
		gridData6.horizontalAlignment = GridData.FILL;
		gridData6.grabExcessHorizontalSpace = true;
		gridData6.verticalAlignment = GridData.CENTER;
		grpPreferences = new Group(mainComposite, SWT.NONE);
		grpPreferences.setLayout(new RowLayout());
		grpPreferences.setLayoutData(gridData6);
		rdCommitToDatabase = new Button(grpPreferences, SWT.RADIO);
		// Default mode matches the initial value of isCommitToDatabase.
		rdCommitToDatabase.setSelection(true);
		rdCommitToDatabase.setText(GreexEditorPlugin.INSTANCE.getString("CommitToDatabase"));//$NON-NLS-1$
		rdCreateFactorySettings = new Button(grpPreferences, SWT.RADIO);
		rdCreateFactorySettings.setText(GreexEditorPlugin.INSTANCE.getString("CreateFactorySettingsXMLFile"));
	}
	
}
