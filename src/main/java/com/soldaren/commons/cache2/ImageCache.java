package com.soldaren.commons.cache2;

/**
 * Names the memory cache a bitmap store such as SoftBitmapCache plugs into.
 */
public interface ImageCache {

	/**
	 * The same put/get as MemoryBitmapCache.Cache, so MemoryBitmapCache can wrap it.
	 */
	interface Cache extends MemoryBitmapCache.Cache {
	}
}
