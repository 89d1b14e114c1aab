/*
 * Callbacks for load progress. onProgress and onError arrive through the main-thread handler;
 * onProgress counts are in kilobytes.
 */
package com.soldaren.commons.cache2;

import android.widget.ImageView;

public interface ImageListener {

	public void onLoadStarted(ImageView view);

	public void onLoadFinished(ImageView view);

	public void onProgress(ImageView view, int total, int current);

	public void onError(ImageView view, Exception error);

}
