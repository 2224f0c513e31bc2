/*
 * Small helpers that wrap AppInfo, view measuring, ListViewUtil and SimpleDateFormat.
 */
package com.lorsarix.lorsarix.utils;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.lorsarix.ac.system.AppInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 杂项工具: 版本号、控件尺寸、ListView 高度、时间格式
 */
public class Utils {

	/** 当前版本号, 取不到时为 0 */
	public static int getVersionCode(Context context) {
		try {
			return AppInfo.getVersionCode(context);
		} catch (Exception e) {
			e.printStackTrace();
			// A version code read from the system is positive, so 0 compares as older than any
			// real version.
			return 0;
		}
	}

	/**
	 * 测量控件想要的尺寸(未布局时也可用): type 0 为高度, 1 为宽度
	 */
	public static int getHeight(View view, int type) {
		// measure(0, 0) passes an UNSPECIFIED spec on both axes, giving the view's wrap-content
		// size rather than its size under real parent limits.
		view.measure(0, 0);
		// Any type other than 0 returns the width.
		return type == 0 ? view.getMeasuredHeight() : view.getMeasuredWidth();
	}

	/** 按全部子项设置 ListView 高度 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListViewUtil.setListHeight(listView);
	}

	/** 毫秒时间转 "yyyy-MM-dd HH:mm" */
	public static String convertMsToDate(long ms) {
		// A new formatter is made per call, since SimpleDateFormat is not thread-safe; it uses the
		// default locale and time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
	}
}
