/*
 * Keeps decoded bitmaps in memory by delegating put and get to a pluggable Cache.
 */
package com.soldaren.commons.cache2;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * ImageLoader's memory layer over a Cache; create() sizes a BitmapLruCache at one eighth of the
 * app's memory class.
 */
public class MemoryBitmapCache implements BitmapCache {

	public interface Cache {
		Bitmap put(String key, Bitmap bitmap);

		Bitmap get(String key);
	}

	private final Cache cache;

	public MemoryBitmapCache(Cache cache) {
		this.cache = cache;
	}

	public static BitmapCache create(Context context) {
		int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// The memory class is in megabytes; for example, 64 gives 64*1024*1024/8 = 8388608 bytes
		// for the BitmapLruCache.
		return new MemoryBitmapCache(new BitmapLruCache(memoryClass * 1024 * 1024 / 8));
	}

	@Override
	public boolean put(String key, Bitmap image) {
		cache.put(key, image);
		// Always reports success; the previous bitmap that the Cache returns is dropped.
		return true;
	}

	@Override
	public Bitmap get(String key) {
		return cache.get(key);
	}
}
