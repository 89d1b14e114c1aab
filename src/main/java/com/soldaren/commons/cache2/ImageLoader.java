/*
 * Loads images into ImageViews through a memory cache, a disk cache and the network, with one
 * shared instance from getInstance. Each load stamps its view with a nanoTime ticket in
 * viewTimestamps and queues a MemoryLoadTask on a single-thread executor, which checks both
 * caches. On a miss it posts a placeholder and hands a DiskLoadTask to a two-thread pool, which
 * downloads, stores and displays only if the view's ticket is unchanged. All view updates and
 * listener callbacks run on the main thread through postToMain, and every setter clears the
 * tickets so pending downloads are not shown.
 */
package com.soldaren.commons.cache2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.widget.ImageView;

import com.soldaren.commons.http.HttpHelper;
import com.soldaren.commons.log.LogUtils;
import com.soldaren.commons.net.AppContext;
import com.soldaren.commons.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 
 * 渣渣的图像缓存管理类...
 *
 */
public class ImageLoader {

	/**
	 * Appended to a URL to name the copy scaled to the view's size.
	 */
	private static final String ZOOM_SUFFIX = "ZOOM";

	private final BitmapCache memoryCache;

	/**
	 * Package-visible so DiskCacheCleaner can reach it; getDiskPath casts it to DiskBitmapCache.
	 */
	final BitmapCache diskCache;

	/**
	 * Two-thread pool in the default setup that runs DiskLoadTask downloads.
	 */
	final ThreadPoolExecutor workerExecutor;

	/**
	 * Single thread, so cache lookups and disk cleaning run one at a time in submission order.
	 */
	final ThreadPoolExecutor diskExecutor;

	private BitmapProcessor processor;

	/**
	 * Notifier jobs call this without a null check, so callers test it before posting them.
	 */
	ImageListener imageListener;

	/**
	 * Latest ticket per view; a download is displayed only if its ticket still matches here.
	 */
	final ConcurrentHashMap<ImageView, Long> viewTimestamps = new ConcurrentHashMap<ImageView, Long>();

	/**
	 * Cross-fade length in milliseconds; 0 or less sets the bitmap directly.
	 */
	int fadeDuration = 0;

	private Handler mainHandler;

	/**
	 * Limit on queued lookups before trimQueue drops the oldest; values of 20 or less turn
	 * trimming off.
	 */
	int maxQueueSize = 60;

	private static ImageLoader instance = null;

	protected ImageLoader(Context context, ThreadPoolExecutor workerExecutor, 
			BitmapCache memoryCache, BitmapCache diskCache) {
		this.workerExecutor = workerExecutor;
		this.memoryCache = memoryCache;
		this.diskCache = diskCache;
		this.mainHandler = new Handler(Looper.getMainLooper());

		// Single-threaded executor for cache lookups.
		this.diskExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
	}

	/**
	 * Synchronized lazy creation using the application context from AppContext.
	 */
	public static synchronized ImageLoader getInstance() {
		if(instance == null) {
			instance = new ImageLoader(AppContext.getContext());
		}
		return instance;
	}

	private ImageLoader(Context context) {
		this(context, (ThreadPoolExecutor) Executors.newFixedThreadPool(2), MemoryBitmapCache.create(context), DiskBitmapCache.create(context));
	}

	public void setImageListener(ImageListener imageListener) {
		// Clearing the tickets makes every in-flight DiskLoadTask find no ticket and skip display,
		// so results from old settings are not shown; the other two setters do the same.
		viewTimestamps.clear();
		this.imageListener = imageListener;
	}

	public void setProcessor(BitmapProcessor processor) {
		viewTimestamps.clear();
		this.processor = processor;
	}

	public void setFadeDuration(int fadeDuration) {
		viewTimestamps.clear();
		this.fadeDuration = fadeDuration;
	}

	public void load(ImageView view, String url) {
		load(view, url, 0, false, false, false);
	}

	/**
	 * Returns at once, with no listener call, when the view or URL is null.
	 */
	public void load(ImageView view, String url, int placeholderResId, boolean zoom, boolean blur, boolean inBackground) {
		if (view == null || url == null) {
			return;
		}

		if (imageListener != null) {
			imageListener.onLoadStarted(view);
		}

		// A new ticket replaces the view's previous one, so an older download still running for
		// this view will not be displayed over this one.
		long start = System.nanoTime();
		viewTimestamps.put(view, start);

		MemoryLoadTask task = new MemoryLoadTask(this, view, url, placeholderResId, start, zoom, blur, inBackground);

		// Trim the disk executor's queue.
		trimQueue();

		diskExecutor.execute(task);
	}

	/**
	 * Drops the oldest queued job when the queue grows beyond maxQueueSize.
	 */
	private void trimQueue() {
		// Trimming is off when maxQueueSize is 20 or less.
		if (diskExecutor == null || maxQueueSize <= 20) {
			return;
		}
		BlockingQueue<Runnable> queue = diskExecutor.getQueue();
		// With the default 60, the 61st waiting lookup makes take remove the queue head, the
		// oldest waiting task; that view then gets no placeholder or image from that load.
		if (queue.size() > maxQueueSize) {
			try {
				queue.take();
			} catch (InterruptedException e) {
				LogUtils.logObject(e);
			}
		}
	}

	/**
	 * Fetch the bitmap given a URL. If the bitmap is in a caching layer, it
	 * will be returned. Otherwise it will be fetched from the network.
	 */
	public Bitmap resolveBitmap(final String url, final boolean zoom, final ImageView view) {
		// Runs synchronously on the caller's thread; the download passes a null view, so listener
		// progress and errors for it carry null.
		Bitmap bitmap = lookupBitmap(url);
		if (bitmap == null) {
			bitmap = fetchBitmap(null, url);
			if (bitmap != null) {
				bitmap = storeBitmap(url, bitmap, zoom, view);
			}
		}
		return bitmap;
	}

	public void clearDiskCache(int hours) {
		if (diskCache == null || !(diskCache instanceof DiskBitmapCache)) {
			LogUtils.logCaller("Failed to clear null or incompatible disk cache.");
			return;
		}
		// The 60L makes the arithmetic long, so large hours don't overflow int; for 24 hours the
		// cutoff is now minus 86,400,000 ms.
		long cutoffTime = System.currentTimeMillis() - hours * 60L * 60 * 1000;
		Runnable task = new DiskCacheCleaner(this, cutoffTime);
		// Queued on the single disk thread so cleaning does not overlap cache lookups.
		diskExecutor.execute(task);
	}

	/**
	 * Download a bitmap, reporting progress and errors to the listener.
	 */
	Bitmap fetchBitmap(ImageView view, String url) {
		BufferedInputStream bs = null;
		ByteArrayOutputStream b = null;
		try {
			byte[] buffer = new byte[8192];
			int count = 0;
			int total = 0;
			b = new ByteArrayOutputStream();
			Pair<Integer, BufferedInputStream> pair = HttpHelper.create(AppContext.getContext()).fetch(url);
			// Total is reported in whole kilobytes by integer division, so 5000 bytes shows as 4.
			int length = pair.first / 1024;
			bs = pair.second;
			while ((count = bs.read(buffer)) != -1) {
				b.write(buffer, 0, count);
				total += count;
				// One progress job is posted per read of up to 8192 bytes.
				if (imageListener != null) {
					int kbProgress = total / 1024;
					Runnable notifier = new ProgressNotifier(this, view, length, kbProgress);
					postToMain(notifier);
				}
			}
			byte[] value = b.toByteArray();
			// decodeByteArray returns null for bytes it cannot decode; that null goes back without
			// an error callback.
			Bitmap bitmap = BitmapFactory.decodeByteArray(value, 0, value.length);
			return bitmap;
		} catch (Exception ex) {
			LogUtils.logFormatted("Failed to fetch %s.", url);
			LogUtils.logObject(ex);
			if (imageListener != null) {
				Runnable notifier = new ErrorNotifier(this, view, ex);
				postToMain(notifier);
			}
			return null;
		} finally {
			// Both streams are closed even when reading fails; a close failure is only logged.
			try {
				if (bs != null) {
					bs.close();
				}
				if (b != null) {
					b.close();
				}
			} catch (IOException ex) {
				LogUtils.logObject(ex);
			}
		}
	}

	/**
	 * With a processor set, it first looks for the processed image under key in memory, then on
	 * disk, copying a disk hit into memory. Otherwise it loads the raw image saved on disk under
	 * the plain url, processes it and caches the result in memory under key. Example with
	 * processor key "_r" and url "u": memory "u_r", disk "u_r", memory "u_r", then disk "u"
	 * processed into memory "u_r".
	 */
	Bitmap lookupBitmap(String url) {
		String key = cacheKey(url);
		Bitmap bitmap = null;
		if (processor != null) {
			if (memoryCache != null) {
				bitmap = memoryCache.get(key);
			}
			if (bitmap == null) {
				if (diskCache != null) {
					bitmap = diskCache.get(key);
				}
				if (bitmap != null && memoryCache != null) {
					memoryCache.put(key, bitmap);
				}
			}
		}
		if (bitmap == null) {
			if (memoryCache != null) {
				bitmap = memoryCache.get(key);
			}
			if (bitmap == null) {
				if (diskCache != null) {
					bitmap = diskCache.get(url);
				}
				if (bitmap != null) {
					if (processor != null) {
						bitmap = processor.process(bitmap);
					}
					if (memoryCache != null) {
						memoryCache.put(key, bitmap);
					}
				}
			}
		}
		return bitmap;
	}

	Bitmap storeBitmap(final String url, Bitmap bitmap, boolean zoom, ImageView view) {
		if (diskCache != null) {
			// The raw download is saved under the plain url, which is the entry lookupBitmap
			// reprocesses on a later miss.
			diskCache.put(url, bitmap);
			if (zoom) {
				// Scales to the view's current laid-out width and height, so view must be non-null
				// when zoom is set.
				bitmap = Bitmap.createScaledBitmap(bitmap, view.getWidth(), view.getHeight(), true);
				diskCache.put(url + ZOOM_SUFFIX, bitmap);
			}
		}

		if (processor != null) {
			bitmap = processor.process(bitmap);
		}

		// Memory always holds the processed bitmap under key, with ZOOM appended to the url when
		// zooming, the key lookupBitmap and getZoomDiskPath ask for.
		String key = cacheKey(url);
		if (zoom) {
			key = cacheKey(url + ZOOM_SUFFIX);
		}

		if (memoryCache != null) {
			memoryCache.put(key, bitmap);
		}

		if (diskCache != null) {
			// Without a processor the key is the url or url+ZOOM, whose entries were already
			// written above, so only processed bitmaps need this second write.
			if (processor != null) {
				diskCache.put(key, bitmap);
			}
		}

		return bitmap;
	}

	private String cacheKey(String url) {
		// For example url "u" with processor key "_r" gives "u_r"; with no processor the url is
		// the key.
		return processor != null ? url + processor.getKey() : url;
	}

	private void postToMain(Runnable task) {
		// Handler.post returns false when it cannot queue the job; the loop makes a new
		// main-thread handler and retries until a post succeeds.
		boolean success = mainHandler.post(task);
		while (!success) {
			// Posting to main thread failed: recreate the handler and retry.
			mainHandler = new Handler(Looper.getMainLooper());
			success = mainHandler.post(task);
		}
	}

	/**
	 * Returns the cache file's absolute path only when that file exists, otherwise null. It reads
	 * the shared instance, so getInstance must have run first.
	 */
	public static String getDiskPath(String url) {
		String path = null;
		String key = instance.cacheKey(url);
		if (StringUtils.isNotEmpty(key)) {
			DiskBitmapCache diskCache =  (DiskBitmapCache) instance.diskCache;
			if (diskCache != null) {
				File file = diskCache.getFile(key);
				if (file.exists()) {
					path = file.getAbsolutePath();
				}
			}
		}
		return path;
	}

	public static String getZoomDiskPath(String url) {
		// Appending the suffix before cacheKey matches the key storeBitmap uses for zoomed images.
		return getDiskPath(url + ZOOM_SUFFIX);
	}

	/**
	 * Base for jobs tied to one view: two tasks are equal when they target the same view, and the
	 * hash follows the view.
	 */
	abstract static class ImageTask implements Runnable {

		protected final ImageView view;

		protected final ImageLoader loader;

		public ImageTask(ImageLoader loader, ImageView view) {
			this.loader = loader;
			this.view = view;
		}

		@Override
		public boolean equals(Object o) {
			boolean eq = false;
			if (this == o) {
				eq = true;
			} else if (o instanceof ImageTask) {
				ImageTask other = (ImageTask) o;
				eq = view.equals(other.view);
			}
			return eq;
		}

		@Override
		public int hashCode() {
			return view.hashCode();
		}
	}

	static class PlaceholderTask implements Runnable {

		protected final int resId;

		protected final boolean inBackground;

		protected final ImageView view;

		protected final ImageLoader loader;

		public PlaceholderTask(ImageLoader loader, ImageView view, int resId, boolean inBackground) {
			this.loader = loader;
			this.view = view;
			this.resId = resId;
			this.inBackground = inBackground;
		}

		@Override
		public void run() {
			// A resource id of 0 means no placeholder; inBackground picks the background instead
			// of the image.
			if (resId != 0) {
				if (inBackground) {
					view.setBackgroundResource(resId);
				} else {
					view.setImageResource(resId);
				}
			}
		}
	}

	/**
	 * First stage of load, run on the disk executor; key holds the request URL, not a cache key.
	 */
	static class MemoryLoadTask extends ImageTask {

		protected final int placeholderResId;

		protected final String key;

		/**
		 * The nanoTime value load stored in viewTimestamps for this view.
		 */
		protected final long ticket;

		protected final boolean zoom;
		
		protected final boolean blur;

		protected final boolean inBackground;

		public MemoryLoadTask(ImageLoader loader, ImageView view, String url, int placeholderResId, long ticket, boolean zoom, boolean blur, boolean inBackground) {
			super(loader, view);
			this.key = url;
			this.placeholderResId = placeholderResId;
			this.ticket = ticket;
			this.zoom = zoom;
			this.blur = blur;
			this.inBackground = inBackground;
		}

		@Override
		public void run() {
			Bitmap bitmap = null;
			// A zoomed load looks for the url+ZOOM entry that storeBitmap writes for zoomed
			// images.
			if (zoom) {
				bitmap = loader.lookupBitmap(key + ZOOM_SUFFIX);
			} else {
				bitmap = loader.lookupBitmap(key);
			}
			if (bitmap == null) {
				// On a miss the placeholder is shown while the download is queued on the worker
				// pool with the plain url.
				if (placeholderResId != 0) {
					PlaceholderTask placeholderTask = new PlaceholderTask(loader, view, placeholderResId, inBackground);
					loader.postToMain(placeholderTask);
				}
				DiskLoadTask diskTask = new DiskLoadTask(loader, view, key, placeholderResId, ticket, zoom, blur, inBackground);
				loader.workerExecutor.execute(diskTask);
			} else {
				// A cache hit displays at once and clears its own ticket, so any pending older
				// download for this view is not shown; a newer load's ticket stays.
				loader.viewTimestamps.remove(view, ticket);
				DisplayTask displayTask = new DisplayTask(loader, view, bitmap, loader.fadeDuration, blur, inBackground);
				loader.postToMain(displayTask);
			}
		}
	}

	/**
	 * Second stage, run on the worker pool: download, store in both caches, then display if still
	 * current.
	 */
	static class DiskLoadTask extends MemoryLoadTask {

		public DiskLoadTask(ImageLoader loader, ImageView view, String url, int placeholderResId, long ticket, boolean zoom, boolean blur, boolean inBackground) {
			super(loader, view, url, placeholderResId, ticket, zoom, blur, inBackground);
		}

		@Override
		public void run() {
			Bitmap bitmap = loader.fetchBitmap(view, key);
			if (bitmap != null) {
				// The bitmap is cached even when it will not be displayed, so a later load can hit
				// it.
				bitmap = loader.storeBitmap(key, bitmap, zoom, view);
				Long tick = loader.viewTimestamps.get(view);
				// Example: load A gets ticket 100 and load B on the same view gets 200; when A's
				// download ends it sees 200, skips display and leaves B's ticket. A failed
				// download also leaves the ticket in place.
				if (tick != null && tick == ticket) {
					loader.viewTimestamps.remove(view);
					DisplayTask task = new DisplayTask(loader, view, bitmap, loader.fadeDuration, blur, inBackground);
					loader.postToMain(task);
				}
			}
		}

		@Override
		public String toString() {
			return getClass().getSimpleName() + ": " + key;
		}
	}

	/**
	 * Shows a bitmap on the main thread. Blurring happens in the constructor, so it runs on the
	 * thread that creates the task, not the main thread.
	 */
	static class DisplayTask extends ImageTask {

		private final Bitmap bitmap;

		private final int fadeDuration;
		
		private final boolean inBackground;

		public DisplayTask(ImageLoader loader, ImageView view, Bitmap bitmap, int fadeDuration, boolean blur, boolean inBackground) {
			super(loader, view);
			this.fadeDuration = fadeDuration;
			this.inBackground = inBackground;
			if(blur) {
				this.bitmap = ImageHelper.blur(bitmap, 10.0F);
			} else {
				this.bitmap = bitmap;
			}
		}

		@SuppressWarnings("deprecation")
		@Override
		public void run() {
			if (loader.imageListener != null) {
				// The listener hears about completion before the image is set.
				loader.imageListener.onLoadFinished(view);
			}
			if (fadeDuration > 0) {
				// The fade starts from the current image drawable, or from transparent when there
				// is none.
				Drawable previous = view.getDrawable();
				if (previous == null) {
					previous = new ColorDrawable(Color.TRANSPARENT);
				}
				BitmapDrawable current = new BitmapDrawable(view.getResources(), bitmap);
				TransitionDrawable td = new TransitionDrawable(new Drawable[] { previous, current });
				if (inBackground) {
					// setBackgroundDrawable is deprecated, hence the suppression on run.
					view.setBackgroundDrawable(td);
				} else {
					view.setImageDrawable(td);
				}
				td.startTransition(fadeDuration);
			} else {
				if (inBackground) {
					view.setBackgroundDrawable(ImageHelper.toDrawable(AppContext.getContext(), bitmap));
				} else {
					view.setImageBitmap(bitmap);
				}
			}
		}
	}
}
