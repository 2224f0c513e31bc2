/*
 * Static settings: a debug switch fixed to false, a log tag, a thread pool limit and a cache
 * directory path.
 */
package com.lorlenor.huixin.version;

import android.os.Environment;

public class Configuration {


	public static final boolean IS_DEBUG_ENABLE = false;
	// 日志tag
	public static final String DEBUG_TAG = "MARKET_PRODUCT";
	public static final int MAX_THREAD_POOL_SIZE = 5;
	/**
	 * Not final, so it can be reassigned at runtime; it ends with a slash.
	 */
	public static String FILE_CATCHE_PATH = Environment
			.getExternalStorageDirectory().getPath() + "/eacanMobile/";

}
