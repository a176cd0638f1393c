package examples;

import com.obbenor.woodstock.install.module_loader.ServiceInstallException;

import driver.inpp;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import patch.scripts.InstallSequence;

/**
 * Plays the installer's part: runs the patch's install sequence on its install properties, silent
 * when a silent file is given.
 */
public class InstallerExample {

	public static void main(String[] args) throws Exception {
		Properties installProperties = new Properties();
		// args[0] must name a properties file; without it, the array access throws.
		try (InputStream in = new FileInputStream(args[0])) {
			installProperties.load(in);
		}
		// An optional second argument both turns silent mode on and names the silent file.
		String silentFile = args.length > 1 ? args[1] : null;
		try {
			new InstallSequence().process(installProperties, false, silentFile != null, false, new inpp(), silentFile);
			System.out.println("Install finished.");
		} catch (ServiceInstallException e) {
			System.out.println("Install stopped: " + e.getMessage());
			// Exit status 1 marks an install that was stopped.
			System.exit(1);
		}
	}

}
