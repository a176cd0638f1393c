/*
 * Prints the id attribute of each rule file named on the command line in three rounds. The first
 * round parses the files, the second runs after the user may have edited them, and the third runs
 * after a CacheChangeEvent reaches GreexCacheChangeListener.
 */
package examples;

import com.pelmevel.ycp.greex.cache.GreexCacheChangeListener;
import com.pelmevel.ycp.greex.model.GreexRuleFactory;
import com.pelmevel.yfc.cache.CacheChangeEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Plays the cache framework's part: looks rules up, and tells the listener when the cache changes.
 */
public class CacheExample {

	public static void main(String[] args) throws Exception {
		printIds(args);
		System.out.println("Edit a rule file if you like, then press Enter.");
		new BufferedReader(new InputStreamReader(System.in)).readLine();
		printIds(args);
		System.out.println("Cache changed.");
		// Edits made while waiting for Enter can show only in the third round, because the second
		// round still gets the documents the factory cached in the first.
		new GreexCacheChangeListener().cacheChanged(new CacheChangeEvent(GreexRuleFactory.getInstance()));
		printIds(args);
	}

	private static void printIds(String[] ruleFiles) throws Exception {
		for (String ruleFile : ruleFiles) {
			String id = GreexRuleFactory.getInstance().getGreexRule(ruleFile).getDocumentElement().getAttribute("id");
			System.out.println(ruleFile + ": " + id);
		}
	}

}
