package com.pelmevel.yfc.cache;

import java.util.EventObject;

/**
 * A change to a cache, handed to each CacheChangeListener; the source is what changed.
 */
public class CacheChangeEvent extends EventObject {

	/**
	 * Callers here pass the test itself or the rule factory as the source.
	 */
	public CacheChangeEvent(Object source) {
		super(source);
	}

}
