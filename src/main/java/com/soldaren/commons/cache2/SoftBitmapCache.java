/*
 * A process-wide Cache whose entries the garbage collector may reclaim under memory pressure; get
 * prunes entries it finds cleared. The map is a plain HashMap reached through a lazily created
 * singleton.
 */
package com.soldaren.commons.cache2;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Bitmap cache based on Java SoftReferences. Holds bitmap images in memory
 * using a hash map whose values are SoftReferences that can be cleaned at any
 * time by the Garbage Collector.
 * 
 */
public class SoftBitmapCache implements ImageCache.Cache {

	private static SoftBitmapCache instance = null;

	private HashMap<String, SoftReference<Bitmap>> cache;

	private SoftBitmapCache() {
		this.cache = new HashMap<String, SoftReference<Bitmap>>();
	}

	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static SoftBitmapCache getInstance() {
		if (instance == null) {
			instance = new SoftBitmapCache();
		}
		return instance;
	}

	/**
	 * 存储
	 */
	@Override
	public Bitmap put(String key, Bitmap bitmap) {
		// Both checks run before the map is touched, so a rejected call leaves the cache
		// unchanged.
		if (key == null || bitmap == null) {
			throw new NullPointerException("key == null || bm == null");
		}
		Bitmap oldBitmap = null;
		// The returned value is the previous bitmap only while its soft reference is still
		// uncleared; otherwise null, even when the key was present.
		SoftReference<Bitmap> oldSrBitmap = cache.put(key,
				new SoftReference<Bitmap>(bitmap));
		if (oldSrBitmap != null) {
			oldBitmap = oldSrBitmap.get();
		}
		return oldBitmap;
	}

	/**
	 * 通过key获取缓存
	 */
	@Override
	public Bitmap get(String key) {
		Bitmap bitmap = null;
		if (cache.containsKey(key)) {
			// containsKey ran first, so the map entry is present and its reference is never null
			// here.
			bitmap = cache.get(key).get();
			// Drops entries whose bitmap was collected. Null keys are never stored, so a null key
			// always returns null.
			if (bitmap == null) {
				cache.remove(key);
			}
		}
		return bitmap;
	}
}
