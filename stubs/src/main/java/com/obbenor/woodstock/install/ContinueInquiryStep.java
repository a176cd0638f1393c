/*
 * Stand-in for the installer framework's ContinueInquiryStep: asks a question until the answer is
 * Yes or No and writes it into the properties under "Continue". No, or the end of input, stops the
 * sequence.
 */
package com.obbenor.woodstock.install;

import com.obbenor.woodstock.install.module_loader.ServiceInstallException;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Properties;

public class ContinueInquiryStep extends GroupStep {

	private final BufferedReader reader;
	private final Properties properties;
	private final String question;
	private final String prompt;

	/** The last argument is handed in by callers as null and not used here. */
	public ContinueInquiryStep(BufferedReader reader, Properties properties, String question, String prompt, Object unused) {
		this.reader = reader;
		this.properties = properties;
		this.question = question;
		this.prompt = prompt;
	}

	public void process() throws ServiceInstallException {
		String answer = "";
		while (!answer.equalsIgnoreCase("Yes") && !answer.equalsIgnoreCase("No")) {
			System.out.println(question);
			System.out.print(prompt);
			System.out.flush();
			try {
				answer = reader.readLine();
			} catch (IOException e) {
				throw new ServiceInstallException(e.getMessage());
			}
			if (answer == null) {
				throw new ServiceInstallException("No answer was given; the install is stopped.");
			}
			answer = answer.trim();
		}
		properties.setProperty("Continue", answer);
		if (answer.equalsIgnoreCase("No")) {
			throw new ServiceInstallException("The answer was No; the install is stopped.");
		}
	}

}
