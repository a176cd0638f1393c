/*
 * Stand-in for the licence acceptance launcher, text mode only: shows the licence file given
 * after "-l" and asks on standard input. The status is 9 only when the user accepts.
 */
package com.ibm.lex.lapapp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

public class LAP {

	private static final int ACCEPTED = 9;
	private static final int DECLINED = 3;

	private int status = DECLINED;

	public LAP(String[] args) throws Exception {
		String licenseFile = args[Arrays.asList(args).indexOf("-l") + 1];
		System.out.println(Files.readString(Paths.get(licenseFile)));
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
		String answer = "";
		while (!answer.equalsIgnoreCase("accept") && !answer.equalsIgnoreCase("decline")) {
			System.out.print("Type accept to accept the licence, decline to decline it: ");
			System.out.flush();
			answer = reader.readLine();
			if (answer == null) {
				return;
			}
			answer = answer.trim();
		}
		if (answer.equalsIgnoreCase("accept")) {
			status = ACCEPTED;
		}
	}

	public int getStatus() {
		return status;
	}

}
