/*
 * Job that runs on the loader's disk executor and removes disk cache entries older than a cutoff
 * time. The cast requires a DiskBitmapCache.
 */
package com.soldaren.commons.cache2;

class DiskCacheCleaner implements Runnable {

	final long cutoffTime;

	final ImageLoader loader;

	DiskCacheCleaner(ImageLoader loader, long cutoffTime) {
		this.loader = loader;
		this.cutoffTime = cutoffTime;
	}

	@Override
	public void run() {
		((DiskBitmapCache) loader.diskCache).clearOlderThan(cutoffTime);
	}

}
