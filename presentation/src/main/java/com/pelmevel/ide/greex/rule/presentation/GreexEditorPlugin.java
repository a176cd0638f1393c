/*
 * Holds the editor's user-visible strings, loaded from the plugin resource bundle when the class
 * initializes. The two-argument getString fills {0}-style placeholders through MessageFormat.
 */
package com.pelmevel.ide.greex.rule.presentation;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The Greex rule editor plug-in, holding its strings from plugin.properties.
 */
public class GreexEditorPlugin {

	public static final GreexEditorPlugin INSTANCE = new GreexEditorPlugin();

	private final ResourceBundle strings = ResourceBundle.getBundle("plugin");

	private GreexEditorPlugin() {
	}

	public static GreexEditorPlugin getPlugin() {
		return INSTANCE;
	}

	public String getString(String key) {
		// A key missing from the bundle throws MissingResourceException.
		return strings.getString(key);
	}

	public String getString(String key, String[] substitutions) {
		return MessageFormat.format(getString(key), (Object[]) substitutions);
	}

}
