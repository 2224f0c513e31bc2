/*
 * Adds a one-page programmatic fling to Gallery: onCustomFling turns the sign of velocityX into a
 * step of plus or minus one and posts the selection change to the UI thread.
 */
package com.lorsarix.ac.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 首页广告图的Gallery。onCustomFling 供自动轮播线程调用：每次只翻一张，
 * velocityX 为负翻到下一张，为正翻到上一张。
 */
public class CustomGallery extends Gallery {

	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 可在非UI线程调用，翻页动作投递到UI线程执行。
	 */
	public void onCustomFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		final int step = velocityX < 0 ? 1 : -1;
		post(new Runnable() {
			@Override
			public void run() {
				// 广告图占满整个宽度，旁边没有已布局的子项可滑过去，所以直接选中相邻一张
				int position = getSelectedItemPosition() + step;
				// A step past either end is dropped, so the first and last pictures never wrap
				// around.
				if (position >= 0 && position < getCount()) {
					setSelection(position);
				}
			}
		});
	}
}
