/*
 * Lets the user pick an address, starting from the stored current position. The screen shows the
 * stored latitude and longitude, asks MKSearch to reverse-geocode them, and fills the editable
 * address box with the answer. initDatas builds and initializes mSearch. initViews binds the
 * views, reads the coordinates and starts the lookup, and the listener's onGetAddrResult writes
 * into et_map_address. So initDatas must run before initViews, and the box must be bound before
 * the lookup starts. Confirming returns the trimmed text to the caller under the extra "text" with
 * result code 400.
 */
package com.lorsarix.lorsarix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.lorsarix.ac.R;
import com.lorsarix.ac.system.BaseApplication;
import com.lorsarix.lorsarix.utils.PreferencesHelper;

/**
 * 选择地址: 当前位置反查出地址, 用户可以修改, "确定"后以结果码400和"text"交回
 */
public class MapAddressActivity extends BaseObjectActivity {
	private TextView tv_map_position;
	private EditText et_map_address;
	/**
	 * Created in initDatas and used by initViews to start the reverse lookup, so it is null until
	 * initDatas has run.
	 */
	private MKSearch mSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_address_layout);
		initDataAndLayout(false);
	}

	@Override
	protected void initDatas() {
		BaseApplication app = (BaseApplication) getApplication();
		// The engine manager is set up first because MKSearch.init below takes app.mBMapManager
		// from the same application object.
		app.initEngineManager(getApplicationContext());
		mSearch = new MKSearch();
		// Only onGetAddrResult does any work here; every other search callback is left empty
		// because this screen issues only a reverse-geocode request.
		mSearch.init(app.mBMapManager, new MKSearchListener() {

			@Override
			public void onGetAddrResult(MKAddrInfo res, int error) {
				// 反查不到时用定位时得到的地址; 用户已经输入的不覆盖
				String address = error == 0 ? res.strAddr : PreferencesHelper.getCurrentLocation();
				// The result is written only while the box is blank after trimming, so an answer
				// that arrives after the user has started typing leaves their input alone.
				if (TextUtils.isEmpty(et_map_address.getText().toString().trim())) {
					et_map_address.setText(address);
				}
			}

			@Override
			public void onGetPoiResult(MKPoiResult result, int type, int error) {
			}

			@Override
			public void onGetPoiDetailSearchResult(int type, int error) {
			}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int error) {
			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult result, int error) {
			}

			@Override
			public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {
			}
		});
	}

	@Override
	protected void initViews() {
		goBack();
		setHeadTitle("选择地址");
		tv_map_position = (TextView) findViewById(R.id.tv_map_position);
		et_map_address = (EditText) findViewById(R.id.et_map_address);
		double lat = PreferencesHelper.getCurrentLatitude();
		double lng = PreferencesHelper.getCurrentLongitude();
		tv_map_position.setText(String.format("纬度：%f 经度：%f", lat, lng));
		// GeoPoint takes whole microdegrees, so each coordinate is multiplied by 1e6 and
		// truncated; for example 31.234567 becomes 31234567. This call must stay after
		// et_map_address is bound above, because the result callback writes into it.
		mSearch.reverseGeocode(new GeoPoint((int) (lat * 1e6), (int) (lng * 1e6)));
	}

	@Override
	protected void initListeners() {
		bindHeadRightText("确定", new OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = et_map_address.getText().toString().trim();
				// An empty or whitespace-only entry keeps the screen open with a prompt instead of
				// returning a blank address.
				if (TextUtils.isEmpty(text)) {
					showToastMsg("请输入地址");
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("text", text);
				setResult(400, intent);
				finish();
			}
		});
	}
}
