/*
 * Shows the signed-in user's own main posts, replies and shop reviews as three tabs that share one
 * list view. A tab click sets currentType, resets CURRENT_PAGE to 1, moves the underline and swaps
 * the adapter. getPasteList then calls the endpoint for that tab, and mHandler either replaces the
 * tab's Group (page 1) or appends to it. The active tab is tracked twice, in currentType and in
 * "1"/"0" tags on the three underline images, so both must be changed together. Tapping a row
 * opens a post detail screen or a shop comment screen.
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
import com.lorsarix.ac.models.networkmodels.my.MyDianpingInfo;
import com.lorsarix.ac.models.networkmodels.my.MyHuifuInfo;
import com.lorsarix.ac.models.networkmodels.my.MyTieziInfo;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.view.CustomListView;
import com.lorsarix.lorsarix.control.MyDianpingAdapter;
import com.lorsarix.lorsarix.control.MyHuifuAdapter;
import com.lorsarix.lorsarix.control.MyTieZiAdapter;
import com.lorsarix.lorsarix.model.Group;
import com.lorsarix.lorsarix.utils.VerifyTool;
import com.lorsarix.lorsarix.view.EmptyLayout;

/**
 * 我的帖子，回复，点评
 */
public class MyTieZiActivity extends BaseListActivity
		implements
			View.OnClickListener,
			AdapterView.OnItemClickListener,EmptyLayout.OnReLoadListener {
	/**
	 * Read by getPasteList to pick the endpoint, by mHandler to cast msg.obj, and by onItemClick
	 * to pick the adapter.
	 */
	private int currentType = 1;// 主贴：1,回复：2,点评：3
	private TextView tv_first_header, tv_second_header, tv_third_header;
	private ImageView iv_left, iv_middle, iv_right;
	private CustomListView lv;
	private MyTieZiAdapter tieZiAdapter;
	private MyHuifuAdapter huiFuAdapter;
	private MyDianpingAdapter dianPingAdapter;
	private Group<MyTieziInfo> tieZiList;
	private Group<MyHuifuInfo> huiFuList;
	private Group<MyDianpingInfo> dianPingList;

	/**
	 * Used only by the main-post tab. It is reset whenever page 1 arrives and set once a later
	 * page returns fewer than PAGESIZE items.
	 */
	private boolean isAllDataHasLoad = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_zhangxin_layout);
		initDataAndLayout(true);
	}

	@Override
	protected void initDatas() {
		this.tieZiAdapter = new MyTieZiAdapter(MyTieZiActivity.this,10086);
		this.huiFuAdapter = new MyHuifuAdapter(MyTieZiActivity.this);
		this.dianPingAdapter = new MyDianpingAdapter(MyTieZiActivity.this);
		this.tieZiList = new Group<MyTieziInfo>();
		this.huiFuList = new Group<MyHuifuInfo>();
		this.dianPingList = new Group<MyDianpingInfo>();
	}

	@Override
	protected void initViews() {
		setHeadTitle("帖子");
		goBack();
		setSecondHeadTitle("主帖", "回帖", "点评");
		tv_first_header = (TextView) findViewById(R.id.tv_first_header);
		tv_second_header = (TextView) findViewById(R.id.tv_second_header);
		tv_third_header = (TextView) findViewById(R.id.tv_third_header);
		iv_left = (ImageView) findViewById(R.id.iv_bottom_orange_line_one);
		iv_middle = (ImageView) findViewById(R.id.iv_bottom_orange_line_two);
		iv_right = (ImageView) findViewById(R.id.iv_bottom_orange_line_three);
		lv = (CustomListView) findViewById(R.id.zhangxin_listview);
		// The empty layout wraps the list so empty, error and content states can replace it in
		// place.
		mEmptyLayout = new EmptyLayout(context, lv);
		// 设置初始化状态
		switchBottomLineCondition("1", "0", "0");
	}

	@Override
	protected void initListeners() {
		tv_first_header.setOnClickListener(this);
		tv_second_header.setOnClickListener(this);
		tv_third_header.setOnClickListener(this);
		lv.setOnItemClickListener(this);
		lv.setOnRefreshListener(this);
		lv.setOnLoadListener(this);
		mEmptyLayout.setOnReLoadListener(this);
		// Starts on the main-post adapter to agree with the initial tags.
		lv.setAdapter(tieZiAdapter);
	}

	/**
	 * Exactly one argument should be "1". onClick treats the image tagged "1" as the active tab
	 * and the source of the underline animation.
	 */
	private void switchBottomLineCondition(String left, String middle,
			String right) {
		this.iv_left.setTag(left);
		this.iv_middle.setTag(middle);
		this.iv_right.setTag(right);
	}

	@Override
	protected void executeAsynTaskForList() {
			getPasteList();
	}

	@Override
	public void onClick(View v) {
		// The third argument of startMyAnimation is the target tab index minus the source index,
		// with left, middle and right as 0, 1 and 2. For example, moving from right (2) to left
		// (0) gives -2.
		switch (v.getId()) {
			case R.id.tv_first_header :
				currentType = 1;
				// Clicking the tab that is already active does nothing, so it neither reloads nor
				// clears the list.
				if (!iv_left.getTag().equals("1")) {
					CURRENT_PAGE = 1;
					// Clears before the request so old rows from an earlier visit to this tab are
					// not kept when page 1 arrives empty.
					tieZiList.clear();
					if (iv_middle.getTag().equals("1")) {
						startMyAnimation(iv_middle, iv_left, -1);
					} else if (iv_right.getTag().equals("1")) {
						startMyAnimation(iv_right, iv_left, -2);
					}
					switchBottomLineCondition("1", "0", "0");
					this.lv.setAdapter(tieZiAdapter);
					executeAsynTaskForList();
				}
				break;
			case R.id.tv_second_header :
				currentType = 2;
				if (!iv_middle.getTag().equals("1")) {
					CURRENT_PAGE = 1;
					huiFuList.clear();
					if (iv_left.getTag().equals("1")) {
						startMyAnimation(iv_left, iv_middle, 1);
					} else if (iv_right.getTag().equals("1")) {
						startMyAnimation(iv_right, iv_middle, -1);
					}
					switchBottomLineCondition("0", "1", "0");
					this.lv.setAdapter(huiFuAdapter);
					executeAsynTaskForList();
				}
				break;
			case R.id.tv_third_header :
				currentType = 3;
				if (!iv_right.getTag().equals("1")) {
					CURRENT_PAGE = 1;
					dianPingList.clear();
					if (iv_left.getTag().equals("1")) {
						startMyAnimation(iv_left, iv_right, 2);
					} else if (iv_middle.getTag().equals("1")) {
						startMyAnimation(iv_middle, iv_right, 1);
					}
					switchBottomLineCondition("0", "0", "1");
					this.lv.setAdapter(dianPingAdapter);
					executeAsynTaskForList();
				}
				break;
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The loading dialog is dismissed for every message, success or failure.
			dismissLoadingDialog();
			switch (msg.what) {
				// 222 carries the parsed model in msg.obj, and its type must match the current tab
				// for the cast below.
				case 222 :// 获取列表
					mEmptyLayout.getEmptyView().setVisibility(View.GONE);
					lv.setVisibility(View.VISIBLE);
					if (currentType == 1) {
						MyTieziInfo model = (MyTieziInfo) msg.obj;
						// Page 1 replaces the list, and later pages append to it. An empty first
						// page shows the no-data image instead of rows.
						if (CURRENT_PAGE == 1) {
							isAllDataHasLoad = false;
							if (model.list.size() == 0) {
								setEmptyImageView(R.drawable.no_data);
								mEmptyLayout.showEmpty();
							} else {
								tieZiList.clear();
								tieZiList.addAll(model.list);
								tieZiAdapter.setGroup(tieZiList);
							}
							lv.onRefreshComplete();
						} else {
							mEmptyLayout.showContentView();
							// Once a short page has been seen, further load-more responses are
							// dropped. For example, if PAGESIZE were 10 and page 3 returned 4
							// rows, the next load-more would only show the toast.
							if (isAllDataHasLoad) {
								showToastMsg("没有更多信息了");
							} else {
								tieZiList.addAll(model.list);
								tieZiAdapter.setGroup(tieZiList);
								// 不足一页说明已到最后一页
								if (model.list.size() < PAGESIZE) {
									isAllDataHasLoad = true;
								}
							}
							lv.onLoadMoreComplete();
						}
					} else if (currentType == 2) {
						MyHuifuInfo model = (MyHuifuInfo) msg.obj;
						if (CURRENT_PAGE == 1) {
							if (model.list.size() == 0) {
								setEmptyImageView(R.drawable.no_data);
								mEmptyLayout.showEmpty();
							} else {
								huiFuList.clear();
								huiFuList.addAll(model.list);
								huiFuAdapter.setGroup(huiFuList);
							}
							lv.onRefreshComplete();
						} else {
							mEmptyLayout.showContentView();
							// Reply and review tabs append every later page without the
							// end-of-data check used for main posts.
							huiFuList.addAll(model.list);
							huiFuAdapter.setGroup(huiFuList);
							lv.onLoadMoreComplete();
						}
					} else if (currentType == 3) {
						MyDianpingInfo model = (MyDianpingInfo) msg.obj;
						if (CURRENT_PAGE == 1) {
							if (model.list.size() == 0) {
								setEmptyImageView(R.drawable.no_data);
								mEmptyLayout.showEmpty();
							} else {
								dianPingList.clear();
								dianPingList.addAll(model.list);
								dianPingAdapter.setGroup(dianPingList);
							}
							lv.onRefreshComplete();
						} else {
							mEmptyLayout.showContentView();
							dianPingList.addAll(model.list);
							dianPingAdapter.setGroup(dianPingList);
							lv.onLoadMoreComplete();
						}
					}

					break;
				// Both failure codes show the error view and let the base class finish the list's
				// refresh or load state.
				case 221 :
				case 224 :
					mEmptyLayout.showError();
					listRequestFailed(lv);
					break;
			}
		};
	};

	/*
	 * 用户名为邮箱时传 email，否则传 mobile，并附带对应密码
	 */
	private void getPasteList() {
		RequestParameters params = new RequestParameters();
		// Credentials are sent with every page request: the user name goes under "email" when
		// VerifyTool accepts it as an email address, otherwise under "mobile".
		params.add(VerifyTool.isEmail(getCurrentUserName()) ? "email" : "mobile",
				getCurrentUserName());
		params.add("pas", getCurrentUserPW());
		params.add("url_page", CURRENT_PAGE);
		params.add("page_size", PAGESIZE);
		// The fresh model instance tells api which type to parse the response into before it is
		// posted to mHandler.
		if (currentType == 1) {
			api("getMyMainPasteList", params, new MyTieziInfo(), this.mHandler);
		} else if (currentType == 2) {
			api("getMyReplyPasteList", params, new MyHuifuInfo(),
					this.mHandler);
		} else if (currentType == 3) {
			api("getMyDianPingList", params, new MyDianpingInfo(),
					this.mHandler);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent instanceof ListView) {
			// position counts header views, so they are subtracted. With one header, position 1
			// maps to adapter item 0.
			int headerCount = ((ListView) parent).getHeaderViewsCount();
			int realPosition = position - headerCount;
			// Rows outside 0..count-1, such as headers or footers, are ignored by the range check
			// below.
			int realTotalCount = currentType == 1
					? tieZiAdapter.getCount()
					: currentType == 2
							? huiFuAdapter.getCount()
							: currentType == 3 ? dianPingAdapter.getCount() : 0;
			if (realPosition >= 0 && realPosition < realTotalCount) {
				if (currentType == 1 || currentType == 2) {
					String type = "";
					String paste_id = "";
					String reply_content = "";
					if (currentType == 1) {
						MyTieziInfo info = (MyTieziInfo) tieZiAdapter
								.getItem(realPosition);
						type = info.getType();
						paste_id = info.getPaste_id();
					} else {
						MyHuifuInfo info = (MyHuifuInfo) huiFuAdapter
								.getItem(realPosition);
						type = info.getType();
						paste_id = info.getPaste_id();
						reply_content = info.getContent();
					}
					Bundle b = new Bundle();
					b.putString("id",paste_id);
					if (currentType == 2) {// 回复页面带入内容
						b.putString("reply_content",reply_content);
					}
					// type must be numeric text, because Integer.parseInt throws
					// NumberFormatException otherwise.
					b.putInt("type", Integer.parseInt(type));
					// Every recognised code (1 to 8) opens the same detail activity with the same
					// bundle. Any other code opens nothing.
					if (type.equals("1") || type.equals("2")
							|| type.equals("5")) {// 公告
						  jumpToActivity(MyTieZiActivity.this,AnnouncementDetailActivity.class,b,false);
					} else if (type.equals("3") || type.equals("7")
							|| type.equals("8")) {// 跳蚤，拼车，宠物
						jumpToActivity(MyTieZiActivity.this,AnnouncementDetailActivity.class,b,false);
					} else if (type.equals("4")) {// 活动
						jumpToActivity(MyTieZiActivity.this,AnnouncementDetailActivity.class,b,false);
					} else if (type.equals("6")) {// 随拍
						jumpToActivity(MyTieZiActivity.this,AnnouncementDetailActivity.class,b,false);
					}
				} else if (currentType == 3) {
					// Reviews open the shop's comment screen, keyed only by shopid.
					MyDianpingInfo info = (MyDianpingInfo) dianPingAdapter.getItem(realPosition);
					Bundle b = new Bundle();
					b.putString("shopid", info.getShopid());
					jumpToActivity(MyTieZiActivity.this,ShopCommentActivity.class,b,false);
					}
			}
		}
	}

	/**
	 * Registered as the empty layout's reload callback in initListeners. Its body is empty, so a
	 * reload tap sends no request from this class.
	 */
	@Override
	public void onReLoad() {
	}
}
