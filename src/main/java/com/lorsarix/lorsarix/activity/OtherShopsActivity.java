/*
 * Shows a list of shops fetched from the server and opens a shop's detail screen when a row is
 * tapped. The intent's "title" picks the endpoint: "商家列表" makes one unpaged othershop request
 * built from the shop id and the coordinates stored in the "user" preferences. Any other title
 * pages through seeothershop 15 rows at a time, using the current location. Both paths append into
 * the shared mList and bind or refresh the adapter. page and currentPage decide whether onLoadMore
 * sends a request, and onRefresh clears the list and starts again from page 1.
 */
package com.lorsarix.lorsarix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lorsarix.ac.R;
import com.lorsarix.ac.activity.shop.ShopDetailActivity;
import com.lorsarix.ac.models.networkmodels.shop.ShopListInfo;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.ac.view.CustomListView;
import com.lorsarix.lorsarix.control.ShopAdapter;
import com.lorsarix.lorsarix.model.Group;
import com.lorsarix.lorsarix.model.RequestParams;
import com.lorsarix.lorsarix.utils.AsyncHttpClient;
import com.lorsarix.lorsarix.utils.AsyncHttpResponseHandler;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.utils.ProcessDialogUtils;

import java.util.List;

/**
 * 商家列表
 */
public class OtherShopsActivity extends BaseListActivity implements View.OnClickListener {

	private SharedPreferences sp;
	protected ShopAdapter adapter;
	private CustomListView listView;
	private AsyncHttpClient client;
	private String title;
	private String type;
	private String shopid;
	/**
	 * The one list the adapter shows; every response is appended here, so it keeps growing across
	 * pages until onRefresh clears it.
	 */
	private Group<ShopListInfo> mList = new Group<ShopListInfo>();
	/**
	 * Next page number to send to seeothershop; it is raised only after a page parses to a
	 * non-empty list.
	 */
	private int page = 1;
	/**
	 * Last page onLoadMore started; a request is sent only while it is below page, so a page that
	 * is still loading is not asked for twice.
	 */
	private int currentPage = 1;
	private String types;
	private String subtypes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_othershops_layout);
		initDataAndLayout(true);
	}

	@Override
	protected void initDatas() {
		client = new AsyncHttpClient(this.getApplicationContext());
		sp = getSharedPreferences("user", MODE_PRIVATE);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		type = intent.getStringExtra("type");
		shopid = intent.getStringExtra("shopid");
		types = intent.getStringExtra("types");
		subtypes = intent.getStringExtra("subtypes");
		
	}

	@Override
	protected void initViews() {
		// The header shows the "type" extra, while "title" only chooses the endpoint.
		setHeadTitle(type);
		goBack();
		listView = (CustomListView) findViewById(R.id.listView1);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);

	}

	@Override
	protected void initListeners() {
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (arg0 instanceof ListView) {
					int headerCount = ((ListView) arg0).getHeaderViewsCount();
					// The adapter position is the list position minus the header rows, and taps
					// outside the adapter's range, such as on headers or footers, are ignored.
					position = position - headerCount;
					if (position < 0 || position >= adapter.getCount()) {
						return;
					}
					Intent intent = new Intent(OtherShopsActivity.this, ShopDetailActivity.class);
					ShopListInfo item = (ShopListInfo) adapter.getItem(position);
					String shopid = item.getShopid();
					intent.putExtra("shopid", shopid);
					intent.putExtra("type", type);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void executeAsynTaskForList() {
		// Only the title "商家列表" uses the othershop endpoint. Any other value, including null,
		// pages through seeothershop.
		if ("商家列表".equals(title)) {
			initOtherData();
		} else {
			initAboutData();
		}
	}

	private void initAboutData() {
		RequestParams params = new RequestParams();
		params.put("type", types);
		params.put("subtype", subtypes);
		params.put("page", page+"");
		params.put("limit", "15");
		params.put("shopid", shopid);
		params.put("lat", PreferencesHelper.getCurrentLatitude() + "");
		params.put("lng", PreferencesHelper.getCurrentLongitude() + "");
		client.get(ServerAddress.ip + "index/seeothershop", params, new AsyncHttpResponseHandler(OtherShopsActivity.this) {
			@Override
			public void onSuccess(String content) {
				dismissLoadingDialog();
				if (content != null) {
					try {
						List<ShopListInfo> list = JSON.parseArray(content, ShopListInfo.class);
						if (list == null || list.size() == 0) {
							listView.setCanLoadMore(false);
							onLoad();
						} else {
							mList.addAll(list);
							// The first page creates the adapter in mode 1 over mList, while later
							// pages only notify it because it already holds the same list.
							if (page==1) {
								adapter = new ShopAdapter(OtherShopsActivity.this, 1);
								adapter.setGroup(mList);
								listView.setAdapter(adapter);
								onLoad();
							}else if(adapter!=null){
								adapter.notifyDataSetChanged();
							}
							// A short page marks the end; for example, 12 rows (fewer than 15)
							// turn load-more off, and exactly 15 leave it on.
							if (list.size()<15) {
								listView.setCanLoadMore(false);
								listView.setVisibility(View.VISIBLE);
							}else {
								listView.setCanLoadMore(true);
							}
							page++;
						}
					} catch (Exception e) {
						e.printStackTrace();
						// A bad response rewinds currentPage so the same page can be asked for
						// again; for example, with page 3 it becomes 2, and the next onLoadMore
						// retries page 3.
						currentPage = page - 1;
					}
				}
				super.onSuccess(content);
			}
			@Override
			public void onFailure(Throwable error, String content) {
				dismissLoadingDialog();
				onLoad();
				// If page 3 fails, currentPage is set to 2 and page stays 3, so the next load-more
				// requests page 3 again.
				currentPage = page - 1;
				showToastMsg("获取失败，请重试");
				super.onFailure(error, content);
			}
		});
	}

	private void initOtherData() {
		RequestParams params = new RequestParams();
		params.put("id", shopid);
		String lat = sp.getString("lat", null);
		String lng = sp.getString("lng", null);
		params.put("lat", lat);
		params.put("lng", lng);
		client.get(ServerAddress.ip + "index/othershop", params, new AsyncHttpResponseHandler(OtherShopsActivity.this) {
			@Override
			public void onSuccess(String content) {
				dismissLoadingDialog();
				if (content != null) {
					try {
						List<ShopListInfo> list = JSON.parseArray(content, ShopListInfo.class);
						if (list == null || list.size() == 0) {
							listView.setCanLoadMore(false);
							onLoad();
						} else {
							mList.addAll(list);
							// othershop sends no page and never raises page, so onLoadMore never
							// finds currentPage below page in this mode and sends no further
							// request.
							adapter = new ShopAdapter(OtherShopsActivity.this, 2);
							adapter.setGroup(mList);
							listView.setAdapter(adapter);
							onLoad();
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
				showToastMsg("获取失败，请重试");
				super.onFailure(error, content);
			}
		});
	}

	private void onLoad() {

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

	@Override
	public void onRefresh() {
		page = 1;
		currentPage = 1;
		// The list is emptied and the adapter notified before the new request, so the old rows
		// disappear while the first page reloads.
		if (mList!=null&&mList.size()!=0) {
			mList.clear();
			if (adapter!=null) {
				adapter.notifyDataSetChanged();
			}
		}
		if (!"商家列表".equals(title)) {
			initAboutData();
		}else {
			initOtherData();
		}
		
	}

	@Override
	public void onLoadMore() {
		// Right after onRefresh both counters are 1, so load-more does nothing until a successful
		// page raises page to 2.
		if (currentPage<page) {
			currentPage = page;
			if (!"商家列表".equals(title)) {
				initAboutData();
			}else {
				initOtherData();
			}
		}else {
			onLoad();
		}
	}

}
