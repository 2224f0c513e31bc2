/*
 * Shows a list of views as ViewPager pages: a page's view is added to the container when the pager
 * builds it and removed when the pager destroys it.
 */
package com.lorsarix.lorsarix.control;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面即为给定的View列表的ViewPager适配器
 */
public class MyPagerAdapter extends PagerAdapter {

	private List<? extends View> viewList = new ArrayList<View>();

	public void setViewList(List<? extends View> viewList) {
		this.viewList = viewList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Returns the view itself as the page key, so isViewFromObject can match the page by
		// identity.
		container.addView(viewList.get(position));
		return viewList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
