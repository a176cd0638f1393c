/*
 * Drives the patch install sequence through its licence and JVM checks by replacing standard input
 * with scripted answers and capturing standard output. Before each test, the fixture writes a
 * licence file into a temporary folder and sets properties that require that licence. After each
 * test, restore puts back the console streams and the JVM minimum. Cases that end the JVM run in a
 * child java process through main, which loads the stored properties, so the test can assert the
 * exit status.
 */
package patch.scripts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obbenor.woodstock.install.module_loader.ServiceInstallException;

import driver.inpp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InstallSequenceTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Kept so restore can undo the swaps that install makes.
	 */
	private final InputStream stdin = System.in;
	private final PrintStream stdout = System.out;
	/**
	 * Never reset, so each install call in one test appends to the same buffer.
	 */
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	/**
	 * Shared with the sequence, which writes results back; the tests then read Continue and
	 * ACCEPT_LICENSE from it.
	 */
	private Properties properties = new Properties();

	@Before
	public void licenceRequired() throws Exception {
		Files.writeString(folder.newFile("license.txt").toPath(), "The licence text.\n");
		properties.setProperty("PATCH_LICENSE_REQUIRED", "true");
		properties.setProperty("PATCH_LICENSE_PATH", "license.txt");
		properties.setProperty("tempSvcInstallDir", folder.getRoot().getPath());
	}

	@After
	public void restore() {
		System.setIn(stdin);
		System.setOut(stdout);
		// unsupportedJvmWarnsAndGoesOn raises this minimum; clearing it keeps later tests at the
		// default.
		System.clearProperty("install.minimumJvm");
	}

	private String install(String input, String silentFile) throws ServiceInstallException {
		// Must be set before process runs; an empty string gives end of input at the first read.
		System.setIn(new ByteArrayInputStream(input.getBytes()));
		System.setOut(new PrintStream(output, true));
		// The silent flag comes from whether a silent file was given.
		new InstallSequence().process(properties, false, silentFile != null, false, new inpp(), silentFile);
		return output.toString();
	}

	@Test
	public void plainLicenceGoesOnOnlyAfterYes() throws Exception {
		// The first empty line answers the Enter after the licence, "maybe" is rejected, and "Yes"
		// is accepted, so the question is asked twice.
		String out = install("\nmaybe\nYes\n", null);
		assertTrue(out.contains("The licence text."));
		// Two occurrences split the text into three pieces, so 3 - 1 = 2.
		assertEquals(2, out.split("Do you accept").length - 1);
		// The continue step stores its answer here, so the sequence must clear it.
		assertNull(properties.getProperty("Continue"));
		try {
			install("\nNo\n", null);
			fail("a declined licence must stop the install");
		} catch (ServiceInstallException expected) {
		}
	}

	@Test
	public void silentAcceptLicenseAsksNothing() throws Exception {
		File silent = folder.newFile("silent.properties");
		// Continue=No in the file must neither stop the install nor reach the properties.
		Files.writeString(silent.toPath(), "ACCEPT_LICENSE=yes\nContinue=No\n");
		// With empty input, any prompt would hit end of input.
		String out = install("", silent.getPath());
		assertTrue(out.contains("Using ACCEPT_LICENSE=yes"));
		assertFalse(out.contains("Do you accept"));
		assertEquals("yes", properties.getProperty("ACCEPT_LICENSE"));
		assertNull(properties.getProperty("Continue"));
	}

	@Test
	public void lapAcceptedGoesOn() throws Exception {
		properties.setProperty("USE_LAP_TOOL", "true");
		assertTrue(install("accept\n", null).contains("The licence text."));
	}

	@Test
	public void unsupportedJvmWarnsAndGoesOn() throws Exception {
		System.setProperty("install.minimumJvm", "99");
		assertTrue(install("\nYes\n", null).contains("not using the recommended JVM"));
	}

	@Test
	public void missingLicenceOrDeclinedLapEndsTheProcess() throws Exception {
		properties.setProperty("PATCH_LICENSE_PATH", "missing.txt");
		Process missing = child("");
		assertEquals(255, missing.waitFor());
		assertTrue(new String(missing.getInputStream().readAllBytes()).contains("missing.txt does not exist"));

		properties.setProperty("PATCH_LICENSE_PATH", "license.txt");
		properties.setProperty("USE_LAP_TOOL", "true");
		// 3 is the stub LAP status for decline.
		assertEquals(3, child("decline\n").waitFor());
	}

	private Process child(String input) throws Exception {
		File file = folder.newFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			properties.store(out, null);
		}
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), getClass().getName(), file.getPath()).redirectErrorStream(true).start();
		// Closing after writing gives the child end of input once the scripted answers run out.
		process.getOutputStream().write(input.getBytes());
		process.getOutputStream().close();
		return process;
	}

	/**
	 * Entry point for the child, using the five-argument process with no silent file.
	 */
	public static void main(String[] args) throws Exception {
		Properties installProperties = new Properties();
		installProperties.load(new FileInputStream(args[0]));
		new InstallSequence().process(installProperties, false, false, false, new inpp());
	}

}
