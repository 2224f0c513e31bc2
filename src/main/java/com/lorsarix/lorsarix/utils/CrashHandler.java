/*
 * Installs itself as the process-wide default handler for uncaught exceptions the first time
 * getInstance is called. It logs each exception, then passes it to the handler that was installed
 * before it.
 */
package com.lorsarix.lorsarix.utils;

import android.util.Log;

/**
 * 未捕获异常处理: 记录日志后交给系统默认的处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
		// The previous handler is captured before installing this one; reading it afterwards would
		// return this object, and the chain would call itself forever.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CrashHandler", "程序异常退出", ex);
		if (mDefaultHandler != null) {
			// With no earlier handler, the exception is only logged and not rethrown.
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
