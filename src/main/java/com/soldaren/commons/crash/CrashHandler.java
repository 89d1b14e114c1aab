/*
 * Installs one shared handler as the default for uncaught exceptions and remembers the handler it
 * replaces. init must run first: it stores the context, app name and version, then swaps this
 * handler in.
 */
package com.soldaren.commons.crash;

import android.content.Context;

import com.soldaren.commons.log.LogUtils;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static boolean enabled = true;
	public static String PROTOCOL_PREFIX = "http://";
	public static String REPORT_HOST = "crash.example";

	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	private String appName = "";
	private String appVersion = "";

	private ReportQueue queue = new ReportQueue();

	/**
	 * Created eagerly, so getInstance never returns null.
	 */
	private static CrashHandler instance = new CrashHandler();

	private CrashHandler() {
	}

	private void logInfo(String msg) {
		LogUtils.logDebugTagged("Crash", msg);
	}

	private void logError(String msg) {
		LogUtils.logDebugTagged("Crash", msg);
	}

	public static CrashHandler getInstance() {

		return instance;
	}

	public void init(Context context, String appName, String appVersion) {
		logInfo("init----------------------->" + appName + appVersion);
		this.context = context;

		this.appName = appName;
		this.appVersion = appVersion;

		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}



	/**
	 * Only a null throwable reaches the saved handler. Any real exception waits 500 ms and ends
	 * the process with status 1, without calling the saved handler.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// 判断crash是否存在
		if (!hasException(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
			logInfo("uncaughtException----------------------->1");
		} else {
			logInfo("uncaughtException----------------------->2");
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				logError("CrashHandler->ERROR\uff1a" + e.getMessage());
			}

			System.exit(1);

		}

	}

	/**
	 * This is the only condition checked: any non-null throwable counts.
	 */
	private boolean hasException(Throwable ex) {
		return ex != null;
	}

}
