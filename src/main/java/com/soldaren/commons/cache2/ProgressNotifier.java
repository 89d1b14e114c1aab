/*
 * Main-thread job that passes a download's total and received kilobytes for a view to the loader's
 * listener. The total comes from the response length divided by 1024.
 */
package com.soldaren.commons.cache2;

import android.widget.ImageView;

class ProgressNotifier implements Runnable {

	final int totalKb;
	final int readKb;

	final ImageView view;

	final ImageLoader loader;

	ProgressNotifier(ImageLoader loader, ImageView view, int totalKb, int readKb) {
		this.loader = loader;
		this.view = view;
		this.totalKb = totalKb;
		this.readKb = readKb;
	}

	@Override
	public void run() {
		loader.imageListener.onProgress(view, totalKb, readKb);
	}

}
