/*
 * A ScrollView subclass with only the attribute-set constructor; it adds no behavior of its own.
 */
package com.lorsarix.lorsarix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 竖直滚动的ScrollView；表情面板关闭后用 fullScroll(View.FOCUS_DOWN) 滚到底部。
 */
public class VerticalScrollView extends ScrollView {

	public VerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
