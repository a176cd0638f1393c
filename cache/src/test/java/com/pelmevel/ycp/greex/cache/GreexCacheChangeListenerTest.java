/*
 * Checks that a CacheChangeEvent passed to GreexCacheChangeListener makes GreexRuleFactory parse a
 * rule file again. The test writes a rule, edits the file and sees the cached id stay the same,
 * then sends the event and expects the new id.
 */
package com.pelmevel.ycp.greex.cache;

import static org.junit.Assert.assertEquals;

import com.pelmevel.ycp.greex.model.GreexRuleFactory;
import com.pelmevel.yfc.cache.CacheChangeEvent;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GreexCacheChangeListenerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String ruleId(String path) throws Exception {
		return GreexRuleFactory.getInstance().getGreexRule(path).getDocumentElement().getAttribute("id");
	}

	@Test
	public void cacheChangedMakesTheNextLookupReadTheRuleAgain() throws Exception {
		File rule = folder.newFile("rule.greex");
		Files.writeString(rule.toPath(), "<Rule id=\"OLD\"/>");
		assertEquals("OLD", ruleId(rule.getPath()));

		Files.writeString(rule.toPath(), "<Rule id=\"NEW\"/>");
		// The file has changed, but the factory still returns the document it cached under this
		// same path.
		assertEquals("OLD", ruleId(rule.getPath()));

		new GreexCacheChangeListener().cacheChanged(new CacheChangeEvent(this));
		assertEquals("NEW", ruleId(rule.getPath()));
	}

}
