package com.pelmevel.ycp.greex.model;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Hands out Greex rules, each parsed once from its file or URL and then kept until clearRules.
 */
public class GreexRuleFactory {

	/**
	 * One shared instance, so every caller reads and clears the same cache.
	 */
	private static final GreexRuleFactory INSTANCE = new GreexRuleFactory();

	private final Map<String, Document> rules = new HashMap<String, Document>();

	private GreexRuleFactory() {
	}

	public static GreexRuleFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns the cached rule, or parses the file (or URL, when no such file exists) and caches it.
	 */
	public synchronized Document getGreexRule(String fileOrUrl) throws Exception {
		// The key is the exact string given, so "a/r.xml" and "./a/r.xml" are parsed and cached
		// separately.
		Document rule = rules.get(fileOrUrl);
		if (rule == null) {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			File file = new File(fileOrUrl);
			// A parse failure throws before the put, so nothing is cached and the next call parses
			// again.
			rule = file.exists() ? builder.parse(file) : builder.parse(fileOrUrl);
			rules.put(fileOrUrl, rule);
		}
		return rule;
	}

	public synchronized void clearRules() {
		rules.clear();
	}

}
