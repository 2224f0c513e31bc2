/*
 * Shows a short toast; call it from a thread with a Looper, normally the main thread.
 */
package com.lorsarix.lorsarix.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 应用工具
 */
public class AppUtil {

	public static void showToastMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
