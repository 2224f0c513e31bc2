/*
 * Posts a status-bar notification for each pushed message. The constructor prepares a single
 * Notification with the app name as ticker, the logo icon, default sound and auto-cancel.
 * notices() parses the extra JSON, picks the screen to open from the first key present among
 * paste_id, shop_id and user_id, and posts the shared Notification under a new id.
 */
package com.lorsarix.ac.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lorsarix.ac.R;
import com.lorsarix.ac.activity.shop.ShopDetailActivity;
import com.lorsarix.lorsarix.activity.AnnouncementDetailActivity;
import com.lorsarix.lorsarix.community.neighbor.activity.CommunityNeighborDetailActivity;

import org.json.JSONObject;

/**
 * 通知推送栏
 */
public class NoticationUtil {

	private Context context;
	private NotificationManager nManager;
	private Notification notification;
	private Intent intent;
	private PendingIntent pIntent;
	private static final int ID = 1;

	private static final String JPUSH_DATA_KEY = "extras";
	private static final String JPUSH_DATA_KEY_ID = "id";
	private static final String JPUSH_DATA_KEY_TITLE = "title";
	private static final String JPUSH_DATA_KEY_MESSAGE = "message";
	private static final String JPUSH_DATA_KEY_CLASSNAME = "classname";

	/**
	 * Every notices() call reuses this one Notification object, and its time is fixed here at
	 * construction.
	 */
	public NoticationUtil(Context context) {
		this.context = context;
		nManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		long when = System.currentTimeMillis();
		notification = new Notification();// 实例化一个Notification
		String tickerText = context.getString(R.string.app_name);// notification显示的文字信息
		notification.icon = R.drawable.ic_logo;// notification显示icon
		notification.tickerText = tickerText;// notification显示的文字
		notification.when = when;// 显示的时间
		notification.defaults = Notification.DEFAULT_SOUND;// 设置默认提示音
		notification.flags = Notification.FLAG_AUTO_CANCEL;// 设置点击后消失
	}

	public void notices(String extra, String message) {
		Log.e("extra + xaioxi---", extra + message);
		// bl marks an empty or missing id; the notification is then shown without a tap action.
		boolean bl = false;
		try {
			JSONObject obj = new JSONObject(extra);
			// Keys are checked in order, so {"shop_id":"5","user_id":"9"} opens the shop screen
			// and the user id is ignored.
			if (obj.has("paste_id")) {
				String id = obj.getString("paste_id");
				if (!TextUtils.isEmpty(id)) {
					intent = new Intent(context,
							AnnouncementDetailActivity.class);
					// paste_type must be an integer; if it is missing, getInt throws and no
					// notification is posted.
					intent.putExtra("type", obj.getInt("paste_type"));
					intent.putExtra("id", id);
				} else {
					bl = true;
				}
			} else if (obj.has("shop_id")) {
				if (!TextUtils.isEmpty(obj.getString("shop_id"))) {
					intent = new Intent(context, ShopDetailActivity.class);
					intent.putExtra("shopid", obj.getString("shop_id"));
				} else {
					bl = true;
				}
			} else if (obj.has("user_id")) {
				String id = obj.getString("user_id");
				if (!TextUtils.isEmpty(id)) {
					intent = new Intent(context,
							CommunityNeighborDetailActivity.class);
					intent.putExtra("title", "用户详情");
					intent.putExtra("user_id", id);

				} else {
					bl = true;
				}
			} else {
				bl = true;
			}

			if (!bl) {
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// Using the current time as request code gives each PendingIntent its own
				// identity, so a later push does not reuse the extras of an earlier one.
				pIntent = PendingIntent.getActivity(context,
						(int) System.currentTimeMillis(), intent, 0);
				notification.setLatestEventInfo(context, "掌上社区", message,
						pIntent);
			} else {
				notification.setLatestEventInfo(context, "掌上社区", message, null);
			}
			// Each post takes a new id from the millisecond clock, so notifications stack instead
			// of replacing each other; two posts in the same millisecond share an id.
			nManager.notify((int) System.currentTimeMillis(), notification);
		} catch (Exception e) {
			// Invalid JSON or any other failure skips the notification entirely.
			e.printStackTrace();
		}

	}
}
