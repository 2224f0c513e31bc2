/*
 * Counts down 60 seconds in one-second ticks once start() is called, keeping the button disabled
 * with a seconds label on each tick and re-enabling it with a retry label in onFinish.
 */
package com.lorsarix.lorsarix.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取短信验证码按钮的 60 秒倒计时: 倒计时中按钮不可点, 结束后恢复
 */
public class TimeCount extends CountDownTimer {

	private Button button;

	public TimeCount(Button button) {
		super(60000, 1000);
		this.button = button;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setEnabled(false);
		// Integer division rounds down, so a tick with 59,400 ms left shows 59.
		button.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		button.setText("重新获取验证码");
		button.setEnabled(true);
	}
}
