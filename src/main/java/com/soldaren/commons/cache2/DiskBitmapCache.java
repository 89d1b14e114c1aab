/*
 * Stores bitmaps on disk with one file per key under a single directory. Each file is named by the
 * MD5 hex of its key, so any string is a valid file name. put writes a full-quality PNG, get
 * decodes the file back, and clearOlderThan prunes by last-modified time; none of them keeps state
 * beyond the directory.
 */
package com.soldaren.commons.cache2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.soldaren.CacheConfig;
import com.soldaren.commons.util.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * ImageLoader's disk layer: one PNG file per key, named by the key's MD5, in the folder
 * CacheConfig.CACHE_IMAGE_DIR under the app's cache dir.
 */
public class DiskBitmapCache implements BitmapCache {

	private final File dir;

	public DiskBitmapCache(File dir) {
		this.dir = dir;
		// Creates missing parent folders too; a failure here is ignored and shows up later as put
		// returning false.
		dir.mkdirs();
	}

	public static DiskBitmapCache create(Context context) {
		return new DiskBitmapCache(new File(context.getCacheDir(), CacheConfig.CACHE_IMAGE_DIR));
	}

	public File getFile(String key) {
		return new File(dir, Md5Utils.md5Hex(key));
	}

	@Override
	public boolean put(String key, Bitmap image) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(getFile(key));
			// PNG ignores the quality argument; the result of compress is what put reports.
			return image.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			return false;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
	}

	@Override
	public Bitmap get(String key) {
		File file = getFile(key);
		return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
	}

	/**
	 * Deletes the files last written before cutoffTime (ms since the epoch).
	 */
	public void clearOlderThan(long cutoffTime) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.lastModified() < cutoffTime) {
					file.delete();
				}
			}
		}
	}
}
