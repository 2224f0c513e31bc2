/*
 * Loads the recommended items for one shop from index/zgrecomment, using the "shopid" intent
 * extra. It lists them and opens RecommendDetailActivity for a tapped item. All setup happens in
 * onCreate, and the BaseListActivity hooks are left empty, so the list is fetched once with no
 * refresh or paging. The parsed JSON array is stored in list, which the click handler indexes.
 */
package com.lorsarix.lorsarix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.shop.ShopRecommend;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.ac.view.CustomListView;
import com.lorsarix.lorsarix.control.ShopRecommendAdapter;
import com.lorsarix.lorsarix.model.RequestParams;
import com.lorsarix.lorsarix.utils.AsyncHttpClient;
import com.lorsarix.lorsarix.utils.AsyncHttpResponseHandler;

import java.util.List;

/**
 * 掌柜推荐
 * 
 */
public class RecommendActivity extends BaseListActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Stays null until a response parses successfully; it is filled once per screen.
	 */
	private List<ShopRecommend> list;
	private CustomListView listView;
	private AsyncHttpClient client;
	/**
	 * Kept as a field because it is both sent in the request and forwarded to the detail screen.
	 */
	private String shopid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_layout);

		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setImageResource(R.drawable.fanhui);
		iv_left.setVisibility(View.VISIBLE);
		TextView tv_center = (TextView) findViewById(R.id.tv_center);
		tv_center.setText("掌柜推荐");
		tv_center.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);

		listView = (CustomListView) findViewById(R.id.listView1);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		listView.setOnItemClickListener(this);

		Intent intent = getIntent();
		shopid = intent.getStringExtra("shopid");

		client = new AsyncHttpClient(getApplicationContext());
		// The loading dialog is dismissed in both onSuccess and onFailure.
		showLoadingDialog("加载中……");
		initData(shopid);
	}

	private void initData(String shopid) {
		RequestParams params = new RequestParams();
		params.put("shopid", shopid);
		// A GET to ServerAddress.ip plus the path, with shopid as the only parameter.
		client.get(ServerAddress.ip + "index/zgrecomment", params, new AsyncHttpResponseHandler(this) {
			@Override
			public void onSuccess(String content) {
				dismissLoadingDialog();
				if (content != null) {
					try {
						// fastjson parses the body as an array of ShopRecommend. A parse exception
						// is caught and printed, and no adapter is set.
						list = JSON.parseArray(content, ShopRecommend.class);
						// An adapter is set only for a non-empty array, so an empty result leaves
						// the list view without one.
						if (list != null && list.size() != 0) {
							listView.setAdapter(new ShopRecommendAdapter(RecommendActivity.this, list));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				super.onSuccess(content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				dismissLoadingDialog();
				// Failure only shows a retry toast; nothing is retried automatically.
				showToastMsg("获取失败，请重试");
				super.onFailure(error, content);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * The four hooks and the refresh and load-more callbacks are empty overrides, so nothing
	 * reloads or pages.
	 */
	@Override
	protected void initListeners() {

	}

	@Override
	protected void initDatas() {

	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void executeAsynTaskForList() {

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		// The clicked position is offset by one before indexing list; for example, position 1 maps
		// to the first item.
		ShopRecommend shopRecommend = list.get(position - 1);
		if (shopRecommend != null) {
			String id = shopRecommend.getId();
			String name = shopRecommend.getName();
			// Items without an id are ignored. The name is passed on as is, even when empty.
			if (!TextUtils.isEmpty(id)) {
				// 跳转到详情界面
				Intent intent = new Intent(RecommendActivity.this, RecommendDetailActivity.class);
				// These extras, "id", "name" and "shopid", are what RecommendDetailActivity reads.
				intent.putExtra("id", id);
				intent.putExtra("name", name);
				intent.putExtra("shopid", shopid);
				startActivity(intent);
			}
		}

	}

}
