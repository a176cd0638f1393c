/*
 * Runs the license step of a patch install. process stores the caller's properties and mode flags
 * in static fields, drops any preset "Continue" entry, prints a warning when the JVM check fails,
 * and then calls init. init can merge a silent-install properties file into outputProperties. When
 * PATCH_LICENSE_REQUIRED is true, init either runs LAP at once or registers a plain-text license
 * page and an accept prompt. process runs those registered steps only for a text license outside
 * the silent ACCEPT_LICENSE=yes case, then removes "Continue" again. Several failures end the JVM
 * through System.exit instead of throwing.
 */
package patch.scripts;

import com.ibm.lex.lapapp.LAP;
import com.obbenor.woodstock.gbm.common.util.LangUtils;
import com.obbenor.woodstock.install.ContinueInquiryStep;
import com.obbenor.woodstock.install.GroupStep;
import com.obbenor.woodstock.install.MessageInquiryStep;
import com.obbenor.woodstock.install.SequenceManager;
import com.obbenor.woodstock.install.module_loader.ServiceInstallException;
import com.obbenor.woodstock.install.utils.IInstallSequence;
import com.obbenor.woodstock.install.utils.InstallMatrixUtil;
import com.obbenor.woodstock.install.utils.JVMObjectFactory;
import com.obbenor.woodstock.install.utils.OSObjectFactory;

import driver.inpp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

public class InstallSequence extends SequenceManager implements IInstallSequence {

	/**
	 * These flags are static, so every instance shares them and each call to process overwrites
	 * them. A null or empty silentFile makes init skip loading any file.
	 */
	protected static String silentFile = null;
	protected static boolean silent = false;
	protected static boolean gui = false;
	protected static boolean socket = true;
	protected static boolean jvmSupported = true;
	protected static String PROMPT = "-->";

	protected GroupStep mainGroup;

	private static String CONTINUE_PROPERTY = "Continue";
	
	/**
	 * Reads outputProperties and silentFile, so process must assign both before calling this.
	 */
	public void init() {
		FileInputStream fis = null;

		if(silentFile != null && !silentFile.equals(""))
		{
			try
			{
				File f = new File(silentFile);
				fis = new FileInputStream(f);
				// load adds to the existing entries, so a key in the silent file replaces the
				// value passed to process under the same key.
				outputProperties.load(fis);
			}
			catch (IOException e)
			{
				System.err.println("Unable to load properties: "+silentFile);
				System.exit(1);
			}
			finally {
				if (fis != null) {
					try {
						fis.close();
						fis = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		BufferedReader br = null;
		BufferedReader reader = null;
		
		// Both registered steps get this one stdin reader, so they read from the same console
		// stream.
		br = new BufferedReader(new InputStreamReader(System.in));

         // A missing property counts as false, as does any value other than "true" in any letter
         // case.
         boolean patchLicenseRequired = (this.outputProperties.getProperty("PATCH_LICENSE_REQUIRED") == null) ? false : this.outputProperties.getProperty("PATCH_LICENSE_REQUIRED").equalsIgnoreCase("true");
         if(patchLicenseRequired)
         {
              // Check to see if we use LAP, if not then the license is shown as plain text.
              boolean useLapTool = (this.outputProperties.getProperty("USE_LAP_TOOL") == null) ? false : this.outputProperties.getProperty("USE_LAP_TOOL").equalsIgnoreCase("true");

              if(useLapTool)
                   showLicense(this.outputProperties.getProperty("PATCH_LICENSE_PATH"));
              else
              {
                   String patchFileName = this.outputProperties.getProperty("PATCH_LICENSE_PATH");		
                   String pathName = this.outputProperties.getProperty("tempSvcInstallDir");
                   // The license name is resolved against the tempSvcInstallDir property, the same
                   // base directory that showLicense uses.
                   File licenseFile = new File(pathName + File.separator + patchFileName);
                   
                   if(!licenseFile.exists())
                   {
                        System.out.println("License File " + licenseFile.getPath() + " does not exist.");
                        System.exit(-1);
                   }
                   
                   StringBuffer licenceText = new StringBuffer();
                   
                   try
                   {
                        reader = new BufferedReader(new FileReader(licenseFile));
                        String line = reader.readLine();
                        while(line != null)
                        {
                             // Each line ends with "\n" whatever the platform, and LangUtils.eol
                             // is added once after the last line.
                             licenceText.append(line + "\n");
                             line = reader.readLine();
                        }
                   } 
                   catch(Exception e) 
                   {
                        e.printStackTrace();
                        System.exit(-1);
                   }
                   
                   licenceText.append(LangUtils.eol);
                   // The license text page is registered before the acceptance question, and both
                   // get outputProperties and the shared reader.
                   registerStep(new MessageInquiryStep(br,licenceText.toString(),"Press <enter> to continue...", null));
                   registerStep(new ContinueInquiryStep(br, outputProperties, "Do you accept the terms of this license agreement?", "(Yes/No) " + PROMPT , null));
              }
         }

	}

	/**
	 * Builds a five-argument LAP command line: "-l" with the license file, "-s" with the base
	 * directory, and "-text_only". It returns normally only when LAP reports the accepted status.
	 * Any other status exits the JVM with that status, and any exception or error exits with -1.
	 */
	private void showLicense(String filename)
	{
		LAP lap=null;
		String pathPlusFile = null;
		String pathName = this.outputProperties.getProperty("tempSvcInstallDir");
		pathPlusFile = pathName + File.separator + filename;
		try
		{
		    String listForBrowser = "-l";
		    String listForPrinter = "-s";
		    
		    String textOnly = "-text_only";
			String[] args = new String[5];
			args[0] = listForBrowser;
			args[1] = pathPlusFile;
			args[2] = listForPrinter;
			args[3] = pathName;
			args[4] = textOnly;

			lap = new LAP(args);
			int exitCode = lap.getStatus();

			if (exitCode != 9) { // 9 = Accepted
    			System.exit(exitCode);
    		}
        } 
        catch (Exception ex) 
        {
			ex.printStackTrace();
        	System.exit(-1);
		}
      	catch (Throwable th)
      	{
			th.printStackTrace();
        	System.exit(-1);
		}
	}

	/**
	 * checks for the correct JVM
	 * @return true if correct jvm, false otherwise
	 */
	public boolean isJvmSupported() {
		InstallMatrixUtil util = new InstallMatrixUtil(null);

		// Checks the detected OS object and current JVM object against the install matrix under
		// the "NOAPP" key.
		return util.isJvmSupported("NOAPP", OSObjectFactory.getOSObject(util), JVMObjectFactory.getJVMObject());
	}
	
    // Overriden to 'inject' our own paramaters.
    public void process(Properties outputProperties, boolean gui, boolean silent, boolean socket, inpp driver) throws ServiceInstallException
    {
        // Passing null for silentInstall means init loads no properties file.
        process(outputProperties, gui, silent, socket, driver, null);
    }
    
    // Overriden to 'inject' our own paramaters.
    public void process(Properties outputProperties, boolean gui, boolean silent, boolean socket, inpp driver, String silentInstall) throws ServiceInstallException {
		try
		{
			// The flags below are static, so assigning them through this changes them for all
			// instances.
			this.outputProperties = outputProperties;
			silentFile = silentInstall;
			this.gui = gui;
			this.silent = silent;
			this.socket = socket;
			
			// remove the "Continue" setting, in case some install file has it
			if (outputProperties.getProperty(CONTINUE_PROPERTY) != null) {
				// Removed now so the caller's value cannot pass through. It is removed again at
				// the end because init may load a file that sets it.
				outputProperties.remove(CONTINUE_PROPERTY);
			}
			
			// An unsupported JVM only triggers the notice below; the install still goes on.
			jvmSupported = isJvmSupported();
			if(!jvmSupported) {
				System.out.println("This system is not using the recommended JVM version. The recommended JVM");
				System.out.println("version is required to accommodate the United States mandated Daylight ");
				System.out.println("Savings Time changes starting in March, 2007.");
				System.out.println();
				System.out.println("If you need to be in compliance with the U.S. mandate for 2007 expanded ");
				System.out.println("Daylight Savings Time, please install the correct JVM version and run the ");
				System.out.println("\"replaceJVM.[sh|cmd]\" script included in this patch. ");
				System.out.println();
				System.out.println("Note: You may make the JVM version or the patch update in either order; ");
				System.out.println("      however, both must be completed prior to running the script. ");
			}
			
			// Any LAP license check happens inside this call, before the ACCEPT_LICENSE test
			// below.
			init();

			String acceptLicense = this.outputProperties.getProperty("ACCEPT_LICENSE");

			// Example: silent=true with ACCEPT_LICENSE=Yes prints only the banner, so any steps
			// registered by init are not run. silent=false with the same property takes the else
			// branch.
			if (silent && acceptLicense != null && acceptLicense.equalsIgnoreCase("yes"))
			{
				System.out.println();
				System.out.println("**********************************************************");
				System.out.println();
				System.out.println("Using ACCEPT_LICENSE=yes in a silent install file implies");
				System.out.println("that you have read and accept the license agreement.");
				System.out.println();
				System.out.println("**********************************************************");
				System.out.println();
			}
			else
			{
				boolean patchLicenseRequired = (this.outputProperties.getProperty("PATCH_LICENSE_REQUIRED") == null) ? false : this.outputProperties.getProperty("PATCH_LICENSE_REQUIRED").equalsIgnoreCase("true");
				boolean useLapTool = (this.outputProperties.getProperty("USE_LAP_TOOL") == null) ? false : this.outputProperties.getProperty("USE_LAP_TOOL").equalsIgnoreCase("true");
				
				// The LAP path already finished inside init, so the registered sequence runs only
				// for a text license.
				if(patchLicenseRequired && !useLapTool)
					processSequence();
			}
			
			// remove the "Continue" setting, in case some install file tried to set it
			if (outputProperties.getProperty(CONTINUE_PROPERTY) != null) {
				outputProperties.remove(CONTINUE_PROPERTY);
			}
		}
		catch (Exception e) {
			// Every exception is rewrapped with only its message, so the original stack trace is
			// not carried along.
			throw new ServiceInstallException(e.getMessage());
		}
	} // end of method
	
} // end of class
