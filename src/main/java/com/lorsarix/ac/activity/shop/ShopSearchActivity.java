/*
 * Searches shops by name within the category, order and distance passed in the intent, and pages
 * the results into a pull-to-refresh list. initDatas reads those filters and builds the adapter,
 * initViews binds the views, and initListeners wires refresh, load-more, item taps and the two
 * search triggers. search stores the trimmed keyword and asks for the first page;
 * executeAsynTaskForList adds the keyword to shopParams, and mHandler merges each reply into
 * shopList and switches between the list and the empty view. Subclasses reuse shopParams, mHandler
 * and tv_current_address.
 */
package com.lorsarix.ac.activity.shop;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.shop.ShopListInfo;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.view.CustomListView;
import com.lorsarix.lorsarix.activity.BaseListActivity;
import com.lorsarix.lorsarix.control.ShopAdapter;
import com.lorsarix.lorsarix.model.Group;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.view.EmptyLayout;

/**
 * 根据商户名搜索: 在商户页选定的分类、排序和距离内查找商户
 */
public class ShopSearchActivity extends BaseListActivity {
	/**
	 * keyword starts empty, so list loads that run before any search are skipped; the other four
	 * come from the intent and are null when the extra was not passed.
	 */
	private String type, subtype, order, distance, keyword = "";
	private EditText et_search_key_word;
	protected TextView tv_current_address;
	private CustomListView lv_shop;
	private ShopAdapter adapter;
	/**
	 * Holds every page loaded so far; it is cleared only when a page-1 reply arrives.
	 */
	private Group<ShopListInfo> shopList = new Group<ShopListInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_search_layout);
		initDataAndLayout(false);
	}

	@Override
	protected void initDatas() {
		type = getIntent().getStringExtra("type");
		subtype = getIntent().getStringExtra("subtype");
		order = getIntent().getStringExtra("order");
		distance = getIntent().getStringExtra("distance");
		adapter = new ShopAdapter(this, 100000);
	}

	@Override
	protected void initViews() {
		goBack();
		setHeadTitle("搜索商户");
		et_search_key_word = (EditText) findViewById(R.id.et_search_key_word);
		tv_current_address = (TextView) findViewById(R.id.tv_current_address);
		lv_shop = (CustomListView) findViewById(R.id.shop_list_view);
		lv_shop.setAdapter(adapter);
		mEmptyLayout = new EmptyLayout(context, lv_shop);
	}

	@Override
	protected void initListeners() {
		lv_shop.setOnRefreshListener(this);
		lv_shop.setOnLoadListener(this);
		lv_shop.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position also counts the list's header views, so those are subtracted; taps on a
				// header or footer fall outside the adapter range and are ignored.
				int realPosition = position - ((ListView) parent).getHeaderViewsCount();
				if (realPosition < 0 || realPosition >= adapter.getCount()) {
					return;
				}
				ShopListInfo shopItem = (ShopListInfo) adapter.getItem(realPosition);
				Bundle b = new Bundle();
				b.putString("distance", shopItem.getDistance());
				b.putString("shopid", shopItem.getShopid());
				b.putString("type", type);
				jumpToActivity(ShopSearchActivity.this, ShopDetailActivity.class, b, false);
			}
		});
		// 软键盘的搜索键和"搜索"都从第一页开始搜
		et_search_key_word.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				search();
				// Returns true for every editor action, whatever actionId it carries, so each one
				// is consumed and starts a search.
				return true;
			}
		});
		findViewById(R.id.tv_search).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				search();
			}
		});
	}

	private void search() {
		keyword = et_search_key_word.getText().toString().trim();
		// keyword has already been overwritten at this point, so after a blank entry later
		// refreshes load nothing until a name is searched again.
		if (TextUtils.isEmpty(keyword)) {
			showToastMsg("请输入商户名称");
			return;
		}
		closeInput();
		showZShequLogoDialog("数据加载中");
		loadFirstPageData();
	}

	/** 与商户列表相同的条件: 分类、排序、距离、当前位置和城市 **/
	protected RequestParameters shopParams() {
		RequestParameters params = new RequestParameters();
		params.add("type", type);
		params.add("subtype", subtype);
		params.add("page", CURRENT_PAGE);
		params.add("limit", PAGESIZE);
		params.add("order", order);
		params.add("distance", distance);
		// Coordinates are sent as text, from the location stored in PreferencesHelper.
		params.add("lat", String.valueOf(PreferencesHelper.getCurrentLatitude()));
		params.add("lng", String.valueOf(PreferencesHelper.getCurrentLongitude()));
		params.add("city", PreferencesHelper.getCity());
		return params;
	}

	@Override
	protected void executeAsynTaskForList() {
		// 还没输入商户名时不搜
		if (TextUtils.isEmpty(keyword)) {
			// Ends the refresh state even though no request is made, so the list does not remain
			// in its refreshing state.
			lv_shop.onRefreshComplete();
			return;
		}
		RequestParameters params = shopParams();
		params.add("key", keyword);
		api("searchShop", params, new ShopListInfo(), mHandler);
	}

	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every reply closes the loading dialog first, whatever its code.
			dismissLoadingDialog();
			switch (msg.what) {
			case 221:
			case 224:
				showToastMsg("" + msg.obj);
				// For 221 and 224 the text in msg.obj is shown, and CURRENT_PAGE is stepped back
				// by one but never below 1.
				if (CURRENT_PAGE > 1) {
					CURRENT_PAGE--;
				}
				lv_shop.onRefreshComplete();
				lv_shop.onLoadMoreComplete();
				break;
			case 222:
				ShopListInfo info = (ShopListInfo) msg.obj;
				// 第一页替换整个列表, 之后的页接在后面
				if (CURRENT_PAGE == 1) {
					shopList.clear();
				}
				// Example: a page-1 reply with 10 shops leaves 10 rows; a page-2 reply with 10
				// more makes 20.
				shopList.addAll(info.my_shop_list);
				adapter.setGroup(shopList);
				lv_shop.onRefreshComplete();
				lv_shop.onLoadMoreComplete();
				// The empty view depends on the combined list, so an empty later page keeps the
				// rows already loaded.
				if (shopList.size() == 0) {
					setEmptyImageView(R.drawable.no_data);
					setEmptyText("暂无数据");
					mEmptyLayout.showEmpty();
				} else {
					mEmptyLayout.showContentView();
				}
				break;
			}
		}
	};
}
