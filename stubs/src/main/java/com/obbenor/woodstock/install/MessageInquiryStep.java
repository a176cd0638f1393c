/*
 * Stand-in for the installer framework's MessageInquiryStep: prints a message and a prompt, then
 * waits for Enter.
 */
package com.obbenor.woodstock.install;

import com.obbenor.woodstock.install.module_loader.ServiceInstallException;

import java.io.BufferedReader;
import java.io.IOException;

public class MessageInquiryStep extends GroupStep {

	private final BufferedReader reader;
	private final String message;
	private final String prompt;

	/** The last argument is handed in by callers as null and not used here. */
	public MessageInquiryStep(BufferedReader reader, String message, String prompt, Object unused) {
		this.reader = reader;
		this.message = message;
		this.prompt = prompt;
	}

	public void process() throws ServiceInstallException {
		System.out.println(message);
		System.out.print(prompt);
		System.out.flush();
		try {
			reader.readLine();
		} catch (IOException e) {
			throw new ServiceInstallException(e.getMessage());
		}
	}

}
