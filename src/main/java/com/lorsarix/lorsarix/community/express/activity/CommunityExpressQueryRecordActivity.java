/*
 * Shows recent distinct tracking queries from the expresshistory table and hands a tapped one back
 * to the page that opened it. initDatas reads the rows once into group, and executeAsynTaskForList
 * binds them to the list through the adapter. Tapping a row returns that row's company name, code
 * and number as result 0, then closes the screen.
 */
package com.lorsarix.lorsarix.community.express.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.model.database.PersistentSynUtils;
import com.lorsarix.ac.models.localmodels.history.CommunityExpressQueryRecordInfo;
import com.lorsarix.lorsarix.activity.BaseListActivity;
import com.lorsarix.lorsarix.community.express.control.CommunityExpressRecordAdapter;
import com.lorsarix.lorsarix.model.Group;

/**
 * 查询记录
 */
public class CommunityExpressQueryRecordActivity extends BaseListActivity implements AdapterView.OnItemClickListener{
	private ListView lv_express_query_record;//列表
	//数据源
	private Group<CommunityExpressQueryRecordInfo> group;
	//适配器
	private CommunityExpressRecordAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_query_record_layout);
		initDataAndLayout(false);
	}

	@Override
	protected void initDatas() {
		adapter = new CommunityExpressRecordAdapter(this);
		group = getExpressQueryRecord();
	}

	@Override
	protected void initViews() {
		goBack();
		setHeadTitle("查询记录");
		lv_express_query_record = (ListView) findViewById(R.id.lv_express_query_record);
	}

	@Override
	protected void initListeners() {
		lv_express_query_record.setOnItemClickListener(this);
	}
	
	@Override
	protected void executeAsynTaskForList() {
		adapter.setGroup(group);
		lv_express_query_record.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//点击查询记录item页面: 回到查询页, 按这条记录的公司和单号查询, 显示查询结果详情
		CommunityExpressQueryRecordInfo info = (CommunityExpressQueryRecordInfo) adapter.getItem(position);
		// Result code 0 with data is what the query page treats as a company pick, so the name and
		// code are set there too. The number goes under "hao", which that page puts into the field
		// before it queries again. The launching intent is reused as the result.
		setResult(0, getIntent().putExtra("companyName", info.getCompanyName()).putExtra("companyCode", info.getCompanyCode()).putExtra("hao", info.getExpressNum()));
		finish();
	}
	
	/**
	 * 清空快递历史记录数据
	 */
	private void clearExpressQueryRecord() {
		// Only a delete is issued here; group keeps its rows, and the list shows them until the
		// screen is built again.
		String sql = String.format(" delete from expresshistory WHERE id !=''");
		PersistentSynUtils.execSQL(sql);
	}
	
	
	/**
	 * 获取快递查询历史数据
	 */
	private Group<CommunityExpressQueryRecordInfo> getExpressQueryRecord() {
		Group<CommunityExpressQueryRecordInfo> group = new Group<CommunityExpressQueryRecordInfo>();
		// distinct works on the three columns together, so repeated queries of the same parcel
		// with the same carrier show once. At most 8 rows are read, requested by descending id.
		final String sqlQuery = "select distinct companyName, companyCode, expressNum from expresshistory order by id desc limit %d";
		Cursor cursor = PersistentSynUtils.execRawQuery(String.format(sqlQuery, 8), null);
		while (cursor.moveToNext()) {
			CommunityExpressQueryRecordInfo history = new CommunityExpressQueryRecordInfo();
			history.setCompanyName(cursor.getString(cursor.getColumnIndexOrThrow("companyName")));
			history.setCompanyCode(cursor.getString(cursor.getColumnIndexOrThrow("companyCode")));
			history.setExpressNum(cursor.getString(cursor.getColumnIndexOrThrow("expressNum")));
			group.add(history);
		}
		cursor.close();
		return group;
	}
}
