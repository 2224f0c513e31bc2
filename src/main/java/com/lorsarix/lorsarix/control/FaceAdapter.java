/*
 * Shows each given GridView as one ViewPager page, keeping the caller's list rather than a copy.
 */
package com.lorsarix.lorsarix.control;

import android.widget.GridView;

import java.util.List;

/**
 * 表情面板的ViewPager适配器：每页一个表情GridView
 */
public class FaceAdapter extends MyPagerAdapter {

	public FaceAdapter(List<GridView> grids) {
		setViewList(grids);
	}
}
