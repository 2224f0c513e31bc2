/*
 * Lets the user pick a channel from a two-level category list: a fixed set of first-level names,
 * each paired by index with a second-level list from ConstansInterface.initItemList(). Tapping a
 * first-level row reloads the second list and resets its selection. The header button returns the
 * chosen "type" and "typeSong" with result code 10. initDatas must fill the lists and the starting
 * selection before executeAsynTaskForList binds the adapters.
 */
package com.lorsarix.ac.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.lorsarix.ac.R;
import com.lorsarix.lorsarix.activity.BaseListActivity;
import com.lorsarix.lorsarix.control.ShopIndustryAdapter;
import com.lorsarix.lorsarix.control.ShopIndustryTwoAdapter;
import com.lorsarix.lorsarix.utils.ConstansInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChannelActivity extends BaseListActivity {
	private ListView lv_first_select, lv_second_select;
	/**
	 * Both selections start at 0, so the first entry of each list is highlighted before any tap;
	 * the first level then moves to the "type" the caller passes, if any.
	 */
	private int firstSelectItem = 0, secondSelectItem = 0;
	private ArrayList<String> firstClassifyList = new ArrayList<String>();
	/**
	 * Entry i is a one-key map keyed by firstClassify[i], so lookups index by position and then by
	 * that same name.
	 */
	private ArrayList<Map<String, ArrayList<String>>> secondClassify = new ArrayList<Map<String, ArrayList<String>>>();

	private ShopIndustryAdapter first_adapter;
	private ShopIndustryTwoAdapter second_adapter;

	// 一级分类
	private String[] firstClassify = new String[] { "美食", "生活购物", "家政服务",
			"酒店旅游", "教育培训", "运动健身", "美容美体", "装修家居", "商务娱乐", "休闲娱乐", "汽车服务" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel);
        initDataAndLayout(false);
	}
	@Override
	protected void initDatas() {
		first_adapter = new ShopIndustryAdapter(ChannelActivity.this);
		second_adapter = new ShopIndustryTwoAdapter(ChannelActivity.this);
		for (int i = 0; i < firstClassify.length; i++) {
			firstClassifyList.add(firstClassify[i]);
			Map<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
			ArrayList<String> list = new ArrayList<String>();
			// Assumes initItemList() has at least as many entries as firstClassify (eleven),
			// because each i indexes into it.
			for (int j=0;j<ConstansInterface.initItemList().get(i).length;j++) {
				list.add(ConstansInterface.initItemList().get(i)[j]);
			}
			map.put(firstClassify[i], list);
			secondClassify.add(map);
		}
		// indexOf gives -1 when "type" is missing or unknown, and max turns that into 0. A type
		// equal to the fifth name selects index 4.
		firstSelectItem = Math.max(0, firstClassifyList.indexOf(getIntent().getStringExtra("type")));
	}
	@Override
	protected void initViews() {
		goBack();
		setHeadTitle("选择频道");
		bindHeadRightText("确定", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reuses the incoming intent, so any other extras the caller sent come back with
				// the result. Each second-level list must be non-empty, because index 0 is read
				// even when nothing was tapped.
				Intent intent=getIntent();
				intent.putExtra("type", firstClassifyList.get(firstSelectItem));
				intent.putExtra("typeSong", secondClassify.get(firstSelectItem).get(firstClassify[firstSelectItem]).get(secondSelectItem));
				setResult(10, intent);
				finish();
			}
		});
        lv_first_select = (ListView) findViewById(R.id.listView1);
		lv_second_select = (ListView) findViewById(R.id.listView2);
	}
	@Override
	protected void initListeners() {
		lv_first_select.setOnItemClickListener(new OnItemClickListener() {// 一级条目的点击
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						firstSelectItem = position;
						// Resets to 0 because the old index may not exist in the newly chosen
						// list.
						secondSelectItem = 0;
						first_adapter.setSelectItem(firstSelectItem);
						// Invalidating the adapter redraws every row, so the highlight moves to
						// the new position.
						first_adapter.notifyDataSetInvalidated();
						loadSecondStage();
					}
				});
		lv_second_select.setOnItemClickListener(new OnItemClickListener() {// 二级条目的点击
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						secondSelectItem = position;
						second_adapter.setSelectItem(secondSelectItem);
						second_adapter.notifyDataSetInvalidated();
					}
				});
	}
	@Override
	protected void executeAsynTaskForList() {
		// Binds only local data and makes no request; the first level opens on the index chosen in
		// initDatas.
		first_adapter.setList(firstClassifyList);
		first_adapter.setSelectItem(firstSelectItem);
		lv_first_select.setAdapter(first_adapter);
		loadSecondStage();
	}
	/**
	 * Sets the adapter again on each call, which rebuilds the right-hand list for the current
	 * first-level index.
	 */
	private void loadSecondStage() {
		second_adapter.setList(secondClassify.get(firstSelectItem).get(firstClassify[firstSelectItem]));
		second_adapter.setSelectItem(secondSelectItem);
		lv_second_select.setAdapter(second_adapter);
	}

}
