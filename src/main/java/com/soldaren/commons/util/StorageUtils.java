/*
 * Picks a storage folder and reports free and total bytes through StatFs, either for that folder
 * or for the data partition. The secondary path is preferred whenever it exists and is readable
 * and writable. Otherwise primary external storage is used. The TYPE_ and SPACE_ codes share one
 * int range with distinct values, so checkStorageSpace can return TYPE_NONE alongside SPACE_LOW
 * and SPACE_ENOUGH.
 */
package com.soldaren.commons.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {
	public static final int TYPE_NONE = 1;
	public static final int TYPE_EXTERNAL = 2;
	public static final int TYPE_SECONDARY = 3;
	public static final int TYPE_BOTH = 4;

	public static final int SPACE_LOW = 5;
	public static final int SPACE_ENOUGH = 6;

	public static final String SECONDARY_STORAGE_PATH = "/mnt/sdcard2";

	/**
	 * Even when neither storage is mounted, this returns the primary external directory.
	 */
	public static File getStorageDir() {
		int type = getStorageType();
		if (type == TYPE_BOTH || type == TYPE_SECONDARY)
			return new File(SECONDARY_STORAGE_PATH);

		// If both not exist or TYPE_EXTERNAL exist, use external storage
		// directory.
		return Environment.getExternalStorageDirectory();
	}

	public static int getStorageType() {
		return isExternalMounted() && isSecondaryMounted() ? TYPE_BOTH
				: isExternalMounted() ? TYPE_EXTERNAL
						: isSecondaryMounted() ? TYPE_SECONDARY : TYPE_NONE;
	}

	public static final boolean isExternalMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static final boolean isSecondaryMounted() {
		File file = new File(SECONDARY_STORAGE_PATH);
		// Checks the fixed path directly rather than through any mount state.
		return file.exists() && file.canRead() && file.canWrite();
	}

	public static boolean isStorageAvailable() {
		return getStorageType() != TYPE_NONE;
	}

	public static long getAvailableDataBytes() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long bsize = stat.getBlockSize();
		// bsize is a long, so the product is computed in long arithmetic.
		return bsize * stat.getAvailableBlocks();
	}

	public static long getTotalDataBytes() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long bsize = stat.getBlockSize();
		return bsize * stat.getBlockCount();
	}

	public static long getAvailableStorageBytes() {
		if (isStorageAvailable()) {
			File file = getStorageDir();
			StatFs stat = new StatFs(file.getPath());
			long bsize = stat.getBlockSize();
			return bsize * stat.getAvailableBlocks();
		}
		// Returns 1 rather than 0 when no storage is available.
		return 1;
	}

	public static long getTotalStorageBytes() {
		if (isStorageAvailable()) {
			File file = getStorageDir();
			StatFs stat = new StatFs(file.getPath());
			long bsize = stat.getBlockSize();
			return bsize * stat.getBlockCount();
		}
		return 1;
	}

	public static int checkDataSpace(long required) {
		long available = getAvailableDataBytes();
		if (available >= required)
			return SPACE_ENOUGH;
		return SPACE_LOW;
	}

	public static int checkStorageSpace(long required) {
		if (isStorageAvailable()) {
			long available = getAvailableStorageBytes();
			if (available >= required)
				return SPACE_ENOUGH;
			return SPACE_LOW;
		}
		// Returns TYPE_NONE (1) when no storage is available, which callers can tell apart from 5
		// and 6.
		return TYPE_NONE;
	}

	public static int checkSpaceForPath(String path, long needed) {
		// The required space is double the request plus 1 MiB. For a request of 10485760 bytes,
		// 20971520 + 1048576 = 22020096.
		long required = needed * 2 + 1048576;

		// Uses a string-prefix test against the storage folder path. Any other path is checked
		// against the data partition.
		return path.startsWith(getStorageDir().getPath()) ? checkStorageSpace(required)
				: checkDataSpace(required);
	}

	/**
	 * Divides by 1024 at most twice, truncating each time, and adds no space before the suffix.
	 * Values under 1024 get no suffix. For example, 2000000000 becomes 1953125 KiB, then 1907 MiB,
	 * and is shown as "1,907MiB".
	 */
	public static String formatSize(long size) {
		String suffix = null;

		if (size >= 1024) {
			suffix = "KiB";
			size /= 1024;

			if (size >= 1024) {
				suffix = "MiB";
				size /= 1024;
			}
		}

		StringBuilder sb = new StringBuilder(Long.toString(size));

		// Inserts commas from the right every three digits. For "1907", the index starts at 1,
		// giving "1,907".
		for (int index = sb.length() - 3; index > 0; index -= 3) {
			sb.insert(index, ',');
		}

		if (suffix != null)
			sb.append(suffix);

		return sb.toString();
	}

}
