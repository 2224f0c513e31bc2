/*
 * Wires the three bottom tab buttons of the express home screen to one shared click handler. The
 * handler remembers the id of the last tab clicked and tells the listener whether this click
 * repeats it, so the caller only switches pages on a new tab.
 */
package com.lorsarix.lorsarix.utils;

import android.app.Activity;
import android.view.View;

import com.lorsarix.ac.R;

/**
 * 快递主页底部三个单选按钮(tabhost_express_layout)的切换
 */
public class TabMenuHelperForExpress {

	/**
	 * isChecked: 点的是否就是当前已选中的那一个(为 false 时才需要切换页面)
	 */
	public interface OnCheckedChangeListener {
		void onCheckedChanged(View view, boolean isChecked);
	}

	/**
	 * Starts on the first tab, so clicking it first reports a repeat and the other two report a
	 * change.
	 */
	private int checkedId = R.id.radio_maintab_express_a;

	public TabMenuHelperForExpress(Activity activity, final OnCheckedChangeListener listener) {
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Compared before checkedId is overwritten; after the assignment the comparison
				// would always be true.
				boolean wasChecked = v.getId() == checkedId;
				checkedId = v.getId();
				listener.onCheckedChanged(v, wasChecked);
			}
		};
		activity.findViewById(R.id.radio_maintab_express_a).setOnClickListener(clickListener);
		activity.findViewById(R.id.radio_maintab_express_b).setOnClickListener(clickListener);
		activity.findViewById(R.id.radio_maintab_express_c).setOnClickListener(clickListener);
	}
}
