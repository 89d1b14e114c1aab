/*
 * Measures a bitmap's memory; for example, 100x50 ARGB_8888 gives 400 row bytes x 50 = 20000.
 */
package com.soldaren.commons.util;

import android.graphics.Bitmap;

public class BitmapUtils {

	/**
	 * The bitmap's pixel memory in bytes.
	 */
	public static int getBitmapSize(Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
