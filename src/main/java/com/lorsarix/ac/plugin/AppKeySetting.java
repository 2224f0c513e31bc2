/*
 * Starts Umeng analytics and JPush, and checks and submits JPush tags and aliases. setTag and
 * setAlias store the context in the shared static contexts field and validate the input. They then
 * post a message to mHandler, which calls JPushInterface.setAliasAndTags with either the alias or
 * the tag set and the matching callback. On code 6002 each callback posts the same message again
 * after 60 seconds if the network is up, so retries go back through mHandler. The callbacks and
 * the handler all read contexts, so setTag or setAlias must run before any result comes back.
 */
package com.lorsarix.ac.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.lorsarix.ac.R;
import com.lorsarix.ac.utils.ExampleUtil;

import java.util.LinkedHashSet;
import java.util.Set;

public class AppKeySetting {
	private static final String UMENG_APPKEY = "YOUR_UMENG_APPKEY";
	private static final String UMENG_CHANNEL = "19";// 每个渠道ID

	private static final String TAG = "JPush";

	public static Context contexts;
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;

	/**
	 * 友盟初始化
	 * */
	public static void umentInit(Context context) {

		MobclickAgent.onResume(context, UMENG_APPKEY, UMENG_CHANNEL);// 初始化
		AnalyticsConfig.setChannel(UMENG_CHANNEL);

		// Turns off Umeng's automatic per-activity duration tracking.
		MobclickAgent.openActivityDurationTrack(false);
	}

	/**
	 * 极光推送
	 * **/
	public static void jPushInit(Context context) {
		JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
		JPushInterface.init(context); // 初始化 JPush
	}

	/**
	 * tag初始化....
	 * **/
	public static void setTag(Context context, String tagabcs) {
		// Stored before validation so that the handler and both callbacks can use it later; each
		// call replaces the previous context.
		contexts = context;
		// 检查 tag 的有效性
		if (TextUtils.isEmpty(tagabcs)) {
			// The third argument 0 is the short toast duration.
			Toast.makeText(context, R.string.error_tag_empty, 0).show();
			return;
		}

		// ","隔开的多个 转换成 Set
		String[] sArray = tagabcs.split(",");
		// Example: "a,b,a" gives tagSet {a, b} in that order, because LinkedHashSet drops the
		// repeat and keeps insertion order.
		Set<String> tagSet = new LinkedHashSet<String>();
		for (String sTagItme : sArray) {
			// One invalid piece stops the whole call, and no tags are sent.
			if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
				Toast.makeText(context, R.string.error_tag_gs_empty, 0).show();
				return;
			}
			tagSet.add(sTagItme);
		}

		// 调用JPush API设置Tag
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
	}

	// 有mAliasCallback接口回调 此处可以间接的创造alias
	public static void setAlias(Context context, String alias) {
		contexts = context;
		if (TextUtils.isEmpty(alias)) {
			Toast.makeText(context, R.string.error_alias_empty, 0).show();
			return;
		}
		if (!ExampleUtil.isValidTagAndAlias(alias)) {
			Toast.makeText(context, R.string.error_tag_gs_empty, 0).show();
			return;
		}

		// 调用JPush API设置Alias
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));

	}

	// 创造一个根据时间递增的tag唯一的字符串,可以用作alias
	public static String creareAlias() {
		// Joins the millisecond time and a random integer from 0 to 99 with no separator, e.g.
		// time 1234 and random 56 give "123456"; the random part may be one or two digits.
		String timeString = String.valueOf(System.currentTimeMillis()) + (int)(Math.random()*100);
		return timeString; 
	}

	// 超时后一分钟再提交一次
	public final static TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;

			// 6002 is handled as a timeout: the tag set JPush returned is posted again as
			// MSG_SET_TAGS after 60 000 ms, and nothing is scheduled without a network.
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				// 延迟 60 秒来调用 Handler 设置标签
				if (ExampleUtil.isConnected(contexts)) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(
							MSG_SET_TAGS, tags), 1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}

				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);

			}

			// Shown for every result code, success included.
			ExampleUtil.showToast(logs, contexts);

		}

	};
	
	// 超时后一分钟再提交一次
	public final static TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
			
				break;

			// Same retry as for tags, but the returned alias is posted again as MSG_SET_ALIAS.
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				// 延迟 60 秒来调用 Handler 设置别名
				if (ExampleUtil.isConnected(contexts)) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(
							MSG_SET_ALIAS, alias), 1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				ExampleUtil.showToast(logs, contexts);
				
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
				ExampleUtil.showToast(logs, contexts);
			
			}
			
		}
		
	};

	/**
	 * The no-argument constructor ties this handler to the Looper of the thread that first loads
	 * AppKeySetting, so setAliasAndTags is called on that thread.
	 */
	public static final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.d(TAG, "Set alias in handler.");
				// The alias message passes null tags and the tags message passes a null alias, and
				// each is paired with its own callback.
				JPushInterface.setAliasAndTags(contexts, (String) msg.obj,
						null, mAliasCallback);
				break;

			case MSG_SET_TAGS:
				Log.d(TAG, "Set tags in handler.");
				JPushInterface.setAliasAndTags(contexts, null,
						(Set<String>) msg.obj, mTagsCallback);
				break;

			default:
				Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};

}
