/*
 * Hides the last child of the QZone web share title bar, after the base adapter's onCreate has run
 * and filled that layout.
 */
package com.lorsarix.ac.control.user;

import android.view.View;

import cn.sharesdk.tencent.qzone.QZoneWebShareAdapter;

public class QZoneAdapter extends QZoneWebShareAdapter{
	
	@Override
	public void onCreate() {
		super.onCreate();
		int count = getTitleLayout().getChildCount();
		getTitleLayout().getChildAt(count - 1).setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
