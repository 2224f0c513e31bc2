/*
 * Hides or shows the soft keyboard through InputMethodManager; openSoftInputs builds on
 * openSoftInput to prefill a reply prefix before showing it.
 */
package com.lorsarix.lorsarix.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘的打开与关闭
 */
public class SoftInputUtils {

	/** 关闭软键盘 */
	public static void closeSoftInput(Activity activity) {
		View view = activity.getCurrentFocus();
		// With nothing focused, the decor view still carries the window token, so hiding still
		// reaches the right window.
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS does not close a keyboard that was opened with SHOW_FORCED, such as the
		// one the editText == null branch below opens.
		imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 让 editText 取得焦点并弹出软键盘; text 不为 null 时先把它填进输入框, 光标放在末尾。
	 * editText 为 null 时只弹出软键盘。
	 */
	public static void openSoftInput(EditText editText, Activity activity, String text) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (editText == null) {
			// Without a target view the keyboard is toggled: it appears if hidden, but an already
			// open keyboard is closed instead.
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			return;
		}
		if (text != null) {
			editText.setText(text);
			// Putting the selection at text.length() leaves the cursor after the prefill, ready
			// for typing.
			editText.setSelection(text.length());
		}
		// Focusability is switched on first because requestFocus does nothing on a view that
		// cannot take focus, and showSoftInput needs the view to be focused.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 回复某人: 输入框填上 "回复name:" (发送时 BaseListActivity.sendTextMessage 去掉这个前缀)
	 */
	public static void openSoftInputs(EditText editText, Activity activity, String name) {
		// For a name "A" the field reads "回复A:" with the cursor after the colon.
		openSoftInput(editText, activity, "回复" + name + ":");
	}
}
