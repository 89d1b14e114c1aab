/*
 * Logging helpers that prefix each message with the calling class and method, taken from frame 1
 * of a fresh stack trace. Output goes through three private printers. printTagged has an empty
 * body, while printTaggedDebug and printTaggedInfo write only when the constant DEBUG_ENABLED is
 * true, and also append to a file when FILE_LOG_ENABLED is true as well. Since both flags are
 * false, logError is the only method that reaches the platform log. writeLogFile uses the storage
 * directory when it exists, and the app's data directory otherwise.
 */
package com.soldaren.commons.log;

import android.util.Log;

import com.soldaren.CacheConfig;
import com.soldaren.commons.net.AppContext;
import com.soldaren.commons.util.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 日志工具类
 */
public class LogUtils {

	/**
	 * 定义tag
	 */
	public final static String TAG = "Noodle";
	
	/**
	 * log 开关
	 */
	public final static boolean DEBUG_ENABLED = false;
	
	/**
	 * 是否存储日志到日志文件
	 */
	public final static boolean FILE_LOG_ENABLED = false;
	
	/**
	 * 日志文件名称
	 */
	private final static String LOG_FILE_NAME = "log.txt";
	
	/**
	 * 将一个对象打印到日志
	 */
	public static void logObject(Object object) {
		String outStr = "";
		if (object instanceof Throwable) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			((Throwable) object).printStackTrace(pw);
			outStr = sw.toString();
		} else {
			outStr = String.valueOf(object);
		}

		// Frame 0 is this method and frame 1 is its caller, so each line names the code that
		// called logObject; a separate Exception is built for each of the two lookups.
		printTagged(TAG, new Exception().getStackTrace()[1].getClassName() + " -> " +
		        new Exception().getStackTrace()[1].getMethodName() + ": " + outStr);
	}
	
	/**
	 * 将一个格式化字符串打印到日志
	 */
	public static void logFormatted(String format, Object... args) {
		// String.format runs before the empty printTagged, so a bad format still throws
		// IllegalFormatException.
		String outStr = String.format(format, args);
		printTagged(TAG, new Exception().getStackTrace()[1].getClassName() + " -> " +
                new Exception().getStackTrace()[1].getMethodName() + ": " + outStr);
	}
	
	/**
	 * 自动生成TAG，并将log输出到日志
	 */
	public static void logCaller(String msg) {
		// Null or empty messages are dropped before any stack walk.
		if (msg != null && !"".equals(msg)) {
			printTagged(LogUtils.TAG, new Exception().getStackTrace()[1].getClassName() + " -> " +
			        new Exception().getStackTrace()[1].getMethodName() + ": " + msg);
		}
	}

	/**
	 * 打印error日志
	 */
	public static void logError(String msg) {
		// Both flags are constant false, so the file write runs only if both are switched on. The
		// Log.e call below runs for any message but null, which the platform logger refuses.
		if (DEBUG_ENABLED && FILE_LOG_ENABLED) {
			//print to log file
			writeLogFile(msg);
		}
		if (msg != null) {
			Log.e("mafg", msg);
		}
	}
	
	/**
	 * 自动生成TAG，并将log输出到日志
	 */
	public static void logTagged(String tag, String msg) {
		if (msg != null && !"".equals(msg)) {
			// A null or empty tag falls back to logCaller and the default TAG.
			if (tag == null || "".equals(tag)) {
				logCaller(msg);
			} else {
			    printTagged(tag, new Exception().getStackTrace()[1].getClassName() + " -> " +
	                        new Exception().getStackTrace()[1].getMethodName() + ": " + msg);
			}
		}
	}

	/**
	 * 自动生成TAG，并将log输出到日志
	 */
	public static void logDebug(String msg) {
		if (msg != null && !"".equals(msg)) {
			printTaggedDebug(LogUtils.TAG, new Exception().getStackTrace()[1].getClassName() + " -> " +
			        new Exception().getStackTrace()[1].getMethodName() + ": " + msg);
		}
	}
	
	/**
	 * 自动生成TAG，并将log输出到日志
	 */
	public static void logDebugTagged(String tag, String msg) {
		if (msg != null && !"".equals(msg)) {
			if (tag == null || "".equals(tag)) {
				logDebug(msg);
			} else {
				printTaggedDebug(tag,new Exception().getStackTrace()[1].getClassName() + " -> " +
                        new Exception().getStackTrace()[1].getMethodName() + ": " + msg);
			}
		}
	}

	/**
	 * 自动生成TAG，并将log输出到日志
	 */
	public static void logInfo(String msg) {
		if (msg != null && !"".equals(msg)) {
			printTaggedInfo(TAG, new Exception().getStackTrace()[1].getClassName() + " -> " +
			        new Exception().getStackTrace()[1].getMethodName() + ": " + msg);
		}
	}

	/**
	 * 将一个对象打印到日志
	 */
	public static void logInfoObject(Object object) {
		String outStr = "";
		if (object instanceof Throwable) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			((Throwable) object).printStackTrace(pw);
			outStr = sw.toString();
		} else {
			outStr = String.valueOf(object);
		}

		printTaggedInfo(TAG, new Exception().getStackTrace()[1].getClassName() + " -> " +
		        new Exception().getStackTrace()[1].getMethodName() + ": " + outStr);
	}

	/**
	 * tagged output is disabled
	 */
	private static void printTagged(String tag, String msg) {
	}

	/**
	 * used for outputting tagged log by log.e
	 */
	private static void printTaggedDebug(String tag, String msg) {
		if (DEBUG_ENABLED) {
			// Debug and info output both use the error level.
			Log.e(tag, msg);
		}
		if (DEBUG_ENABLED && FILE_LOG_ENABLED) {
			//print to log file
			writeLogFile(msg);
		}
	}

	/**
	 * used for outputting tagged log by log.e
	 */
	private static void printTaggedInfo(String tag, String msg) {
		if (DEBUG_ENABLED) {
			Log.e(tag, msg);
		}
		if (DEBUG_ENABLED && FILE_LOG_ENABLED) {
			//print to log file
			writeLogFile(msg);
		}
	}
	
	/**
	 * 将log 信息记录到log file中去
	 */
	private static void writeLogFile(String msg) {
		if (msg != null && !"".equals(msg)) {
			String rootDir = "";
			// Example: when storage exists, the file is the storage directory plus
			// CacheConfig.NOODLE_PATH, then log.txt.
			if (StorageUtils.getStorageDir().exists()) {
				rootDir = StorageUtils.getStorageDir().getAbsolutePath() + CacheConfig.NOODLE_PATH;
			} else {
				rootDir = AppContext.get().getApplicationInfo().dataDir + CacheConfig.NOODLE_PATH;
			}
			
			File dir = new File(rootDir);
			if (!dir.exists()) {
				// The result of mkdirs is ignored; if the directory is still missing, opening the
				// writer fails with the exception caught below.
				dir.mkdirs();
			}
			
			File file = new File(rootDir, LOG_FILE_NAME);
			if (file != null) {
				try {
					// true opens the file in append mode, so each message adds one line to the
					// existing file.
					FileWriter fileWriter = new FileWriter(file, true);
					fileWriter.append(msg + "\n");
					fileWriter.flush();
					fileWriter.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			Log.e(TAG, "消息为空");
		}
	}
}
