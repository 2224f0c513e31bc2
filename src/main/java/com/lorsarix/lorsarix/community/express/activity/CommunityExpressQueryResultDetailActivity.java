/*
 * Lists the tracking steps of one parcel. When executeAsynTaskForList runs, the "json" extra set
 * by the query page is parsed into one entry per array item. The resulting group goes to the
 * adapter, which initListeners has already attached to the list.
 */
package com.lorsarix.lorsarix.community.express.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.lorsarix.ac.R;
import com.lorsarix.lorsarix.activity.BaseListActivity;
import com.lorsarix.lorsarix.community.express.control.CommunityExpressQueryResultDetailAdapter;
import com.lorsarix.lorsarix.community.express.model.CommunityExpressQueryDetailInfo;
import com.lorsarix.lorsarix.model.Group;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询记录详情
 *这个就是查询结果详情
 */
public class CommunityExpressQueryResultDetailActivity extends BaseListActivity {
	//适配器
	private CommunityExpressQueryResultDetailAdapter adapter;
	//控件
	private ListView lv_express_result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_express_query_result_layout);
		initDataAndLayout(false);
	}

	@Override
	protected void initDatas() {
		adapter = new CommunityExpressQueryResultDetailAdapter(this);
	}

	@Override
	protected void initViews() {
		goBack();
		setHeadTitle("查询结果");
		lv_express_result = (ListView) findViewById(R.id.lv_express_result);
	}

	@Override
	protected void initListeners() {
		lv_express_result.setAdapter(adapter);
	}

	@Override
	protected void executeAsynTaskForList() {
		adapter.setGroup(generateData());
	}
	
	/**
	 * 快递查询(CommunityExpressQueryActivity)传来的跟踪记录 json：
	 * [{"time":"2014-05-30 10:23:45","context":"..."}]，按返回的顺序列出
	 */
	private Group<CommunityExpressQueryDetailInfo> generateData() {
		Group<CommunityExpressQueryDetailInfo> list = new Group<CommunityExpressQueryDetailInfo>();
		try {
			JSONArray array = new JSONArray(getIntent().getStringExtra("json"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				// The time is split on spaces. A value with no space, such as "2014-05-30", gives
				// that date and an empty time, and any part after the second is dropped.
				String[] time = item.getString("time").split(" ");
				CommunityExpressQueryDetailInfo info = new CommunityExpressQueryDetailInfo();
				info.setExpressDate(time[0]);
				info.setExpressTime(time.length > 1 ? time[1] : "");
				info.setExpressContent(item.getString("context"));
				list.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	

}
