/*
 * Filters an EditText so that only characters contained in chars remain, removing offending
 * characters in afterTextChanged after each edit.
 */
package com.lorsarix.lorsarix.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 只允许输入 chars 中的字符, 其余输入被删掉
 */
public class TextWatchTool implements TextWatcher {

	private String chars;
	private EditText editText;

	public TextWatchTool(String chars, EditText editText) {
		this.chars = chars;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The scan runs from the end and removes one illegal character per call, relying on the
		// nested callback for the rest. Pasting "a1b2" with chars "12" deletes 'b' here, then the
		// nested call deletes 'a', leaving "12".
		for (int i = s.length() - 1; i >= 0; i--) {
			if (chars.indexOf(s.charAt(i)) < 0) {
				// 删除会再次回调本方法, 剩下的字符都已合法
				s.delete(i, i + 1);
				// The cursor is moved to the end after each deletion, wherever the user was
				// typing.
				editText.setSelection(s.length());
				return;
			}
		}
	}
}
