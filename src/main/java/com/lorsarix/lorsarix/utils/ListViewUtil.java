/*
 * Builds and measures every row once, sums the heights and writes the total into the list's layout
 * params. Call it after the adapter's data is in place and again after each change, since the
 * height stays fixed until then.
 */
package com.lorsarix.lorsarix.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 让嵌在 ScrollView 里的 ListView 显示全部行(与 FenDianCommodityActivity.fendianSetListViewHeightBasedOnChildren 同一算法)
 */
public class ListViewUtil {

	/**
	 * The height becomes the sum of the measured rows, plus 5, plus the divider height times
	 * (count - 1). Nothing changes while the list has no adapter.
	 */
	public static void setListHeight(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
				View listItem = listAdapter.getView(i, null, listView);
				// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
				listItem.measure(0, 0);// 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度
			}
			totalHeight = totalHeight + 5;
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Example: three 100px rows and a 2px divider give 300 + 5 + 2 * 2 = 309; with no rows
			// the result is 5 minus one divider.
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}
}
