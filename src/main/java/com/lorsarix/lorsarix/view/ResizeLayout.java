/*
 * Turns height changes of this root layout into keyboard shown or hidden callbacks. onSizeChanged
 * filters out changes that are not the keyboard, then posts the callback to run on the message
 * queue.
 */
package com.lorsarix.lorsarix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 详情页的根布局（窗口 adjustResize）。高度变小即软键盘弹出，变大即收起，
 * 通知 OnSoftKeyboardListener；监听者的 isResizeLayout() 返回 false 时（表情面板打开或输入框有内容）不通知。
 */
public class ResizeLayout extends RelativeLayout {

	private OnSoftKeyboardListener mListener;

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
		this.mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 首次布局（oldh 为0）和宽度变化（横竖屏切换）不是软键盘
		if (mListener == null || oldh == 0 || w != oldw || h == oldh) {
			return;
		}
		// Shrinking means the keyboard appeared: 1800 to 1100 px reports shown, and growing back
		// reports hidden.
		final boolean shown = h < oldh;
		// 回调会改动子控件，放到本次布局之后执行
		post(new Runnable() {
			@Override
			public void run() {
				// The listener and isResizeLayout are read when the task runs, not when the size
				// changed, so clearing the listener in between suppresses the callback.
				if (mListener == null || !mListener.isResizeLayout()) {
					return;
				}
				if (shown) {
					mListener.onShown();
				} else {
					mListener.onHidden();
				}
			}
		});
	}

	public interface OnSoftKeyboardListener {
		void onShown();

		void onHidden();

		/** 是否随软键盘重新布局 */
		boolean isResizeLayout();
	}
}
