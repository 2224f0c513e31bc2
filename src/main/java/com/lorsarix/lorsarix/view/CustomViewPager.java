/*
 * A plain ViewPager subclass with only the attribute-set constructor, so it can be inflated from a
 * layout but has no single-Context constructor for building it in code.
 */
package com.lorsarix.lorsarix.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页列表头部的功能ViewPager（布局 activity_home_header_layout）。翻页时由调用方的 OnTouchListener
 * 请求父控件不拦截触摸事件，所以这里只是 support-v4 的 ViewPager。
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
