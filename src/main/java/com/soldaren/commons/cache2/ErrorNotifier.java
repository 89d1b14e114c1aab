/*
 * Main-thread job that forwards a download failure and its view to the loader's current listener.
 */
package com.soldaren.commons.cache2;

import android.widget.ImageView;

class ErrorNotifier implements Runnable {

	final Exception error;

	final ImageView view;

	final ImageLoader loader;

	ErrorNotifier(ImageLoader loader, ImageView view, Exception error) {
		this.loader = loader;
		this.view = view;
		this.error = error;
	}

	@Override
	public void run() {
		loader.imageListener.onError(view, error);
	}

}
