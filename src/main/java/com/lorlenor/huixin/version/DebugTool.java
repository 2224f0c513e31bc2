package com.lorlenor.huixin.version;

import android.util.Log;

/**
 * 调试日志, Configuration.IS_DEBUG_ENABLE 打开时才输出
 */
public class DebugTool {

	public static void debug(String msg) {
		// Gives callers one static logging call, so none of them needs its own check of the debug
		// flag.
		if (Configuration.IS_DEBUG_ENABLE) {
			Log.d(Configuration.DEBUG_TAG, msg);
		}
	}
}
