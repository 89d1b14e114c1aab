/*
 * Bitmap helpers for the cache package: a separable box blur, and wrapping a bitmap as a drawable.
 */
package com.soldaren.commons.cache2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

class ImageHelper {

	/**
	 * A blurred copy: a box blur of the given radius in pixels, run across the rows and then down
	 * the columns.
	 */
	static Bitmap blur(Bitmap bitmap, float radius) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		// The radius is truncated, so 2.9 becomes 2, and 0 leaves the image unchanged.
		int r = (int) radius;
		// The first pass (step 1, lineStep w) averages along each row, and the second (step w,
		// lineStep 1) averages down each column. For example, r = 2 at column 0 averages columns
		// 0..2, so n = 3 near the edges and 5 inside.
		pixels = boxBlur(boxBlur(pixels, w, h, r, 1, w), w, h, r, w, 1);
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Averages each pixel with its neighbours within r along one direction: step is the distance
	 * between neighbours, lineStep between the lines, and each line is w (step 1) or h long.
	 */
	private static int[] boxBlur(int[] in, int w, int h, int r, int step, int lineStep) {
		int[] out = new int[in.length];
		int length = step == 1 ? w : h;
		int lines = step == 1 ? h : w;
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			for (int i = 0; i < length; i++) {
				int a = 0, red = 0, green = 0, blue = 0, n = 0;
				for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++, n++) {
					int c = in[base + k * step];
					// The unsigned shift keeps alpha in 0..255; a signed shift would make it
					// negative for alpha above 127.
					a += c >>> 24;
					red += (c >> 16) & 0xff;
					green += (c >> 8) & 0xff;
					blue += c & 0xff;
				}
				// Integer division truncates each channel's average.
				out[base + i * step] = (a / n) << 24 | (red / n) << 16 | (green / n) << 8 | blue / n;
			}
		}
		return out;
	}

	static Drawable toDrawable(Context context, Bitmap bitmap) {
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
