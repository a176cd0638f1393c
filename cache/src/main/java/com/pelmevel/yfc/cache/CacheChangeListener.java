package com.pelmevel.yfc.cache;

import java.util.EventListener;

/**
 * Told by the cache framework whenever a cache changes.
 */
public interface CacheChangeListener extends EventListener {

	/**
	 * Called after each change to a cache.
	 */
	public void cacheChanged(CacheChangeEvent changeEvent);

}
