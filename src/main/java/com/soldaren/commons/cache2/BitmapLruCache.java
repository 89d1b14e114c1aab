/*
 * Memory LRU cache of bitmaps that weighs each entry with BitmapUtils.getBitmapSize, so maxSize is
 * a budget in the units that method returns, not an entry count.
 */
package com.soldaren.commons.cache2;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.soldaren.commons.util.BitmapUtils;

public class BitmapLruCache extends LruCache<String, Bitmap> implements MemoryBitmapCache.Cache {

	public BitmapLruCache(int maxSize) {
		super(maxSize);
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		return BitmapUtils.getBitmapSize(bitmap);
	}

}
