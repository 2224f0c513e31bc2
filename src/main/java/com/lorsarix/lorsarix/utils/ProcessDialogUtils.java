/*
 * Keeps at most one LoadingDialog open across the app in a static field; showProcessDialog always
 * dismisses the previous one before creating the next.
 */
package com.lorsarix.lorsarix.utils;

import android.app.Dialog;
import android.content.Context;

import com.lorsarix.lorsarix.view.LoadingDialog;

/**
 * 全局唯一的"加载中"对话框
 */
public class ProcessDialogUtils {

	private static Dialog dialog;

	public static void showProcessDialog(Context context) {
		closeProgressDilog();
		dialog = new LoadingDialog(context);
		dialog.show();
	}

	public static void closeProgressDilog() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				// 所属界面已关闭
			}
			// Cleared even when dismiss threw, so a later close never retries a dialog whose
			// screen is gone.
			dialog = null;
		}
	}
}
