/*
 * Lists recommended apps fetched from the server. initDatas creates the adapter, and initListeners
 * attaches it to the list and sends the "getAssenceApp" request with mHandler as the reply target.
 * When what is 222, the reply's appList replaces the adapter's group. When what is 221 or 224, the
 * message object is shown as a toast. Each row loads its icon from ServerAddress.urlSuffix plus
 * the icon path, and its button opens the app's URL through an ACTION_VIEW intent.
 */
package com.lorsarix.lorsarix.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.more.MoreEssenceAppInfo;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.lorsarix.control.BaseImgGroupAdapter;

/**
 * 更多精品应用：列表(图标、名称、简介)，"下载"用浏览器打开下载地址
 */
public class MoreEssenceAppActivity extends BaseObjectActivity {

	private ListView lv_essence_app;
	private EssenceAppAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_essence_app_layout);
		initDataAndLayout(true);
	}

	@Override
	protected void initDatas() {
		adapter = new EssenceAppAdapter(this);
	}

	@Override
	protected void initViews() {
		setHeadTitle("精品应用");
		goBack();
		lv_essence_app = (ListView) findViewById(R.id.lv_essence_app);
	}

	@Override
	protected void initListeners() {
		// The adapter is attached before the request goes out, so a reply can fill the list as
		// soon as it arrives.
		lv_essence_app.setAdapter(adapter);
		api("getAssenceApp", null, new MoreEssenceAppInfo(), mHandler);
	}

	/**
	 * This Handler is created with the activity on the main thread, so the adapter and toast
	 * updates it makes run on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The loading dialog is dismissed for every message, including codes that the switch
			// below ignores.
			dismissLoadingDialog();
			switch (msg.what) {
			case 222:
				adapter.setGroup(((MoreEssenceAppInfo) msg.obj).appList);
				break;
			case 221:
			case 224:
				// Concatenating with "" turns the payload into text, so a null payload shows as
				// "null" rather than throwing.
				showToastMsg(msg.obj + "");
				break;
			default:
				break;
			}
		}
	};

	private class EssenceAppAdapter extends BaseImgGroupAdapter<MoreEssenceAppInfo> {

		public EssenceAppAdapter(Context ctx) {
			super(ctx);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are recycled, so every view below is set again on each bind, and the
				// download listener is replaced too, so a reused row never opens the previous
				// app's URL.
				convertView = mInflater.inflate(R.layout.item_more_essence_app_layout, null);
			}
			// info is final so that the click listener created below captures this row's item.
			final MoreEssenceAppInfo info = getItem(position);
			displayImage(ServerAddress.urlSuffix + info.getIcon(), (ImageView) convertView.findViewById(R.id.iv_app_icon));
			((TextView) convertView.findViewById(R.id.tv_app_name)).setText(info.getName());
			((TextView) convertView.findViewById(R.id.tv_app_description)).setText(info.getDescription());
			((Button) convertView.findViewById(R.id.btn_app_download)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl())));
				}
			});
			return convertView;
		}
	}
}
