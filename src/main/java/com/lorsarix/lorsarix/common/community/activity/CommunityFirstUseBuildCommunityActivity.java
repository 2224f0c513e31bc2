/*
 * Lets a user create a community by typing a name and choosing an address on a map screen, then
 * sends both to the "buildCommunity" endpoint with the current login, stored coordinates and city.
 * onClick validates the input before buildCommunity fires the request. mHandler receives the reply
 * and, on what 222, records the new community as current and last entered in PreferencesHelper.
 * commitCommunity then broadcasts the change and decides where to go next.
 */
package com.lorsarix.lorsarix.common.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.community.BuildCommunityReturnInfo;
import com.lorsarix.ac.models.networkmodels.community.CommunityInfo;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.lorsarix.activity.BaseObjectActivity;
import com.lorsarix.lorsarix.activity.MainTabActivity;
import com.lorsarix.lorsarix.activity.MapAddressActivity;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.utils.VerifyTool;

public class CommunityFirstUseBuildCommunityActivity extends BaseObjectActivity  implements View.OnClickListener{

	private EditText et_community_name;
	private TextView et_community_address;
	private Button btn_build_community;
	private ImageView iv_build_community_position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_build_community_layout);
		initDataAndLayout(false);
	}

	@Override
	protected void initDatas() {

	}

	@Override
	protected void initViews() {
		goBack();
		setHeadTitle("\u521b\u5efa\u793e\u533a");
		et_community_name = (EditText) findViewById(R.id.et_community_name);
		et_community_address = (TextView) findViewById(R.id.et_community_address);
		iv_build_community_position = (ImageView) findViewById(R.id.iv_build_community_position);
		btn_build_community = (Button) findViewById(R.id.btn_build_community);
	}

	@Override
	protected void initListeners() {
		iv_build_community_position.setOnClickListener(this);
		btn_build_community.setOnClickListener(this);
		setEditTextString(et_community_name);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_build_community_position:
			// 打开地图选择地址
			Intent intent = new Intent(this, MapAddressActivity.class);
			// Request code 100; onActivityResult reads the picked address back from the "text"
			// extra.
			startActivityForResult(intent, 100);
			break;
		case R.id.btn_build_community:
			// Checks run in order: name, then address, then stored latitude. The first failing
			// check shows a message and stops, so no request is sent; a latitude of exactly 0
			// counts as not located.
			if(TextUtils.isEmpty(et_community_name.getText().toString().trim())){
				showToastMsg("\u8bf7\u586b\u5199\u793e\u533a\u540d\u79f0");
				return;
			}else if(TextUtils.isEmpty(et_community_address.getText().toString().trim())){
				showToastMsg("\u8bf7\u586b\u5199\u793e\u533a\u5730\u5740");
				return;
			}else if(PreferencesHelper.getCurrentLatitude()==0){
				showToastMsg("\u6ca1\u83b7\u53d6\u5230\u8be5\u5730\u5740\uff0c\u8bf7\u91cd\u65b0\u83b7\u53d6");
				return;
			}
			buildCommunity();
			break;
		}
	}

	private Handler mHandler=new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissLoadingDialog();
		switch (msg.what) {
			case 221:
				// Codes 221 and 224 show the carried object as text and leave the form filled for
				// another try.
				showToastMsg(msg.obj+"");
				break;
			case 224:
				showToastMsg(msg.obj+"");
				break;
			case 222:
				//本地账户状态重置0
				PreferencesHelper.setInt("account_chang_and_no_ruzhu_record", 0);
				BuildCommunityReturnInfo info=(BuildCommunityReturnInfo) msg.obj;
				// The saved name is the trimmed field text and the id comes from the server reply;
				// the last-entered pair is copied from these so the two pairs match.
				PreferencesHelper.setCurrentCommunity(et_community_name.getText().toString().trim());
				PreferencesHelper.setCurrentCommunityId(info.getForum_id());
				PreferencesHelper.setLastEnterCommunity(PreferencesHelper.getCurrentCommunity());
				PreferencesHelper.setLastEnterCommunityId(info.getForum_id());
				commitCommunity();
				break;

			}
			
		};
	};


	private void commitCommunity() {
		/**
		 * 通知其他页面
		 */
		Intent intent = new Intent("build_community_success");
		// Sent before navigating, so listeners hear of the new community in both branches.
		sendBroadcast(intent);
		/**
		 * 首先判断先前是否创建过社区，如果没有自动调到社区首页
		 */
		if (!MainTabActivity.hasBuild) {
			jumpToActivity(MainTabActivity.class, true);
		}
		else {// 通知选择社区页面并关闭当前页面
			CommunityInfo info = new CommunityInfo();
			info.setName(PreferencesHelper.getCurrentCommunity());
			info.setId(PreferencesHelper.getCurrentCommunityId());
			Intent intentB = new Intent("action_all_community_click");
			intentB.putExtra("select_community_source", 2);
			sendBroadcast(intentB);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 400 is handled and requestCode is not checked, so any result with that
		// code fills the address.
		if (resultCode == 400) {
			et_community_address.setText(data.getStringExtra("text"));
		}
	};
	
	private void buildCommunity() {
		RequestParameters params = new RequestParameters();
		// The login is sent under "email" when VerifyTool.isEmail accepts it, and under "mobile"
		// otherwise.
		params.add(VerifyTool.isEmail(getCurrentUserName()) ? "email" : "mobile",
				getCurrentUserName());
		params.add("pas", getCurrentUserPW());
		params.add("lat", PreferencesHelper.getCurrentLatitude()+"");
		params.add("lng", PreferencesHelper.getCurrentLongitude()+"");
		params.add("fromType", 1);
		params.add("name", et_community_name.getText().toString().trim());
		params.add("address", et_community_address.getText().toString().trim());
		params.add("city_id",PreferencesHelper.getCityId());
		// A progress dialog is shown while the request runs; mHandler calls dismissLoadingDialog
		// first for every reply.
		showZShequLogoDialog("\u521b\u5efa\u793e\u533a\u4e2d");
		api("buildCommunity", params, new BuildCommunityReturnInfo(),mHandler);
	}
}
