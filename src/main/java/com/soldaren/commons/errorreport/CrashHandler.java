/*
 * Installs itself as the process-wide default uncaught-exception handler as soon as it is
 * constructed, keeping the handler it replaces. When a thread dies, it appends a report to err.log
 * in a log directory and then opens ErrorReportDialogActivity with this process's pid and the
 * throwable. Each report holds a hex timestamp line, the stack traces of the cause chain, the
 * output of /proc/meminfo, the Build fields and the size of the data partition.
 */
package com.soldaren.commons.errorreport;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;

import com.soldaren.commons.util.IoUtils;
import com.soldaren.commons.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

/**
 * @description: 错误管理
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = CrashHandler.class.getSimpleName();

	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	static final String DIR_NAME = "/noodle/";
	static final String LOG_FILE_NAME = "err.log";
	private String logDir;

	public CrashHandler(Context context) {
		this.context = context;

		// Uses the shared storage directory when it exists, otherwise the app's private data
		// directory, with /noodle/ appended in both cases.
		if (StorageUtils.getStorageDir().exists()) {
			logDir = StorageUtils.getStorageDir().getAbsolutePath() + DIR_NAME;
		} else {
			logDir = this.context.getApplicationInfo().dataDir + DIR_NAME;
		}

		File file = new File(logDir);
		if (!file.exists()) {
			file.mkdirs();
		}

		// Registration happens in the constructor, so creating an instance is what installs the
		// handler for every thread.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);

	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		// The log is written before the dialog opens because the dialog is given this pid to kill.
		writeErrorLog(throwable, LOG_FILE_NAME);
		startErrorActivity(throwable);
	}

	/**
	 * 打开错误信息显示框
	 * 
	 * @param throwable
	 */
	private void startErrorActivity(Throwable throwable) {
		Intent intent = new Intent(context, ErrorReportDialogActivity.class);
		intent.putExtra(ErrorReportDialogActivity.EXTRA_PID, Process.myPid());
		// Throwable is Serializable, so the exception itself travels in the intent.
		intent.putExtra(ErrorReportDialogActivity.EXTRA_THROWABLE, throwable);
		// NEW_TASK is required when starting an activity from a context that may not be an
		// Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private File writeErrorLog(Throwable throwable, String filename) {
		File file = null;
		FileOutputStream outputStream = null;
		try {
			file = FileUtils.createFile(this.logDir, filename);
			// Opened in append mode, so each crash adds a block; the hex stamp separates blocks,
			// e.g. 1700000000000 ms is written as 18bcfe56800.
			outputStream = new FileOutputStream(file, true);
			outputStream.write((Long.toHexString(System.currentTimeMillis()) + "\n")
					.getBytes());
			PrintStream printStream = new PrintStream(outputStream);
			printCauses(throwable, printStream);
			writeMemInfo(outputStream);
			writeDeviceInfo(outputStream);
			// Closing the PrintStream also closes outputStream beneath it.
			printStream.close();
		} catch (Error ignored) {
			// Any failure makes the method return null, though anything already written stays in
			// the file.
			file = null;
		} catch (Exception ignored) {
			file = null;
		} finally {
			// Closed on failure too; after printStream.close() this does nothing.
			IoUtils.closeAll(outputStream);
		}
		return file;
	}

	private void printCauses(Throwable throwable, PrintStream printStream) {
		Throwable cause = throwable;
		while (cause != null) {
			// Prints each throwable in the chain in turn, stopping at the first one with no cause.
			cause.printStackTrace(printStream);
			cause = cause.getCause();
		}
	}

	// 写入 /proc/meminfo 的内容
	private void writeMemInfo(OutputStream stream) throws IOException {
		// Runs cat as a child process and copies its stdout into the log; an IOException here ends
		// the report early.
		String[] cmd = new String[] { "cat", "/proc/meminfo" };
		FileUtils.copyStream(stream, Runtime.getRuntime().exec(cmd)
				.getInputStream());
	}

	private void writeDeviceInfo(OutputStream stream) throws IOException {
		StringBuilder builder = new StringBuilder();

		// Writes one NAME=value line for each public field of Build, and N/A where reflection
		// refuses the read.
		for (Field field : Build.class.getFields()) {
			builder.append(field.getName()).append("=");
			try {
				builder.append(field.get(null).toString());
			} catch (IllegalArgumentException e) {
				builder.append("N/A");
			} catch (IllegalAccessException e) {
				builder.append("N/A");
			}
			builder.append("\n");
		}

		// Nested classes are not returned by getFields, so Build.VERSION is listed separately.
		for (Field field : Build.VERSION.class.getFields()) {
			builder.append(field.getName()).append("=");
			try {
				builder.append(field.get(null).toString());
			} catch (IllegalArgumentException e) {
				builder.append("N/A");
			} catch (IllegalAccessException e) {
				builder.append("N/A");
			}
			builder.append("\n");
		}

		stream.write(builder.toString().getBytes());

		File path = Environment.getDataDirectory();
		StatFs statFs = new StatFs(path.getPath());

		// Sizes are in MiB with integer division, e.g. 2,000,000 blocks of 4096 bytes gives
		// 8,192,000,000 / 1048576 = 7812.
		long blockSize = statFs.getBlockSize();
		long availableBlocks = statFs.getAvailableBlocks();

		long totalBlocks = statFs.getBlockCount();

		stream.write("Total=".getBytes());
		stream.write(Long.toString((totalBlocks * blockSize) / 1048576)
				.getBytes());
		stream.write("\nAvailable=".getBytes());
		stream.write(Long.toString((availableBlocks * blockSize) / 1048576)
				.getBytes());
		stream.write('\n');
	}
}
