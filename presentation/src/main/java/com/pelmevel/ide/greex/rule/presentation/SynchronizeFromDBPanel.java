/*
 * Lets a wizard page choose which condition documents, held in a map from ConditionKeyModel to DOM
 * Document, are written as .greex files into a workspace project named after the last segment of
 * directoryPath. The constructor builds, top to bottom, a description, Select All / Unselect All
 * buttons, and a sash with a check box per map key on the left and a read-only XML preview on the
 * right. Hovering a check box serializes its document into the preview. Every selection change
 * reports canFinish() to the page through updateStatus. populateData swaps the map and rebuilds
 * the check boxes, and performFinish writes the checked documents to disk and refreshes the
 * project.
 */
package com.pelmevel.ide.greex.rule.presentation;

import com.pelmevel.ide.core.YDEUtils;
import com.pelmevel.ide.core.YDEXmlUtils;
import com.pelmevel.ide.greex.rule.model.ConditionKeyModel;
import com.pelmevel.ide.greex.rule.wizards.SynchFromDBWizardPage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StyledText;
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
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PartInitException;
import org.w3c.dom.Document;

public class SynchronizeFromDBPanel extends Composite  {

	private Composite mainComposite = null;
	private Composite descriptionComposite = null;
	private Group group = null;
	private StyledText txtDescription = null;
	/**
	 * Check box Buttons in map key iteration order; each carries its ConditionKeyModel under the
	 * "conditionKey" data key, which is how selection is mapped back to a document.
	 */
	List checkBoxList = new ArrayList();
	/**
	 * Keys are ConditionKeyModel, values are DOM Documents; populateData replaces the whole map.
	 */
	private Map greexConditionsMap = new HashMap();

	private SashForm sashForm = null;

	private Composite checkBoxComposite,ruleComposite;
	private Text txtGreexRule;
	
	private String directoryPath = null;
	private Composite buttonComposite = null;
	private Button btnSelectAll = null;
	private Button btnUnselectAll = null;
	private ScrolledComposite xmlScrolledComposite,scrolledComposite;
	
	
	SynchFromDBWizardPage page = null;

	/**
	 * initialize must run before addButtonEventListeners, because the two buttons are only created
	 * inside createComposite.
	 */
	public SynchronizeFromDBPanel (Composite parent, SynchFromDBWizardPage page, Map greexConditionsMap, String directoryPath,int style) {
		super(parent, style);
		this.greexConditionsMap = greexConditionsMap;
		this.directoryPath = directoryPath;
		this.page = page;
		initialize();
		addButtonEventListeners();
	}
	
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		setLayout(new FillLayout());
		createComposite();
		setSize(new Point(300, 200));
	}
	
	
	private void addButtonEventListeners() {
		btnSelectAll.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				Iterator itr  = checkBoxList.iterator();
				while(itr.hasNext()) {
					Button checkBox = (Button)itr.next();
					checkBox.setSelection(true);
				}
				page.updateStatus(canFinish());
			}
		});
		
		btnUnselectAll.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				Iterator itr  = checkBoxList.iterator();
				while(itr.hasNext()) {
					Button checkBox = (Button)itr.next();
					if(checkBox.getSelection())
					checkBox.setSelection(false);
				}
				page.updateStatus(canFinish());
			}
		});
	}
	
	private void getFilesToLocalWorkspace() {
		
		createProject();
	}
	
	private void createProject() {
		IWorkspace ws = ResourcesPlugin.getWorkspace();
		// The project name is the text after the last separator, e.g. "/data/rules" gives "rules";
		// with no separator lastIndexOf returns -1, so the whole path becomes the name.
		IProject project = ws.getRoot().getProject(directoryPath.substring(directoryPath.lastIndexOf(File.separator)+1));
		try {
			// An existing project is reused; a new one is created and then opened, since a closed
			// project has no usable location for the files.
			if (!project.exists()) 
				project.create(null);
			if (!project.isOpen())
				project.open(null);	
			// Files are written with java.io under this absolute path, outside the workspace API.
			String projectPath = project.getLocation().toOSString();
			createGreexFilesInWorkspace(projectPath);
			
			//sync the workspace with the files written directly to disk
			project.refreshLocal(IResource.DEPTH_ONE, null);
			
		} catch (PartInitException ex) { 
			YDEUtils.log(ex);
		} catch (CoreException	ex) {
			YDEUtils.log(ex);
		}
	}
	
	private void createGreexFilesInWorkspace(String projectPath) {
		Iterator iterator = checkBoxList.iterator();
		while(iterator.hasNext()) {
			Button checkBox = (Button)iterator.next();
			if(checkBox.getSelection()) {
				ConditionKeyModel conditionKey = (ConditionKeyModel) checkBox.getData("conditionKey");
				// Only checked boxes are written, each looked up by the key stored on the box when
				// it was created.
				Document greexDoc = (Document)greexConditionsMap.get(conditionKey);
				createGreexFile(conditionKey.getConditionKey(), greexDoc,projectPath);
			}
		}
	}
	
	private void createGreexFile(String conditionsKey, Document greexDoc, String projectPath) {
		try {
			// For projectPath "/ws/rules" and key "K1" the target is "/ws/rules/K1.greex".
			File file = new File(new StringBuffer().append(projectPath).append(File.separator)
					                              .append(conditionsKey).append(".greex").toString());
			// An existing file is left untouched; content is written only when createNewFile
			// reports that it made a new file. Any failure is logged and the remaining boxes are
			// still processed by the caller.
			if(!file.exists()) {
				boolean success = file.createNewFile();
				if(success)  //if true update the contents
					YDEXmlUtils.write2File(greexDoc, file.getAbsolutePath());
			}				
		} catch(Exception ex){
			YDEUtils.log(ex);
		}
	}

	private void createComposite() {
		GridLayout gridLayout = new GridLayout();		
		gridLayout.numColumns = 1;
		mainComposite = new Composite(this, SWT.NONE);
		mainComposite.setLayout(gridLayout);
		// With a single-column grid, children stack in creation order, so this call order fixes
		// the on-screen order.
		createDescriptionComposite();
		createButtonComposite();
		createGroup();
		
	}
	
	private void createDescriptionComposite() {
		GridData descriptionLayoutData = new GridData();
		descriptionLayoutData.horizontalAlignment = GridData.FILL;
		descriptionLayoutData.grabExcessHorizontalSpace = true;
		descriptionLayoutData.verticalAlignment = GridData.CENTER;
		
		GridData compositeLayoutData = new GridData();
		compositeLayoutData.horizontalAlignment = GridData.FILL;
		compositeLayoutData.grabExcessHorizontalSpace = true;
		compositeLayoutData.verticalAlignment = GridData.CENTER;
		
		descriptionComposite = new Composite(mainComposite, SWT.NONE);
		descriptionComposite.setLayout(new GridLayout());
		descriptionComposite.setLayoutData(compositeLayoutData);
		
		txtDescription = new StyledText(descriptionComposite,(SWT.MULTI | SWT.WRAP | SWT.BORDER | SWT.V_SCROLL));
		txtDescription.setBackground(descriptionComposite.getBackground());
		txtDescription.setLayoutData(descriptionLayoutData);
		// Disabling makes the description display-only; the red foreground keeps it readable
		// against the matching background.
		txtDescription.setEnabled(false);
		txtDescription.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_RED));
		// The message gets the same project name that createProject derives from directoryPath.
		txtDescription.setText(GreexEditorPlugin.INSTANCE.getString("SynchFromDatabaseDescription", new String[]{directoryPath.substring(directoryPath.lastIndexOf(File.separator)+1)})); //$NON-NLS-1$
	}
	
	private void createGroup() {
		GridData groupLayoutData = new GridData();
		groupLayoutData.horizontalAlignment = GridData.FILL;
		groupLayoutData.grabExcessHorizontalSpace = true;
		groupLayoutData.grabExcessVerticalSpace = true;
		groupLayoutData.verticalAlignment = GridData.FILL;
		
		group = new Group(mainComposite, SWT.NONE);
		group.setLayout(new FillLayout());
		group.setLayoutData(groupLayoutData);
		group.setText(GreexEditorPlugin.INSTANCE.getString("SelectGreexFiles") );//$NON-NLS-1$
		
		createSashForm();
	}
	
	/**
	 * This method initializes sashForm
	 * 
	 * @return void
	 */
	private void createSashForm() {
		sashForm = new SashForm(group, SWT.NONE);
		
		// The sash assigns weights by child creation order, so the check box list gets 30 and the
		// preview gets 70.
		createCheckBoxComposite();
		createRuleComposite();
		sashForm.setWeights(new int[] {30,70});
	}
	private void createRuleComposite() {
		xmlScrolledComposite = new ScrolledComposite(sashForm, SWT.BORDER|SWT.V_SCROLL|SWT.H_SCROLL);
		ruleComposite = new Composite(xmlScrolledComposite,SWT.BORDER);
		ruleComposite.setLayout(new FillLayout());
		xmlScrolledComposite.setContent(ruleComposite);
		xmlScrolledComposite.setExpandHorizontal (true);
		xmlScrolledComposite.setExpandVertical   (true);
		// Below 300 by 600 pixels the scroll bars take over instead of shrinking the preview.
		xmlScrolledComposite.setMinSize(300,600);
		
		txtGreexRule = new Text(ruleComposite,SWT.MULTI | SWT.READ_ONLY | SWT.BORDER);
	}
	/**
	 * This method initializes checkBoxComposite
	 * 
	 * @return void
	 */
	private void createCheckBoxComposite() {
		scrolledComposite = new ScrolledComposite(sashForm, SWT.BORDER|	SWT.V_SCROLL	|SWT.H_SCROLL);
		checkBoxComposite = new Composite(scrolledComposite,SWT.BORDER);		
		checkBoxComposite.setLayout(new GridLayout());
		
		scrolledComposite.setContent(checkBoxComposite);
		scrolledComposite.setExpandHorizontal (true);
		scrolledComposite.setExpandVertical   (true);
		scrolledComposite.setMinSize(300, 600);
		// Moving over empty space in the list clears the preview. txtGreexRule is still null at
		// this point but is created by createRuleComposite before any mouse event can arrive.
		checkBoxComposite.addMouseMoveListener(new MouseMoveListener(){
			public void mouseMove(MouseEvent e) {
				txtGreexRule.setText("");
			}
		});
		addCheckBoxes();		
	}
	
	/**
	 * Adds one check box for each condition key in greexConditionsMap
	 */
	private void addCheckBoxes(){
		Iterator iterator = greexConditionsMap.keySet().iterator();
		while(iterator.hasNext()) {
			 final ConditionKeyModel conditionKey = (ConditionKeyModel) iterator.next();
			Button checkBox = new Button(checkBoxComposite,SWT.CHECK);
			// Every box starts checked, so canFinish returns null right away whenever the map is
			// non-empty.
			checkBox.setSelection(true);
			checkBox.setData("conditionKey", conditionKey);
			checkBox.setText(conditionKey.getConditionKey());
			checkBox.setToolTipText(conditionKey.getConditionKey());
			checkBoxList.add(checkBox);
			
			// Each toggle re-validates so the page can enable or disable finishing.
			checkBox.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					page.updateStatus(canFinish());
				}
			});
			checkBox.addMouseMoveListener(new MouseMoveListener(){
				public void mouseMove(MouseEvent e) {
					ConditionKeyModel conditionKeyModel = (ConditionKeyModel)checkBox.getData("conditionKey");
					try{
						// The hovered box's document is serialized to text; if that throws, the
						// error is logged and the preview keeps its previous text.
						String greexRule = YDEXmlUtils.getString((Document)greexConditionsMap.get(conditionKeyModel));
						txtGreexRule.setText(greexRule);
					} catch(Exception ex) {
						YDEUtils.log(ex);
					}					
				}
			});
		}
	}
	
	/**
	 * Validates the check box selection.
	 */
	public String canFinish() {
		// Returns on the first checked box, so the result is null as soon as one is selected.
		Iterator iterator = checkBoxList.iterator();
		while(iterator.hasNext()) {
			Button check = (Button)iterator.next();
			if(check.getSelection())
				return null;  //no error message
		}
		// Reached when nothing is checked, including when the list is empty; the returned message
		// is the page's error text.
		return GreexEditorPlugin.getPlugin().getString("SelectAtleastOneGreexRuleToImport");
	}
	
	/**
	 * This method initializes buttonComposite
	 * 
	 * @return void
	 */
	private void createButtonComposite() {
		GridData buttonLayoutData = new GridData();
		// END pushes the button row to the right edge of the single grid column.
		buttonLayoutData.horizontalAlignment = GridData.END;
		buttonLayoutData.verticalAlignment = GridData.CENTER;
		buttonComposite = new Composite(mainComposite, SWT.NONE);
		buttonComposite.setLayout(new RowLayout());
		buttonComposite.setLayoutData(buttonLayoutData);
		btnSelectAll = new Button(buttonComposite, SWT.NONE);
		btnSelectAll.setText(GreexEditorPlugin.INSTANCE.getString("SelectAll"));
		btnUnselectAll = new Button(buttonComposite, SWT.NONE);
		btnUnselectAll.setText(GreexEditorPlugin.INSTANCE.getString("UnselectAll"));
	}
	
	/**
	 * Called to show a new set of conditions without rebuilding the panel; later writes and
	 * previews use the new map.
	 */
	public void populateData(Map greexConditionsMap) {
		this.greexConditionsMap = greexConditionsMap;
		removeCheckBoxes();
		addCheckBoxes();
		// pack resizes the list composite to fit the rebuilt set of check boxes.
		checkBoxComposite.pack();
		
	}
	
	private void removeCheckBoxes(){   
		Iterator itr = checkBoxList.iterator();
		while(itr.hasNext())
			((Button)itr.next()).dispose();
		
		// Clearing keeps disposed buttons out of later loops in canFinish, the select buttons and
		// createGreexFilesInWorkspace.
		checkBoxList.clear();
	}
	/**
	 * Entry point for the wizard's finish step; everything it writes depends on the check state at
	 * that moment.
	 */
	public void performFinish() {
		//create the selected Greex rule files in the workspace.
		getFilesToLocalWorkspace();
	}

}  //  @jve:decl-index=0:visual-constraint="52,27"
