/*
 * Shows the signed-in user's saved posts or saved shops in one paged list, with two tabs to switch
 * between them. In initDatas the "title" extra sets currentType to 1 for collection mode or 2
 * otherwise, and initViews reads the same extra again for the heading. A tab click sets actionType
 * and resets CURRENT_PAGE, then executeAsynTaskForList calls getCollectionList, which posts a
 * request whose response comes back to mHandler. mHandler fills tieZiList or shopList and their
 * adapters. onItemClick reads the tapped row from the active adapter and opens a detail screen.
 */
package com.lorsarix.lorsarix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.activity.shop.ShopDetailActivity;
import com.lorsarix.ac.control.my.MyCollectPasteAdapter;
import com.lorsarix.ac.models.networkmodels.my.MyShouCangShopInfo;
import com.lorsarix.ac.models.networkmodels.my.MyShouCangTieZiInfo;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.view.CustomListView;
import com.lorsarix.lorsarix.community.activity.activity.CommunityActivityDetailActivity;
import com.lorsarix.lorsarix.community.flea.activity.CommunityFleaDetailActivity;
import com.lorsarix.lorsarix.community.randomshot.activity.CommunityRandomShotDetailAcitivity;
import com.lorsarix.lorsarix.control.MyShouCangShopAdapter;
import com.lorsarix.lorsarix.model.Group;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.utils.VerifyTool;
import com.lorsarix.lorsarix.view.EmptyLayout;

/**
 * 我的收藏与历史：帖子，商户
 */
public class MyShouCangAndHistoryActivity extends BaseListActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener {
	private int currentType = 0;// 收藏：1,历史：2
	private TextView tv_left, tv_right;
	private ImageView iv_left, iv_right;
	private CustomListView lv;
	
	/**
	 * Each tab has its own adapter and backing group, so a tab switch swaps the adapter on lv and
	 * rows of the two model types never mix.
	 */
	private MyCollectPasteAdapter tieZiAdapter;
	private Group<MyShouCangTieZiInfo> tieZiList = new Group<MyShouCangTieZiInfo>();

	private MyShouCangShopAdapter shopAdapter;
	private Group<MyShouCangShopInfo> shopList = new Group<MyShouCangShopInfo>();
	
	private int actionType = 1;//1 贴子 2 商户
	/**
	 * Kept from initDatas so initViews can read the "title" extra again, and both methods need the
	 * intent to carry that extra.
	 */
	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_zhangxin_layout);
		initDataAndLayout( false);
	}

	@Override
	protected void initDatas() {
		this.tieZiAdapter = new MyCollectPasteAdapter(
				MyShouCangAndHistoryActivity.this);
		this.shopAdapter = new MyShouCangShopAdapter(
				MyShouCangAndHistoryActivity.this);
		bundle = getIntent().getExtras();
		// Only an exact match of the title extra gives collection mode 1, and any other title
		// gives 2.
		currentType = bundle.getString("title").equals("收藏") ? 1 : 2;
	}

	@Override
	protected void initViews() {
		setHeadTitle(bundle.getString("title").equals("收藏")
				? "收藏"
				: "历史");
		goBack();
		changeSecondHeaderTwo();
		setSecondHeadTitleTwo("帖子", "商户");
		tv_left = (TextView) findViewById(R.id.tv_first_header);
		tv_right = (TextView) findViewById(R.id.tv_third_header);
		iv_left = (ImageView) findViewById(R.id.iv_bottom_orange_line_one);
		iv_right = (ImageView) findViewById(R.id.iv_bottom_orange_line_three);
		lv = (CustomListView)findViewById(R.id.zhangxin_listview);
		// A tag of "1" marks the active underline and onClick tests these tags, so the post tab
		// starts selected to match actionType 1.
		iv_left.setTag("1");
		iv_right.setTag("0");
		mEmptyLayout = new EmptyLayout(context, lv);
	}

	@Override
	protected void initListeners() {
		tv_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		lv.setOnItemClickListener(this);
		lv.setOnRefreshListener(this);
		lv.setOnLoadListener(this);
	}

	@Override
	protected void executeAsynTaskForList() {
		getCollectionList();
	}

	/**
	 * onClick relies on these tags, not on actionType, to tell whether a tab is already showing.
	 */
	private void switchBottomLineCondition(String left, String right) {
		this.iv_left.setTag(left);
		this.iv_right.setTag(right);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_first_header :
				actionType = 1;
				CURRENT_PAGE = 1;
				// A tap on the tab already marked "1" neither animates nor reloads. The last
				// argument of startMyAnimation is the tab step, -1 when moving from the right tab
				// back to the left.
				if (!iv_left.getTag().equals("1")) {
					startMyAnimation(iv_right, iv_left, -1);
					switchBottomLineCondition("1", "0");
					executeAsynTaskForList();
				}
				break;
			case R.id.tv_third_header :
				actionType = 2;
				CURRENT_PAGE = 1;
				if (!iv_right.getTag().equals("1")) {
					startMyAnimation(iv_left, iv_right, 1);
					switchBottomLineCondition("0", "1");
					executeAsynTaskForList();
				}
				break;
		}
	}

	/**
	 * Receives the response to the request posted by getCollectionList. Codes 221 and 224 both end
	 * in listRequestFailed, and 222 carries the parsed model in msg.obj.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 221 :
				case 224 :
					listRequestFailed(lv);
					break;
				case 222 :// 获取列表
					// actionType and the runtime type of msg.obj must both match, so a late
					// response for the tab the user has just left is dropped instead of being cast
					// to the wrong model.
					if (actionType == 1 && msg.obj instanceof MyShouCangTieZiInfo) {
						MyShouCangTieZiInfo model = (MyShouCangTieZiInfo) msg.obj;
						// The adapter is attached only on page 1, because a tab switch always
						// resets CURRENT_PAGE to 1, and later pages keep the adapter already on
						// lv.
						if (CURRENT_PAGE == 1) {
							lv.setAdapter(tieZiAdapter);
						}
						if (CURRENT_PAGE == 1) {
							// Page 1 replaces the group while later pages append to it. For
							// example, page 1 with 10 rows then page 2 with 4 rows leaves 14 rows.
							// Refresh or load-more completion is signalled either way.
							if (model.list.size() == 0) {
								setEmptyImageView(R.drawable.no_data);
								mEmptyLayout.showEmpty();
							} else {
								mEmptyLayout.showContentView();
								tieZiList.clear();
								tieZiList.addAll(model.list);
								tieZiAdapter.setGroup(tieZiList);
							}
							lv.onRefreshComplete();
						} else {
							tieZiList.addAll(model.list);
							tieZiAdapter.setGroup(tieZiList);
							lv.onLoadMoreComplete();
						}
					} else if (actionType == 2 && msg.obj instanceof MyShouCangShopInfo) {
						// Same page-1-versus-append logic as the post branch, applied to shopList
						// and shopAdapter.
						MyShouCangShopInfo model = (MyShouCangShopInfo) msg.obj;
						if (CURRENT_PAGE == 1) {
							lv.setAdapter(shopAdapter);
						}
						if (CURRENT_PAGE == 1) {
							if (model.list.size() == 0) {
								setEmptyImageView(R.drawable.no_data);
								mEmptyLayout.showEmpty();
							} else {
								mEmptyLayout.showContentView();
								shopList.clear();
								shopList.addAll(model.list);
								shopAdapter.setGroup(shopList);
							}
							lv.onRefreshComplete();
						} else {
							shopList.addAll(model.list);
							shopAdapter.setGroup(shopList);
							lv.onLoadMoreComplete();
						}
					}

					break;
			}
		};
	};

	/*
	 * 仅在收藏页请求：用户名为邮箱时传 email，否则传 mobile，并附带对应密码
	 */
	private void getCollectionList() {
		if (currentType == 1) {
			RequestParameters params = new RequestParameters();
			params.add(VerifyTool.isEmail(getCurrentUserName()) ? "email" : "mobile",
					getCurrentUserName());
			params.add("pas", getCurrentUserPW());
			params.add("url_page", CURRENT_PAGE);
			params.add("page_size", PAGESIZE);
			if (actionType == 2) {
				// Only the shop list sends the stored latitude and longitude, converted to
				// strings.
				params.add("lat",PreferencesHelper.getCurrentLatitude() + "");
				params.add("lng", PreferencesHelper.getCurrentLongitude()+"");
				api("getShopCollectList", params, new MyShouCangShopInfo(),
						this.mHandler);
			} else if (actionType == 1) {
				api("getPasteCollectList", params, new MyShouCangTieZiInfo(),
						this.mHandler);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent instanceof ListView) {
			// Positions from the list include its header rows, so with one header, position 3
			// becomes adapter row 2. Rows outside 0..count-1, such as headers or a footer, are
			// ignored.
			int headerCount = ((ListView) parent).getHeaderViewsCount();
			int realPosition = position - headerCount;
			if (realPosition >= 0 &&
					realPosition < (actionType == 1
							? tieZiAdapter.getCount()
							: shopAdapter.getCount())) {
				Bundle b = new Bundle();
				if (actionType == 1) {
					MyShouCangTieZiInfo info = (MyShouCangTieZiInfo) tieZiAdapter
							.getItem(realPosition);
					// The type string picks the screen. 1, 2 and 5 are passed on as those
					// integers, 3, 7 and 8 as text labels, and 4 and 6 open their own screens with
					// only the id. Any other type opens nothing.
					String type = info.getType();
					b.putString("id", info.getId());
					if (type.equals("1") || type.equals("2") || type.equals("5")){
						b.putInt("type", type.equals("1")
								? 1
								: type.equals("2") ? 2 : 5);
						jumpToActivity(MyShouCangAndHistoryActivity.this, AnnouncementDetailActivity.class,b,false);
					}else if(type.equals("3") || type.equals("7") || type.equals("8")){
						b.putString("type", type.equals("3")
								? "跳蚤"
								: type.equals("7") ? "拼车" : "宠物");
						jumpToActivity(MyShouCangAndHistoryActivity.this, CommunityFleaDetailActivity.class,b,false);
					}else if(type.equals("4")){//活动
						jumpToActivity(MyShouCangAndHistoryActivity.this, CommunityActivityDetailActivity.class,b,false);
					}else if(type.equals("6")){//随拍
						jumpToActivity(MyShouCangAndHistoryActivity.this, CommunityRandomShotDetailAcitivity.class,b,false);
					}
				}else if(actionType == 2){//收藏商户
					// Shops are passed under the key "shopid" rather than "id".
					MyShouCangShopInfo info = (MyShouCangShopInfo)shopAdapter.getItem(realPosition);
					b.putString("shopid", info.getId());
					jumpToActivity(MyShouCangAndHistoryActivity.this, ShopDetailActivity.class,b,false);
				}
			}
		}
	}
}
