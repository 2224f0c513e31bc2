/*
 * A dialog showing common_loading_dialog with the IsDelDialog style. Its img view starts spinning
 * each time show() runs, and setTitle replaces the tip text.
 */
package com.lorsarix.lorsarix.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.lorsarix.ac.R;

/**
 * "加载中"对话框(common_loading_dialog), 图标旋转, 提示文字可换
 */
public class LoadingDialog extends Dialog {

	private View img;
	private TextView tipTextView;

	public LoadingDialog(Context context) {
		super(context, R.style.IsDelDialog);
		setContentView(R.layout.common_loading_dialog);
		img = findViewById(R.id.img);
		tipTextView = (TextView) findViewById(R.id.tipTextView);
	}

	/** 提示文字 */
	public void setTitle(String title) {
		// This String overload changes the tip text only; a call passing a CharSequence still
		// reaches Dialog.setTitle.
		tipTextView.setText(title);
	}

	@Override
	public void show() {
		super.show();
		// The animation starts after super.show() has attached the view, and every show restarts
		// it.
		img.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation));
	}
}
