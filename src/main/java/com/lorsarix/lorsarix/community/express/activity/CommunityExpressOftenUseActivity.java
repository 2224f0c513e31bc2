/*
 * Shows frequently used couriers in a grid and opens the detail screen for a tapped one. initDatas
 * creates the list and adapter, and initViews attaches the adapter to the grid.
 * executeAsynTaskForList calls getData, which sends "commonlyUsedExpress" with mHandler as its
 * callback. The handler pulls the "data" array, and getDataReturn turns it into entries in server
 * order, without sorting or trimming, before giving the list to the adapter.
 */
package com.lorsarix.lorsarix.community.express.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.ac.utils.JsonIParse;
import com.lorsarix.lorsarix.activity.BaseListActivity;
import com.lorsarix.lorsarix.community.express.control.CommunityExpressOftenUseAdapter;
import com.lorsarix.lorsarix.community.express.model.CommunityExpressOftenUseInfo;
import com.lorsarix.lorsarix.model.Group;

import org.json.JSONArray;

public class CommunityExpressOftenUseActivity extends BaseListActivity implements AdapterView.OnItemClickListener {

	private GridView gd_express_oftenuse;
	private CommunityExpressOftenUseAdapter adapter;
	private Group<CommunityExpressOftenUseInfo> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_express_often_use_layout);
		initDataAndLayout(true);
	}

	protected void initDatas() {
		list = new Group<CommunityExpressOftenUseInfo>();
		adapter = new CommunityExpressOftenUseAdapter(this);
	}

	@Override
	protected void initViews() {
		goBack();
		setHeadTitle("常用快递");
		gd_express_oftenuse = (GridView) findViewById(R.id.gd_express_oftenuse);
		// The adapter must already exist at this point, so initDatas has to run before initViews.
		gd_express_oftenuse.setAdapter(adapter);
	}

	@Override
	protected void initListeners() {
		gd_express_oftenuse.setOnItemClickListener(this);
	}

	@Override
	protected void executeAsynTaskForList() {
		getOftenUseExpress();
	}

	private void getOftenUseExpress() {
		getData();
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The loading dialog is closed for every message. Only codes 222 and 223 are parsed,
			// and both are parsed the same way.
			dismissLoadingDialog();
			switch (msg.what) {
			case 222:
			case 223:
				BaseJsonParseable baisJson1 = (BaseJsonParseable) msg.obj;
				JSONArray jsonArray = baisJson1.getJSONArray(baisJson1.message, "data");
				getDataReturn(jsonArray);
				break;
			default:
				break;
			}
		};
	};

	public void getData() {
		RequestParameters param = new RequestParameters();
		api("commonlyUsedExpress", param, new BaseJsonParseable(), mHandler);
	}

	private void getDataReturn(JSONArray jsonArray) {
		// Only name, image and id are read, and the image path is joined onto
		// ServerAddress.urlSuffix. New entries are appended to whatever the list already holds.
		for (int i = 0; i < jsonArray.length(); i++) {
			CommunityExpressOftenUseInfo info=new CommunityExpressOftenUseInfo();
			info.setName(JsonIParse.getJsonArrayString(jsonArray, i, "name"));
			info.setImage(ServerAddress.urlSuffix+JsonIParse.getJsonArrayString(jsonArray, i, "image"));
			info.setId(JsonIParse.getJsonArrayString(jsonArray, i, "id"));
			list.add(info);
		}
		adapter.setGroup(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		System.out.println("__________________===================================______________");
		Bundle b = new Bundle();
		// The grid has no headers, so the tap position indexes the adapter directly. The id
		// travels under "id", the key the detail screen reads in initDatas.
		b.putString("id", ((CommunityExpressOftenUseInfo) adapter.getItem(position)).getId());
		jumpToActivity(this, CommunityExpressDetailAcitivity.class, b, false);
		
	}
}
