/*
 * Reacts to every cache change notification by clearing the rules held by the instance from
 * GreexRuleFactory.getInstance().
 */
package com.pelmevel.ycp.greex.cache;

import com.pelmevel.ycp.greex.model.GreexRuleFactory;
import com.pelmevel.yfc.cache.CacheChangeEvent;
import com.pelmevel.yfc.cache.CacheChangeListener;

public class GreexCacheChangeListener implements CacheChangeListener {

	@Override
	public void cacheChanged(CacheChangeEvent changeEvent) {
		GreexRuleFactory factory = GreexRuleFactory.getInstance();
		// The event's contents are never read, so any kind of change triggers the same clear.
		factory.clearRules();
	}

}
