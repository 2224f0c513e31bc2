/*
 * Shows a paged list of nearby shops that the user narrows with three dropdown popups: a two-level
 * category picker, a distance range and a sort order. Each filter choice updates the shared fields
 * type, subType, mDistance and order, plus the selection indexes. It then sets classifyHasChange
 * and calls getShopList, which sends those fields with the saved location and city, and the reply
 * reaches mHandler. mHandler replaces the list on page 1, appends on later pages and clears
 * classifyHasChange. A reverse geocode of the saved coordinates fills the bottom address line, and
 * a header menu opens search, map or publishing screens with the current filters.
 */
package com.lorsarix.ac.activity.shop;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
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
import com.lorsarix.ac.models.networkmodels.shop.ShopIndustry;
import com.lorsarix.ac.models.networkmodels.shop.ShopListInfo;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.system.BaseApplication;
import com.lorsarix.ac.view.CustomListView;
import com.lorsarix.lorsarix.activity.BaseListActivity;
import com.lorsarix.lorsarix.activity.LoginActivity;
import com.lorsarix.lorsarix.control.DistanceAdapter;
import com.lorsarix.lorsarix.control.MyGeneralListener;
import com.lorsarix.lorsarix.control.ShopAdapter;
import com.lorsarix.lorsarix.control.ShopIndustryAdapter;
import com.lorsarix.lorsarix.control.ShopIndustryTwoAdapter;
import com.lorsarix.lorsarix.model.Group;
import com.lorsarix.lorsarix.utils.ConstansInterface;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.view.EmptyLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * List screen for shops. It is its own click listener for the three filter bars; refresh and
 * load-more callbacks come from the base list activity through the custom list view.
 */
public class MerchantActivity extends BaseListActivity implements
		OnClickListener {
	private PopupWindow add_more_popupWindow, whole_city_popupWindow,
			all_classify_popupWindow, least_distance_popupWindow;
	/**
	 * Index into firstClassify and firstClassifyList. -1 means no category was ever picked, and
	 * getShopList and the search and map bundles then fall back to default values. 0 is the "全部"
	 * entry, which has no second level.
	 */
	private int firstSelectItem = -1;
	/**
	 * Index into the second-level list of the current first-level category. -1 means none was
	 * picked, so getShopList sends "全部" as subtype.
	 */
	private int secondSelectItem = -1;
	private int orderSelectItem = 0;
	private ShopIndustryAdapter first_adapter;
	private LinearLayout ll_select_classify;
	private RelativeLayout rl_all_classify, rl_all_city, rl_least_distance;
	private ImageButton mJuli_im2, mJuli_im3, mJuli_im4, mJuli_im5;
	private ArrayList<String> firstClassifyList = new ArrayList<String>();
	/**
	 * Holds one single-entry map per first-level category except index 0. secondClassify.get(i -
	 * 1) is keyed by firstClassify[i], so the two stay aligned by an offset of one.
	 */
	private ArrayList<Map<String, ArrayList<String>>> secondClassify = new ArrayList<Map<String, ArrayList<String>>>();
	/**
	 * Position here is the category index used everywhere else. Index 0 is the "all" entry, and
	 * the indexes 2 and 3 switch the header into the titled mode in initViews.
	 */
	private String firstClassify[] = { "全部", "美食", "生活购物", "家政服务", "酒店旅游",
			"教育培训", "运动健身", "美容美体", "装修家居", "商务娱乐", "休闲娱乐", "汽车服务" };
	private TextView tv_all_classify, tv_all_city, tv_least_distance;
	private TextView tv_bottom_address;
	private ImageView iv_all_classify, iv_all_city, iv_least_distance,
			iv_bottom_refresh;
	private ListView lv_first_select, lv_second_select,
			lv_least_distance_popup;
	private ArrayList<String> distanceList = new ArrayList<String>();
	private DistanceAdapter distanceAdapter;
	private ArrayList<Map<String, ArrayList<String>>> select_classify = new ArrayList<Map<String, ArrayList<String>>>();
	private ShopAdapter adapter;
	private MKSearch mSearch;
	private BaseApplication app;

	/**
	 * Starting filters: "美食" is firstClassify[1]. Per the comments further down, distance "4" is
	 * the whole city and order "1" is nearest first. These are what the first getShopList call
	 * sends.
	 */
	private String type = "美食", subType = "", mDistance = "4", order = "1";
	private Group<ShopListInfo> shopList = new Group<ShopListInfo>();
	private CustomListView lv_shop;
	private ShopIndustry mIndustry;
	/**
	 * Set from the returned intent in onActivityResult; nothing else in this class reads it.
	 */
	private boolean isFromIndustry;

	/**
	 * Creates the Baidu map manager once and keeps it on the application, so every screen shares
	 * it. It must exist before initLocation passes it to MKSearch.init.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取程序的application
		app = (BaseApplication) this.getApplication();
		// 获取百度实例对象
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY",
					new MyGeneralListener());
		}
		setContentView(R.layout.activity_merchant_layout);
		initDataAndLayout(true);
		// 显示正在加载数据对话框
		loadingDialog.show();
	}

	@Override
	protected void initDatas() {
		// Both adapters are built before the intent is read, because initViews attaches the shop
		// adapter and the category popup reuses first_adapter on every open.
		adapter = new ShopAdapter(MerchantActivity.this, 100000);
		first_adapter = new ShopIndustryAdapter(this);
		// Must run before the intent is read and before initAllClassifyPopupWindow, since both the
		// category lists and the distance labels are filled here.
		generateData();
		// An extra of 0, or none, leaves firstSelectItem at -1 and type at "美食". Any other value
		// picks the category directly, e.g. 3 gives type firstClassify[3].
		if (getIntent().getIntExtra("firstSelectItem", 0) != 0) {
			firstSelectItem = getIntent().getIntExtra("firstSelectItem", 0);
			type = firstClassify[firstSelectItem];
		}
		// The distance popup highlights its button from mDistance, which still holds the default
		// "4" at this point.
		initAllCityPopupWindow();
		initAllClassifyPopupWindow();
		initLeastDistancePopupWindow();

	}

	@Override
	protected void initViews() {
		// Reads the firstSelectItem that initDatas took from the intent. For 2 the header shows
		// "便利" with a dropdown arrow, for 3 "家政", and other values get the plain "商户" title.
		if (firstSelectItem == 2 || firstSelectItem == 3) {
			// 分类为2或3时显示返回按钮和标题栏分类按钮
			goBack();
			bindHeadTitleButton(firstSelectItem == 2 ? "便利" : "家政",
					R.drawable.title_push_down, new OnClickListener() {

						@Override
						public void onClick(View v) {
							showPopupWindow();
						}
					});
		} else {
			setHeadTitle("商户");
		}
		bindHeadRightButton(R.drawable.add_more, add_more_listener);
		ll_select_classify = (LinearLayout) findViewById(R.id.ll_select_classify);
		rl_all_classify = (RelativeLayout) findViewById(R.id.rl_all_classify);
		rl_all_city = (RelativeLayout) findViewById(R.id.rl_all_city);
		rl_least_distance = (RelativeLayout) findViewById(R.id.rl_least_distance);
		lv_shop = (CustomListView) findViewById(R.id.shop_list_view);
		tv_all_classify = (TextView) findViewById(R.id.tv_all_classify);
		tv_all_city = (TextView) findViewById(R.id.tv_all_city);
		tv_least_distance = (TextView) findViewById(R.id.tv_least_distance);
		tv_bottom_address = (TextView) findViewById(R.id.tv_bottom_address);
		iv_all_classify = (ImageView) findViewById(R.id.iv_all_classify);
		iv_all_city = (ImageView) findViewById(R.id.iv_all_city);
		iv_least_distance = (ImageView) findViewById(R.id.iv_least_distance);
		iv_bottom_refresh = (ImageView) findViewById(R.id.iv_bottom_refresh);
		if (firstSelectItem == 2 || firstSelectItem == 3) {
			// 显示选中分类的名称
			tv_all_classify.setText(firstClassify[firstSelectItem]);
		}
		lv_shop.setAdapter(adapter);
		// The empty layout wraps lv_shop so that mHandler can swap between the list and the "暂无数据"
		// page.
		mEmptyLayout = new EmptyLayout(context, lv_shop);// 实例化EmptyLayout，列表无数据时显示空页面
	}

	@Override
	protected void initListeners() {
		// 将该list设置到刷新控件中
		int[] location = new int[2];
		// Passes the list's current screen position to the pull-to-refresh control as its start
		// location.
		lv_shop.getLocationOnScreen(location);
		lv_shop.setStartLocation(location);
		lv_shop.setOnRefreshListener(this);
		lv_shop.setOnLoadListener(this);
		// Opens the detail screen for the tapped shop.
		lv_shop.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (parent instanceof ListView) {
					int headerCount = ((ListView) parent).getHeaderViewsCount();
					// Header rows shift adapter positions. With one header, a tap at position 3 is
					// adapter item 2, and taps on the header itself give a negative value and are
					// ignored.
					int realPosition = position - headerCount;
					if (realPosition < 0
							|| realPosition >= adapter.getCount()) {
						return;
					}
					ShopListInfo shopItem = (ShopListInfo) adapter.getItem(realPosition);
					Bundle b = new Bundle();
					b.putString("distance", shopItem.getDistance());
					b.putString("shopid", shopItem.getShopid());
					b.putString("type", type == null ? "美食" : type);
					b.putString("position", realPosition + "");
					// Sends one less than the category index, clamped at 0. For example, 2 gives
					// 1, while -1, 0 and 1 all give 0.
					b.putInt("firstSelectItem",
							firstSelectItem < 1 ? 0 : firstSelectItem - 1);
					jumpToActivity(MerchantActivity.this,
							ShopDetailActivity.class, b, false);
				}
			}
		});
		rl_all_city.setOnClickListener(this);
		rl_all_classify.setOnClickListener(this);
		rl_least_distance.setOnClickListener(this);
		// Starts the reverse geocode that fills the bottom address bar.
		initLocation();
	}

	/**
	 * Called by the base list activity for refresh and load-more. The page number is kept in
	 * CURRENT_PAGE there.
	 */
	@Override
	protected void executeAsynTaskForList() {
		getShopList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			isFromIndustry = data.getBooleanExtra("isFromIndustry", false);
		}
		// A result code of 2 on REQUESTCODE carries a chosen industry, a first-level category that
		// is then sent as the type, and reloads from page 1. A result code of 3 on request 1 resets
		// the label to 全部分类 and reloads.
		if (resultCode == 2 && requestCode == REQUESTCODE) {
			mIndustry = (ShopIndustry) data.getSerializableExtra("shopIndustry");
			if (mIndustry != null) {
				tv_all_classify.setText(mIndustry.getName());
				type = mIndustry.getName();
				// indexOf returns -1 for a name that is not a first-level entry, so the index is
				// clamped to 0. For example, "美食" gives 1.
				firstSelectItem = Math.max(0, firstClassifyList.indexOf(type));
				secondSelectItem = -1;
				// Forces a fresh first page, so mHandler replaces the list instead of appending.
				CURRENT_PAGE = 1;
				getShopList();
				showLoadingDialog("数据加载中....");
				lv_shop.setSelection(0);
			}
		} else if (resultCode == 3 && requestCode == 1) {
			tv_all_classify.setText("全部分类");
			executeAsynTaskForList();
			lv_shop.setSelection(0);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds the category tables from firstClassify and ConstansInterface.initItemList(). Entry i
	 * - 1 of that list holds the sub-categories of firstClassify[i], copied into a new list each
	 * time.
	 */
	private void generateData() {
		/** 初始化数据 **/
		for (int i = 0; i < firstClassify.length; i++) {
			// 从第二个开始才有2级
			firstClassifyList.add(firstClassify[i]);
			// Index 0 is the "all" entry and gets no map, which is why secondClassify is read with
			// firstSelectItem - 1 elsewhere.
			if (i > 0) {
				Map<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
				ArrayList<String> list = new ArrayList<String>();
				for (int j = 0; j < ConstansInterface.initItemList().get(i - 1).length; j++) {
					list.add(ConstansInterface.initItemList().get(i - 1)[j]);
				}
				map.put(firstClassify[i], list);
				secondClassify.add(map);
			}
		}
		/** 初始化数据 **/
		distanceList.add("距社区最近");
		// The order of these labels matters: the sort popup turns the tapped position 0..4 into
		// the order codes 1, 2, 3, 7, 8.
		distanceList.add("按人气排序");
		distanceList.add("按总体评价排序");
		distanceList.add("费用从低到高");
		distanceList.add("费用从高到低");

	}

	/**
	 * Builds and sends one page request from the current filter fields. The reply comes back to
	 * mHandler on the main thread.
	 */
	private void getShopList() {
		RequestParameters params = new RequestParameters();
		// While no category has been chosen, "美食" is sent even if type was changed elsewhere.
		// After "全部" is picked, type is "" and firstSelectItem is 0, so an empty type is sent.
		params.add("type", firstSelectItem == -1 ? "美食" : type);
		params.add("subtype", secondSelectItem == -1 ? "全部" : subType);
		// Any filter change restarts paging. The flag is cleared only in mHandler on success, so
		// after a failed request the next load also starts from page 1.
		if (classifyHasChange) {
			CURRENT_PAGE = 1;
		}
		params.add("page", CURRENT_PAGE);
		params.add("limit", PAGESIZE);
		// 排序方式，1，距离最近， 2人气，3，评价，7，价格从低到高，8，价格从高到低
		params.add("order", order);
		params.add("distance", mDistance);
		// The coordinates come from saved preferences, not a live fix, and are sent as decimal
		// strings.
		params.add("lat",
				String.valueOf(PreferencesHelper.getCurrentLatitude()));
		params.add("lng",
				String.valueOf(PreferencesHelper.getCurrentLongitude()));
		params.add("city", PreferencesHelper.getCity());
		api("getShopList", params, new ShopListInfo(), mHandler);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.rl_all_classify:// 商户分类弹出框
			// Dismisses any open instance first, so the popup is shown freshly anchored below the
			// tapped bar.
			if (all_classify_popupWindow != null) {
				all_classify_popupWindow.dismiss();
			}
			v.setBackgroundResource(R.drawable.iv_left_press_bg);
			iv_all_classify.setImageResource(R.drawable.pull_up);
			all_classify_popupWindow.showAsDropDown(v, 0, 0);
			// Restores the bar's background and arrow however the popup closes.
			all_classify_popupWindow.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					v.setBackgroundResource(R.drawable.iv_left_notpress);
					iv_all_classify.setImageResource(R.drawable.push_down);
				}
			});
			// On the first open nothing is selected yet, so it highlights index 1 and its first
			// sub-entry, matching the default type "美食".
			if (firstSelectItem < 0) {
				firstSelectItem = 1;
			}
			if (secondSelectItem < 0) {
				secondSelectItem = 0;
			}
			// Index 0 ("全部") has no sub-categories, so the second list is hidden for it.
			if (firstSelectItem > 0) {
				lv_second_select.setVisibility(View.VISIBLE);
				laodSecondStage();
			} else if (firstSelectItem == 0) {
				lv_second_select.setVisibility(View.GONE);
			}
			first_adapter.setSelectItem(firstSelectItem);
			first_adapter.setList(firstClassifyList);
			lv_first_select.setAdapter(first_adapter);
			break;
		case R.id.rl_all_city:
			v.setBackgroundResource(R.drawable.iv_left_press_bg);
			iv_all_city.setImageResource(R.drawable.pull_up);
			whole_city_popupWindow.showAsDropDown(v, 0, 0);
			whole_city_popupWindow.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					v.setBackgroundResource(R.drawable.iv_left_notpress);
					iv_all_city.setImageResource(R.drawable.push_down);
				}
			});
			break;
		case R.id.rl_least_distance:
			v.setBackgroundResource(R.drawable.iv_left_press_bg);
			iv_least_distance.setImageResource(R.drawable.pull_up);
			least_distance_popupWindow.showAsDropDown(v, 0, 0);
			least_distance_popupWindow
					.setOnDismissListener(new OnDismissListener() {

						@Override
						public void onDismiss() {
							v.setBackgroundResource(R.drawable.iv_left_notpress);
							iv_least_distance
									.setImageResource(R.drawable.push_down);
						}
					});
			// The adapter is recreated on each open. distanceSelectItem restores the highlight,
			// and the popup's item listener uses this same adapter instance.
			distanceAdapter = new DistanceAdapter(this);
			distanceAdapter.setList(distanceList);
			if (distanceSelectItem != -1)
				distanceAdapter.setSelectItem(distanceSelectItem);
			lv_least_distance_popup.setAdapter(distanceAdapter);
			break;

		default:
			break;
		}
	}

	/**
	 * Loads the sub-categories of firstSelectItem into the right-hand list. It requires
	 * firstSelectItem of 1 or more, because index 0 has no entry in secondClassify. For example,
	 * index 1 reads secondClassify.get(0) under the key "美食".
	 */
	private void laodSecondStage() {
		if (second_adapter == null) {
			second_adapter = new ShopIndustryTwoAdapter(this);
		}
		second_adapter.setList(secondClassify.get(firstSelectItem - 1).get(
				firstClassify[firstSelectItem]));
		second_adapter.setSelectItem(secondSelectItem);
		lv_second_select.setAdapter(second_adapter);
	}

	/**
	 * Builds the two-column category popup once. Its item listeners change the filters, and only a
	 * final choice triggers a request.
	 */
	private void initAllClassifyPopupWindow() {
		View view_middle = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_all_classify_layout, null);
		lv_first_select = (ListView) view_middle.findViewById(R.id.listView);
		lv_second_select = (ListView) view_middle.findViewById(R.id.listView2);
		all_classify_popupWindow = new PopupWindow(view_middle,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		View view2 = view_middle.findViewById(R.id.view1);
		// Alpha 180 of 255 makes the area below the lists a dimmed overlay, and tapping it closes
		// the popup.
		view2.getBackground().setAlpha(180);

		view2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 弹出框消失，同时恢复按钮的显示
				iv_all_classify.setImageResource(R.drawable.push_down);
				rl_all_classify.setBackgroundResource(R.drawable.iv_left_notpress);
				all_classify_popupWindow.dismiss();
			}
		});
		all_classify_popupWindow.setContentView(view_middle);
		all_classify_popupWindow.setFocusable(true);
		all_classify_popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that, together with outside-touchable, taps outside the
		// popup and the back key dismiss it.
		all_classify_popupWindow.setBackgroundDrawable(new BitmapDrawable());
		all_classify_popupWindow
				.setAnimationStyle(R.style.AnimationProgramContentpop);
		/** 第一级的点击事件 **/
		lv_first_select.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Picking a first-level entry only updates state and shows its second level; no
				// request is sent until a sub-entry is picked, except for "全部".
				firstSelectItem = position;
				type = firstClassifyList.get(position);
				first_adapter.setSelectItem(position);
				first_adapter.notifyDataSetInvalidated();
				lv_second_select.setVisibility(View.VISIBLE);
				// The highlight starts on the first sub-entry, which the second-level listener
				// treats as the whole category.
				secondSelectItem = 0;
				// "全部" clears both type and subType to "", closes the popup and reloads from page
				// 1 at once.
				if (position == 0) {
					firstSelectItem = 0;
					secondSelectItem = 0;
					subType = type = "";
					tv_all_classify.setText("全部");
					all_classify_popupWindow.dismiss();
					classifyHasChange = true;
					// 全部类别，二级没有
					getShopList();
				} else {
					// 显示第二级
					laodSecondStage();
				}
			}
		});
		/** 第二级的点击事件 **/
		lv_second_select.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				secondSelectItem = position;
				// Looks up the sub-category name with the same offset of one as laodSecondStage.
				subType = secondClassify.get(firstSelectItem - 1).get(
						firstClassify[firstSelectItem]).get(secondSelectItem);
				second_adapter.setSelectItem(position);
				second_adapter.notifyDataSetInvalidated();
				all_classify_popupWindow.dismiss();
				// Position 0 labels the bar with the first-level name, while other positions show
				// the sub-category name.
				tv_all_classify.setText(position == 0 ? type : subType);
				classifyHasChange = true;
				getShopList();
			}
		});

	}

	/** 初始化全城距离弹出框 **/
	private void initAllCityPopupWindow() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_all_city_layout, null);
		mJuli_im2 = (ImageButton) view.findViewById(R.id.imageButton2);
		mJuli_im3 = (ImageButton) view.findViewById(R.id.imageButton3);
		mJuli_im4 = (ImageButton) view.findViewById(R.id.imageButton4);
		mJuli_im5 = (ImageButton) view.findViewById(R.id.imageButton5);
		mJuli_im2.setOnClickListener(changeDistanceClickListener);
		mJuli_im3.setOnClickListener(changeDistanceClickListener);
		mJuli_im4.setOnClickListener(changeDistanceClickListener);
		mJuli_im5.setOnClickListener(changeDistanceClickListener);
		whole_city_popupWindow = new PopupWindow(view,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Highlights the button matching the current code: "1" is the 1km button, "2" 2km, "3" 5km
		// and "4" the whole-city button.
		if (mDistance.equals("1")) {
			mJuli_im2.setBackgroundResource(R.drawable.juli_press_1km);
		} else if (mDistance.equals("2")) {
			mJuli_im3.setBackgroundResource(R.drawable.juli_press_2km);
		} else if (mDistance.equals("3")) {
			mJuli_im4.setBackgroundResource(R.drawable.juli_press_5km);
		} else if (mDistance.equals("4")) {
			mJuli_im5.setBackgroundResource(R.drawable.juli_press_quancheng);
		}

		View view2 = view.findViewById(R.id.view1);
		view2.getBackground().setAlpha(180);

		view2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				iv_all_city.setImageResource(R.drawable.push_down);
				rl_all_city.setBackgroundResource(R.drawable.iv_left_notpress);
				whole_city_popupWindow.dismiss();
			}
		});
		whole_city_popupWindow.setContentView(view);
		whole_city_popupWindow.setFocusable(true);
		whole_city_popupWindow.setOutsideTouchable(true);
		whole_city_popupWindow.setBackgroundDrawable(new BitmapDrawable());
		whole_city_popupWindow
				.setAnimationStyle(R.style.AnimationProgramContentpop);
	}

	/**
	 * Builds the sort popup. Its list adapter is attached only when the bar is tapped in onClick.
	 */
	private void initLeastDistancePopupWindow() {
		View viewpaixu = LayoutInflater.from(this).inflate(
				R.layout.popwindow_least_distance_layout, null);
		lv_least_distance_popup = (ListView) viewpaixu
				.findViewById(R.id.popwindowpaixulistview);
		least_distance_popupWindow = new PopupWindow(viewpaixu,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lv_least_distance_popup.setDividerHeight(0);
		lv_least_distance_popup.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				distanceSelectItem = position;
				tv_least_distance.setText(""
						+ distanceAdapter.getItem(position));
				// Maps the list position to the server order code: 0→"1", 1→"2", 2→"3", 3→"7", and
				// 4 or more→"8", as listed in getShopList.
				order = position == 0 ? "1" : position == 1 ? "2"
						: position == 2 ? "3" : position == 3 ? "7" : "8";
				distanceAdapter.setSelectItem(position);
				distanceAdapter.notifyDataSetInvalidated();
				least_distance_popupWindow.dismiss();
				classifyHasChange = true;
				getShopList();
			}
		});
		least_distance_popupWindow.setContentView(viewpaixu);
		least_distance_popupWindow.setFocusable(true);
		least_distance_popupWindow.setOutsideTouchable(true);
		least_distance_popupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置背景色
		least_distance_popupWindow
				.setAnimationStyle(R.style.AnimationProgramContentpop);
		// 设置弹出窗口出现和消失时的动画
		View view3 = viewpaixu.findViewById(R.id.view2);
		view3.getBackground().setAlpha(180);

		view3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				iv_least_distance.setImageResource(R.drawable.push_down);
				rl_least_distance.setBackgroundResource(R.drawable.iv_left_notpress);
				least_distance_popupWindow.dismiss();
			}
		});
	}

	public int mIndex = -1;
	private boolean classifyHasChange = false;
	/**
	 * Starts at 0, matching the default order "1", so the first sort entry is highlighted before
	 * any pick.
	 */
	private int distanceSelectItem = 0;

	/**
	 * Turns the saved coordinates into Baidu microdegrees and asks MKSearch for the street
	 * address. For example, latitude 31.2 becomes 31200000.
	 */
	private void initLocation() {

		GeoPoint p1 = new GeoPoint(
				(int) (PreferencesHelper.getCurrentLatitude() * 1e6),
				(int) (PreferencesHelper.getCurrentLongitude() * 1e6));

		mSearch = new MKSearch();

		// Only the address callback does work. Every other search callback is required by the
		// interface and left empty.
		mSearch.init(app.mBMapManager, new MKSearchListener() {

			@Override
			public void onGetPoiDetailSearchResult(int arg0, int arg1) {

			}

			@Override
			public void onGetAddrResult(MKAddrInfo res, int error) {

				// Stops the refresh icon's animation whether the lookup succeeded or not.
				iv_bottom_refresh.clearAnimation();

				// A non-zero error code shows "加载失败" in the address bar.
				if (error != 0) {
					String str = String.format("错误号：%d", error);
					tv_bottom_address.setText("加载失败");
				} else {
					Log.e("res", res.type + "");
					if (res.type == MKAddrInfo.MK_GEOCODE) {
						// 地理编码：通过地址检索坐标点
						String strInfo = String.format("纬度：%f 经度：%f",
								res.geoPt.getLatitudeE6() / 1e6,
								res.geoPt.getLongitudeE6() / 1e6);

					}
					if (res.type == MKAddrInfo.MK_REVERSEGEOCODE) {
						// 反地理编码：通过坐标点检索详细地址
						String strInfo = res.strAddr;
						// A null or empty address leaves whatever text the bar already had.
						if (strInfo == null || strInfo.equals("")) {

						} else {
							tv_bottom_address.setText(strInfo);
						}

					}

				}

			}

			@Override
			public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {

			}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult arg0,
					int arg1) {

			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult arg0,
					int arg1) {

			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult arg0,
					int arg1) {

			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult result,
					int iError) {

			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {

			}

			@Override
			public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1,
					int arg2) {

			}
		});

		mSearch.reverseGeocode(p1);
	}

	/**
	 * Sets each distance button to its pressed or normal image, then derives mDistance and the bar
	 * label from the first true flag. For example, (false, true, false, false) gives "2" and
	 * "2KM", and all false gives "4" and "全城".
	 */
	private void controlCityImageButton(boolean pressedOne,
			boolean pressedTwo, boolean pressedThree, boolean pressedFour) {
		mJuli_im2
				.setBackgroundResource(pressedOne ? R.drawable.juli_press_1km
						: R.drawable.juli_normal_1km);
		mJuli_im3
				.setBackgroundResource(pressedTwo ? R.drawable.juli_press_2km
						: R.drawable.juli_normal_2km);
		mJuli_im4
				.setBackgroundResource(pressedThree ? R.drawable.juli_press_5km
						: R.drawable.juli_normal_5km);
		mJuli_im5
				.setBackgroundResource(pressedFour ? R.drawable.juli_press_quancheng
						: R.drawable.juli_normal_quancheng);
		mDistance = pressedOne ? "1" : pressedTwo ? "2" : pressedThree ? "3"
				: "4";
		tv_all_city.setText(pressedOne ? "1KM" : pressedTwo ? "2KM"
				: pressedThree ? "5KM" : "全城");
	}

	private ShopIndustryTwoAdapter second_adapter;

	/** 距离按钮的点击事件 **/
	private View.OnClickListener changeDistanceClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageButton2:
				controlCityImageButton(true, false, false, false);
				break;
			case R.id.imageButton3:
				controlCityImageButton(false, true, false, false);
				break;
			case R.id.imageButton4:
				controlCityImageButton(false, false, true, false);
				break;
			case R.id.imageButton5:
				controlCityImageButton(false, false, false, true);
				break;

			default:
				break;
			}
			whole_city_popupWindow.dismiss();
			classifyHasChange = true;
			getShopList();
		}
	};

	/** 标题栏更多的按钮的点击事件 **/
	private View.OnClickListener add_more_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			rotateAnimation(v, 2);
			int[] location = new int[2];
			// The menu is placed at the button's window position, moved down by its height. For
			// example, a button at (600, 40) with height 96 puts the menu at (600, 136).
			getHeadRightView().getLocationInWindow(location);
			View popupView = View.inflate(MerchantActivity.this,
					R.layout.popup_item, null);
			TextView tv_search = (TextView) popupView
					.findViewById(R.id.tv_search);
			TextView tv_map = (TextView) popupView.findViewById(R.id.tv_map);
			TextView tv_add = (TextView) popupView.findViewById(R.id.tv_add);
			tv_search.setOnClickListener(popUpClickListener);
			tv_map.setOnClickListener(popUpClickListener);
			tv_add.setOnClickListener(popUpClickListener);
			RelativeLayout ll_popup_window = (RelativeLayout) popupView
					.findViewById(R.id.ll_popup_window);
			// Scales only the Y axis from 0 to 1 over 300 ms, so the menu appears to unfold
			// downward.
			ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f,
					0.0f, 1.0f);
			scaleAnimation.setDuration(300);
			add_more_popupWindow = new PopupWindow(popupView,
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			add_more_popupWindow.setFocusable(true);
			add_more_popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// Replaces the BitmapDrawable set just before with a transparent color, which is still
			// a non-null background so outside taps can dismiss the menu.
			Drawable drawable = new ColorDrawable(0);
			add_more_popupWindow.setBackgroundDrawable(drawable);
			int x = location[0];
			int y = location[1] + getHeadRightView().getHeight();

			add_more_popupWindow
					.showAtLocation(v, Gravity.LEFT | Gravity.TOP, x, y);
			add_more_popupWindow.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					rotateAnimation(getHeadRightImageView(), 1);
				}
			});
			ll_popup_window.startAnimation(scaleAnimation);
		}
	};

	/** 标题栏弹出框的点击事件 **/
	private View.OnClickListener popUpClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismissPopupWindow();
			switch (v.getId()) {
			case R.id.tv_search:// 根据商户名搜索
				Bundle b = new Bundle();
				// Unpicked filters fall back to "美食" and "川菜" for the search and map screens;
				// distance uses the codes 1, 2, 3 and 4.
				b.putString("type", firstSelectItem == -1 ? "美食" : type);
				b.putString("subtype", secondSelectItem == -1 ? "川菜"
						: subType);
				b.putString("order", order);
				b.putString("distance", mDistance);// 距离，1，1km，2，2km,3，5km,4,全城
				jumpToActivity(MerchantActivity.this, ShopSearchActivity.class,
						b, false);
				break;
			case R.id.tv_map:// 地图模式
				Bundle bMap = new Bundle();
				bMap.putString("type", firstSelectItem == -1 ? "美食" : type);
				bMap.putString("subtype", secondSelectItem == -1 ? "川菜"
						: subType);
				bMap.putString("order", order);
				bMap.putString("distance", mDistance);
				jumpToActivity(MerchantActivity.this, ShopMapActivity.class,
						bMap, false);
				break;
			case R.id.tv_add:// 发布商户
				// Publishing needs a logged-in user. Otherwise the login screen is opened, with
				// "CommodityActivity" as the follow-up target and the current type.
				if (isUserLogin()) {
					Bundle bC = new Bundle();
					Log.e("type=", type);
					bC.putString("type", type);
					jumpToActivity(MerchantActivity.this,
							CommodityActivity.class, bC, false);
				} else {
					Bundle bD = new Bundle();
					bD.putString("intent", "CommodityActivity");
					bD.putString("type", type);
					showToastMsg("登录后才可以发布商户");
					jumpToActivity(MerchantActivity.this, LoginActivity.class,
							bD, false);
				}
				break;
			}
		}
	};

	/**
	 * 消除添加更多的弹出框
	 */
	private void dismissPopupWindow() {
		// The field is cleared after dismissal, and add_more_listener builds a fresh menu on each
		// tap.
		if (add_more_popupWindow != null) {
			add_more_popupWindow.dismiss();
			add_more_popupWindow = null;
		}
	}

	/**
	 * Receives replies from the api call in getShopList. The loading dialog is closed for every
	 * message, including ones that fall through to default.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoadingDialog();
			switch (msg.what) {
			// 222 carries the parsed ShopListInfo, while 221 and 224 are both handed to
			// listRequestFailed.
			case 222:
				ShopListInfo info = (ShopListInfo) msg.obj;
				// Page 1 replaces the list and may show the empty page, while later pages append
				// to the existing group and end the load-more state.
				if (CURRENT_PAGE == 1) {
					shopList.clear();
					shopList.addAll(info.my_shop_list);
					if (shopList.size() == 0) {
						setEmptyImageView(R.drawable.no_data);
						setEmptyText("暂无数据");
						mEmptyLayout.showEmpty();
					} else {
						mEmptyLayout.showContentView();
						adapter.setGroup(shopList);
						lv_shop.onRefreshComplete();// 完成刷新
					}
				} else {
					shopList.addAll(info.my_shop_list);
					adapter.setGroup(shopList);
					lv_shop.onLoadMoreComplete();
				}
				// Reset only after a successful reply, so the next refresh or load-more uses the
				// page number that CURRENT_PAGE holds.
				classifyHasChange = false;
				break;
			case 221:
			case 224:
				listRequestFailed(lv_shop);
				break;

			default:
				break;
			}
		}
	};
	private final static int LOAD_DATA_FINISH = 10;// 加载数据完成
	private final static int REFRESH_DATA_FINISH = 11;// 刷新数据完成

	/**
	 * Equals 1, so both branches of onActivityResult check the same request code and differ only
	 * by result code.
	 */
	private final static int REQUESTCODE = 1;
}
