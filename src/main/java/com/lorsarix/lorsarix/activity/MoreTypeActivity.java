/*
 * Lets the user pick a category in two levels: a left list of eleven fixed first-level names and a
 * right list of their second-level names, taken by index from ConstansInterface.initItemList. The
 * starting left row comes from the firstSelectItem intent extra. Tapping a left row sets type,
 * clears subtype and reloads the right list through loadSecondStage, while tapping a right row
 * sets subtype. The head-bar confirm button returns type and subtype with result code 200 and
 * closes the screen.
 */
package com.lorsarix.lorsarix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.shop.ShopDetail;
import com.lorsarix.lorsarix.control.ShopIndustryAdapter;
import com.lorsarix.lorsarix.control.ShopIndustryTwoAdapter;
import com.lorsarix.lorsarix.utils.ConstansInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MoreTypeActivity extends BaseListActivity implements AdapterView.OnItemClickListener {
	private ShopIndustryAdapter moreLeftAdapter;
	private ShopIndustryTwoAdapter moreRightAdapter;
	/**
	 * Position i here is paired with element i of initItemList, so the two must stay in the same
	 * order and length.
	 */
	private String[] firstClassify = {"美食", "生活购物", "家政服务", "酒店旅游", "教育培训", "运动健身", "美容美体", "装修家居", "商务娱乐", "休闲娱乐", "汽车服务"};

	private ArrayList<String> firstClassifyList = new ArrayList<String>();
	/**
	 * Holds one single-entry map per first-level name, keyed by that name and holding its
	 * second-level list; loadSecondStage reads it by index and then by name.
	 */
	private ArrayList<Map<String, ArrayList<String>>> secondClassify = new ArrayList<Map<String, ArrayList<String>>>();
	private ListView left_listview;
	private ListView right_listview;
	/**
	 * Never changed in this class, so each reload marks the first right-hand row as selected.
	 */
	private int secondSelectItem = 0;
	private int firstSelectItem; // 一级列表当前选中项
	private String type; // 一级分类
	private String subtype; // 2级分类

	private ShopDetail shopDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moretype_layout);
		initDataAndLayout(false);
	}

	@Override
	protected void initDatas() {
		shopDetail = (ShopDetail) getIntent().getSerializableExtra("detail");
		// Must lie in 0..10, since it indexes both firstClassify and secondClassify.
		firstSelectItem = getIntent().getIntExtra("firstSelectItem", 0); // 一级分类默认选中项
		moreLeftAdapter = new ShopIndustryAdapter(MoreTypeActivity.this);
		moreRightAdapter = new ShopIndustryTwoAdapter(MoreTypeActivity.this);

		for (int i = 0; i < firstClassify.length; i++) {
			firstClassifyList.add(firstClassify[i]);
			Map<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
			ArrayList<String> list = new ArrayList<String>();
			// Each element of initItemList is cast to String[] and copied; for i = 0 the list
			// built here becomes the entry for 美食.
			for (int j = 0; j < ((String[]) ConstansInterface.initItemList().get(i)).length; j++) {
				list.add(((String[]) ConstansInterface.initItemList().get(i))[j]);
			}
			map.put(firstClassify[i], list);
			secondClassify.add(map);
		}
	}

	@Override
	protected void initViews() {
		goBack();
		setHeadTitle("更多分类");
		bindHeadRightText("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("type", type);
				data.putExtra("subtype", subtype);
				// subtype stays null until a right-hand item is tapped. It is reset to null when the
				// left selection changes.
				setResult(200, data);
				finish();
			}
		});
		left_listview = (ListView) findViewById(R.id.listView_left);
		right_listview = (ListView) findViewById(R.id.listView_right);
		moreLeftAdapter.setList(firstClassifyList);
		left_listview.setAdapter(moreLeftAdapter);
		moreLeftAdapter.setSelectItem(firstSelectItem); // 设置列表默认选中项
		// Sets type from the preselected row, so confirming without any tap still returns a
		// first-level category.
		type = (String) moreLeftAdapter.getItem(firstSelectItem);
		loadSecondStage();
	}

	@Override
	protected void initListeners() {
		left_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				type = (String) moreLeftAdapter.getItem(position);
				subtype = null;
				// firstSelectItem must be updated before loadSecondStage, which uses it to choose
				// the right-hand list.
				firstSelectItem = position;
				moreLeftAdapter.setSelectItem(firstSelectItem);
				loadSecondStage();
				moreLeftAdapter.notifyDataSetChanged();
			}
		});

		right_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				subtype = (String) moreRightAdapter.getItem(position);
				moreRightAdapter.setSelectItem(position);
				moreRightAdapter.notifyDataSetChanged();

			}
		});
	}

	@Override
	protected void executeAsynTaskForList() {

	}


	private void loadSecondStage() {
		// Builds the adapter only if it is still null; initDatas also creates one.
		if (moreRightAdapter == null) {
			moreRightAdapter = new ShopIndustryTwoAdapter(MoreTypeActivity.this);
		}
		moreRightAdapter.setList(secondClassify.get(firstSelectItem).get(firstClassify[firstSelectItem]));
		moreRightAdapter.setSelectItem(secondSelectItem);
		// Setting the adapter again makes the right list redraw with the newly chosen second-level
		// names.
		right_listview.setAdapter(moreRightAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.listView_right:

			moreRightAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
