/*
 * Shows a route summary to a shop without drawing any route. The start is the stored current
 * location, or a fixed "my location" label when none is stored, and the end is the "address" extra
 * from the launching intent. The button hands that address to whichever installed app handles a
 * geo: view intent.
 */
package com.lorsarix.lorsarix.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.lorsarix.utils.PreferencesHelper;

/**
 * 商家路线: 没有路线服务, 显示起点(当前位置)和终点(商家地址), "导航"交给手机上的地图应用
 */
public class MapRouteActivity extends BaseObjectActivity {
	private String address;
	private TextView tv_route;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_route_layout);
		initDataAndLayout(false);
	}

	@Override
	protected void initDatas() {
		address = getIntent().getStringExtra("address");
	}

	@Override
	protected void initViews() {
		goBack();
		setHeadTitle("商家路线");
		tv_route = (TextView) findViewById(R.id.tv_route);
		String from = PreferencesHelper.getCurrentLocation();
		tv_route.setText("起点：" + (TextUtils.isEmpty(from) ? "我的位置" : from) + "\n终点：" + address);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.btn_route).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The geo:0,0?q= form asks the map app to search for the address text rather
					// than go to a coordinate, and encoding keeps spaces and punctuation in the
					// address from breaking the URI.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address))));
				} catch (Exception e) {
					// startActivity throws when no installed activity accepts the intent, so the
					// user gets a toast here instead of a crash.
					showToastMsg("没有可用的地图应用");
				}
			}
		});
	}
}
