package examples;

import com.pelmevel.ide.greex.rule.wizards.SynchronizeFromDBWizard;
import com.pelmevel.ide.greex.rule.wizards.SynchronizeToDBWizard;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Plays the IDE workbench's part: "to <rule files...>" opens the wizard that synchronizes the rules
 * to the database, "from <project folder>" the one that synchronizes from it.
 */
public class WorkbenchExample {

	public static void main(String[] args) {
		Display display = new Display();
		IWizard wizard;
		// Any first word other than "to" selects the from wizard, which then needs args[1].
		if (args[0].equals("to")) {
			List<String> ruleFiles = new ArrayList<String>();
			for (int i = 1; i < args.length; i++) {
				// Paths are made absolute, so relative arguments resolve against the working
				// directory.
				ruleFiles.add(new File(args[i]).getAbsolutePath());
			}
			wizard = new SynchronizeToDBWizard(ruleFiles);
		} else {
			wizard = new SynchronizeFromDBWizard(new File(args[1]).getAbsolutePath());
		}
		new WizardDialog(new Shell(display), wizard).open();
		// The dialog blocks in open until it closes, so the display is disposed only afterwards.
		display.dispose();
	}

}
