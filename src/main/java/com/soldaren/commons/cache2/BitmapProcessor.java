/*
 * Transforms downloaded bitmaps; getKey is appended to the URL to form cache keys.
 */
package com.soldaren.commons.cache2;

import android.graphics.Bitmap;

public interface BitmapProcessor {

	public String getKey();

	public Bitmap process(Bitmap source);

}
