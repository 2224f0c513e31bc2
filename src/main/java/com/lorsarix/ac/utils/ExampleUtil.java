/*
 * Checks push tag and alias strings against a character whitelist, tells whether any network is
 * connected, and shows short toasts.
 */
package com.lorsarix.ac.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.util.regex.Pattern;

/**
 * 推送别名、标签的检查和网络状态
 */
public class ExampleUtil {

	/** 别名和标签只能是字母、数字、下划线、横线和汉字 */
	private static final Pattern TAG_ALIAS = Pattern.compile("^[0-9a-zA-Z_\\-\u4e00-\u9fa5]*$");

	public static boolean isValidTagAndAlias(String s) {
		// Because the pattern ends in *, an empty string counts as valid. A null string throws an
		// exception instead of returning false.
		return TAG_ALIAS.matcher(s).matches();
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// When there is no active network the info is null, which is reported as not connected.
		return info != null && info.isConnected();
	}

	public static void showToast(String toast, Context context) {
		Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
	}
}
