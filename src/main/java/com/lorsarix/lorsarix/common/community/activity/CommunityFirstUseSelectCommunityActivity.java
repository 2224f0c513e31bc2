/*
 * Lets the user pick a community, either from a paged list of nearby or same-city communities or
 * from keyword search results, and then sends them on according to login state and how the screen
 * was opened. List loads, searches, the registration check and the switch all report back as
 * messages to one handler. That handler decides what a reply means from currentType, which each
 * request sets just before it starts. Tapping a community stores its index in pressPosition; for a
 * logged-in user the registration check runs first, and only a "joined" answer leads to a switch.
 * Search keywords are saved to a local history table and offered again when the search box gains
 * focus.
 */
package com.lorsarix.lorsarix.common.community.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.lorsarix.ac.R;
import com.lorsarix.ac.control.forum.HistoryCommunityAdapter;
import com.lorsarix.ac.model.database.PersistentSynUtils;
import com.lorsarix.ac.models.CommonReturnDataInfo;
import com.lorsarix.ac.models.localmodels.history.HistoryCommunity;
import com.lorsarix.ac.models.networkmodels.community.CommunityInfo;
import com.lorsarix.ac.network.conveying.BaseHttpRequestListener;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.IParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.view.CustomListView;
import com.lorsarix.lorsarix.activity.BaseListActivity;
import com.lorsarix.lorsarix.activity.LoginActivity;
import com.lorsarix.lorsarix.activity.MainTabActivity;
import com.lorsarix.lorsarix.control.CommunityAdapter;
import com.lorsarix.lorsarix.model.Group;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.utils.VerifyTool;
import com.lorsarix.lorsarix.view.EmptyLayout;

/**
 * 首次使用选择社区 【首次使用，切换社区，注册页面选择社区，浏览全部社区】
 *
 */
public class CommunityFirstUseSelectCommunityActivity extends BaseListActivity
		implements OnItemClickListener {
	/**
	 * Main list of nearby or city communities, backed by adapter_ren and group_ren; it supports
	 * pull-to-refresh and load-more through this activity's listeners.
	 */
	private CustomListView lv_search_record;
	private LinearLayout ll_community_list;
	private ListView lv_history;
	private TextView tv_clearhistory;
	private EditText et_search_key_word;
	/**
	 * adapter_ren feeds the main list and adapter_search feeds the search result list; which one
	 * is visible decides where pressPosition points.
	 */
	private CommunityAdapter adapter_ren, adapter_search;
	private HistoryCommunityAdapter communitt_search_adapter;
	/**
	 * Recent search keywords, shared by the focus listener, the clear-history button and the
	 * search reply handler; each of them clears it before refilling, because the loader only
	 * appends.
	 */
	private Group<HistoryCommunity> mHistoryCommunityList = new Group<HistoryCommunity>();
	private CustomListView clv_search_record;
	private Group<CommunityInfo> group_ren, group_search;
	private RelativeLayout rl_search;
	private ImageView iv_select_community_first;
	private LinearLayout ll_search_history;
	private LinearLayout ll_community_search_list;
	private TextView tv_cancel;
	/**
	 * Read once from the "select_community_source" extra and used after a successful switch to
	 * choose between finishing, opening the main tabs, or broadcasting to the all-communities
	 * screen.
	 */
	private int source = 0;// 判断从哪里进来的，0 首次进入，1 切换进来的，2 浏览全部社区进来的
	private int currentType = 0;// 1 获取定位成功的社区列表 2 定位失败去后台获取 3 搜索社区 4
								// 判断用户是否在该社区注册过，根据拿到的dataCode，再去判断切换社区 5 直接切换社区
	private int getCommunityFlag = 0;// 1 切换城市后重新加载列表 2 刷新或加载更多时使用，需要判断CURRENT_PAGE

	/**
	 * Adapter index of the last tapped community, kept so the asynchronous registration reply can
	 * look the same item up again in adapter_ren or adapter_search.
	 */
	private int pressPosition = 0;
	// 判断是否在搜索状态
	private boolean isSearchMode = false;
	/**
	 * Static flag, true from initDatas until onDestroy, so other code can tell whether this screen
	 * currently exists.
	 */
	public static boolean isAlive = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_neighbor_search_layout);
		initDataAndLayout(true);
	}

	@Override
	protected void initDatas() {
		// The receiver listens for the same action this screen itself broadcasts before leaving,
		// so any build or switch success closes it.
		IntentFilter intentFilter = new IntentFilter(
				"build_community_success");
		registerReceiver(receiver, intentFilter);
		group_ren = new Group<CommunityInfo>();
		group_search = new Group<CommunityInfo>();
		communitt_search_adapter = new HistoryCommunityAdapter(this);
		adapter_ren = new CommunityAdapter(this, false, true);
		adapter_search = new CommunityAdapter(this, false, true);
		// Defaults to 0, the first-use flow, when the caller passes no source.
		source = getIntent().getIntExtra("select_community_source", 0);
		isAlive = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the header each time the screen returns, because the city picker opened from
		// the header can change the stored city.
		setLeftHeadTitle(PreferencesHelper.getCity());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initDatas; the receiver stays active for the whole life
		// of the activity.
		unregisterReceiver(receiver);
		isAlive = false;
	}

	@Override
	protected void initViews() {
		setLeftHeadTitle(PreferencesHelper.getCity());
		bindHeadLeftButton(R.drawable.title_push_down, new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						CommunityFirstUseSelectCommunityActivity.this,
						CommunitySelectCityActivity.class);
				// The result comes back in onActivityResult, which reloads the list only for the
				// expected result code.
				startActivityForResult(intent, 0);
			}
		});
		setHeadTitle("选择社区");
		bindHeadRightButton(R.drawable.add_more, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Building a community requires login; otherwise the login screen is opened with a
				// marker naming the build screen as the next destination.
				if (!isUserLogin()) {
					showToastMsg("请先登录");
					Bundle b = new Bundle();
					b.putString("intent", "CommunityFirstUseBuildCommunityActivity");
					jumpToActivity(CommunityFirstUseSelectCommunityActivity.this,
							LoginActivity.class, b, false);
				} else {
					Intent intent = new Intent(
							CommunityFirstUseSelectCommunityActivity.this,
							CommunityFirstUseBuildCommunityActivity.class);
					startActivityForResult(intent, 0);
				}
			}
		});
		et_search_key_word = (EditText) findViewById(R.id.et_search_key_word);
		lv_search_record = (CustomListView) findViewById(R.id.lv_search_record);
		lv_history = (ListView) findViewById(R.id.lv_history);
		iv_select_community_first = (ImageView) findViewById(R.id.iv_select_community_first);
		ll_community_list = (LinearLayout) findViewById(R.id.ll_community_list);
		ll_search_history = (LinearLayout) findViewById(R.id.ll_search_history);
		ll_community_search_list = (LinearLayout) findViewById(R.id.ll_community_search_list);
		clv_search_record = (CustomListView) findViewById(R.id.clv_search_record);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		rl_search = (RelativeLayout) findViewById(R.id.rl_search);
		tv_clearhistory = (TextView) findViewById(R.id.tv_clearhistory);
		// The guide overlay appears only while the preference equals 1; dismissing it writes 0, so
		// it shows once.
		if (PreferencesHelper.getInt("FirstStartNumber") == 1) {
			showltDialog();
		}
		// mEmptyLayout wraps the main list here, but searchCommunity later replaces it with one
		// wrapping the search list, and from then on empty-state calls act on the search list.
		mEmptyLayout = new EmptyLayout(context, lv_search_record);

	}

	@Override
	protected void initListeners() {
		lv_search_record.setAdapter(adapter_ren);

		et_search_key_word.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The hint is stored in the view tag while focused and put back on focus loss, so
				// the losing branch relies on the tag already set by an earlier focus gain.
				EditText _v = (EditText) v;
				// On losing focus the box shrinks back to wrap_content, is centered, and the main
				// list replaces both search panels.
				if (hasFocus == false) {
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					_v.setLayoutParams(lp);
					rl_search.setGravity(Gravity.CENTER_HORIZONTAL);
					_v.setHint(_v.getTag().toString());
					ll_search_history.setVisibility(View.GONE);
					ll_community_search_list.setVisibility(View.GONE);
					ll_community_list.setVisibility(View.VISIBLE);
				} else {
					Log.e("点击了ET", "0");
					// On gaining focus the box stretches to full width, the hint is hidden, and
					// the keyword history is reloaded and shown in place of the main list.
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					_v.setLayoutParams(lp);
					String hint = _v.getHint().toString();
					_v.setTag(hint);
					_v.setHint("");
					tv_cancel.setVisibility(View.VISIBLE);
					ll_community_list.setVisibility(View.GONE);
					ll_community_search_list.setVisibility(View.GONE);
					ll_search_history.setVisibility(View.VISIBLE);
					mHistoryCommunityList.clear();
					getDistincHistoryCommunity();
					communitt_search_adapter.setGroup(mHistoryCommunityList);
				}
			}
		});
		et_search_key_word
				.setOnEditorActionListener(new OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						// Triggers on the keyboard's search action, or on a hardware Enter key
						// when a key event is supplied.
						if (actionId == EditorInfo.IME_ACTION_SEARCH
								|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
							searchCommunityEntrance();
							handled = true;
						}
						return handled;
					}
				});
		iv_select_community_first.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch hides the overlay image and is consumed, so it does not reach the
				// views underneath.
				iv_select_community_first.setVisibility(View.GONE);
				return true;
			}
		});
		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_cancel.setVisibility(View.GONE);
				et_search_key_word.setText("");
				// Turning focusability off drops focus from the box, which fires the focus-loss
				// branch and restores the normal layout; turning it back on keeps the box
				// tappable.
				et_search_key_word.setFocusable(false);
				et_search_key_word.setFocusable(true);
				et_search_key_word.setFocusableInTouchMode(true);
				ll_search_history.setVisibility(View.GONE);
				ll_community_search_list.setVisibility(View.GONE);
				ll_community_list.setVisibility(View.VISIBLE);

			}
		});
		// 点击社区
		lv_search_record.setOnItemClickListener(this);
		// 搜索社区列表item的点击事件
		clv_search_record.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (parent instanceof ListView) {
					int headerCount = ((ListView) parent).getHeaderViewsCount();
					// Header views count in the adapter position; with one header, a tap at
					// position 1 becomes item 0, and taps on headers or footers fall outside the
					// range and are ignored.
					int realPosition = position - headerCount;
					if (realPosition >= 0
							&& realPosition < adapter_search.getCount()) {
						CommunityInfo community = (CommunityInfo) adapter_search
								.getItem(realPosition);
						pressPosition = realPosition;
						// Same flow as the main list's onItemClick, except the item is taken from
						// adapter_search.
						PreferencesHelper.setInt("account_chang_and_no_ruzhu_record", 0);
						// 判断是否注册了社区，如果有社区id的情况才进行下面的操作
						if (!MainTabActivity.hasBuild) {
							//如果用户未登陆，则跳转直接到MainTabActivity，查看社区动态
							//如果用户已经登陆，那么则判断是否在该社区注册过
							if (isUserLogin()) {
								// A logged-in user is first checked for membership; the reply
								// arrives in the handler as type 4, which reads pressPosition
								// back.
								getRuZhuCommunity(community.getId());
							} else {
								Bundle b=new Bundle();
								b.putSerializable("community", community);
								jumpToActivity(CommunityFirstUseSelectCommunityActivity.this,
										MainTabActivity.class, b, true);
							}
						} else {
							if (isUserLogin()) {
								getRuZhuCommunity(community.getId());
							} else {
								// Not logged in, but the main tabs already exist: this broadcast
								// closes this screen and any other listener, and the community is
								// handed over via action_all_community_click.
								Intent intent = new Intent(
										"build_community_success");
								sendBroadcast(intent);

								Intent intent05 = new Intent("action_all_community_click");
								intent05.putExtra("community", community);
								if (source == 2) {
									intent05.putExtra(
											"select_community_source",
											source);
								}
								sendBroadcast(intent05);
								finish();
							}
						}
					}
				}
			}
		});
		// Refresh and load-more callbacks reach executeAsynTaskForList, presumably through the
		// base list activity, which also owns CURRENT_PAGE and PAGESIZE.
		lv_search_record.setOnRefreshListener(this);
		lv_search_record.setOnLoadListener(this);
		lv_history.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 隐藏键盘
				closeInput();
				// Tapping a history entry searches for it directly; unlike typed searches, it does
				// not add a new history row.
				searchCommunity(((HistoryCommunity) communitt_search_adapter.getItem(position))
						.getHistoryCommunityName());
			}
		});
		tv_clearhistory.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empties the table first, then the in-memory list, so the adapter shows nothing
				// at once without querying again.
				dropHistoryCommunity();
				mHistoryCommunityList.clear();
				communitt_search_adapter.setGroup(mHistoryCommunityList);
			}
		});
		lv_history.setAdapter(communitt_search_adapter);

	}

	@Override
	protected void executeAsynTaskForList() {
		// Flag 2 makes the handler look at CURRENT_PAGE: page 1 replaces the list, later pages are
		// appended.
		getCommunityFlag = 2;
		// A stored latitude of 0 is treated as having no location fix, so the city-based list is
		// requested instead.
		if (PreferencesHelper.getCurrentLatitude() != 0) {
			getCommunityListForLocationSuccess();
		} else {
			getCommunityListForLocationFailed();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent instanceof ListView) {
			int headerCount = ((ListView) parent).getHeaderViewsCount();
			int realPosition = position - headerCount;
			// Position mapping and branches match the search list's listener, but use adapter_ren.
			if (realPosition >= 0 && realPosition < adapter_ren.getCount()) {
				CommunityInfo community = (CommunityInfo) adapter_ren.getItem(realPosition);
				pressPosition = realPosition;
				PreferencesHelper.setInt("account_chang_and_no_ruzhu_record", 0);
				// 判断是否注册了社区，如果有社区id的情况才进行下面的操作
				if (!MainTabActivity.hasBuild) {
					if (isUserLogin()) {
						getRuZhuCommunity(community.getId());
					} else {
						Bundle b=new Bundle();
						b.putSerializable("community", community);
						jumpToActivity(CommunityFirstUseSelectCommunityActivity.this,
								MainTabActivity.class, b, true);
					}
				} else {
					if (isUserLogin()) {
						getRuZhuCommunity(community.getId());
					} else {
						Intent intent = new Intent(
								"build_community_success");
						sendBroadcast(intent);

						Intent intent05 = new Intent("action_all_community_click");
						intent05.putExtra("community", community);
						if (source == 2) {
							intent05.putExtra("select_community_source",
									source);
						}
						sendBroadcast(intent05);
						finish();
					}
				}
			}
		}
	}

	/**
	 * 接收广播，如果建社区成功进行关闭操作
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Compares the action with the constant on the left, so an intent without an action
			// simply does not match.
			if ("build_community_success".equals(intent
					.getAction())) {
				finish();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this result code triggers a reload; other results from the city picker or the build
		// screen leave the list as it is.
		if (resultCode == 11111122) {
			// Starts again from page 1 with flag 1, so the reply replaces the whole list for the
			// newly chosen city.
			CURRENT_PAGE = 1;
			getCommunityFlag = 1;
			if (PreferencesHelper.getCurrentLatitude() != 0) {
				getCommunityListForLocationSuccess();
			} else {
				getCommunityListForLocationFailed();
			}
		}
	}

	private void showltDialog() {
		final AlertDialog mDialog = new AlertDialog.Builder(context).create();
		mDialog.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_guide, null);
		// The view is installed after show(), so the inflated guide replaces the dialog's standard
		// content, and the window is then stretched to fill the screen.
		mDialog.show();
		mDialog.setContentView(view);
		mDialog.getWindow().setGravity(Gravity.TOP);
		mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		view.findViewById(R.id.rl_guide).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						// Reset only when the user taps the guide; leaving by other means keeps
						// the value at 1, so the guide shows again next time.
						PreferencesHelper.setInt("FirstStartNumber", 0);
					}
				});

	}

	// ==============================================网络请求开始=================================================
	/**
	 * 定位失败 获取列表
	 */
	private void getCommunityListForLocationFailed() {
		// Goes through the generic api() helper, which is expected to post replies to mHandler
		// like the httpApi requests do.
		currentType = 2;
		RequestParameters params = new RequestParameters();
		params.add("url_page", CURRENT_PAGE);// 列表需要
		params.add("page_size", PAGESIZE);
		params.add("city_id", PreferencesHelper.getCityId());
		// Always filters by the chosen city id, since there are no coordinates to sort by.
		api("getCommunityListForLocationFailed", params, new CommunityInfo(), mHandler);
	}

	/**
	 * 定位成功 获取列表
	 */
	private void getCommunityListForLocationSuccess() {
		currentType = 1;
		RequestParameters params = new RequestParameters();
		params.add("lat", PreferencesHelper.getCurrentLatitude() + "");
		params.add("lng", PreferencesHelper.getCurrentLongitude() + "");
		Log.e("PreferencesHelper.getLocationCity()   PreferencesHelper.getCity()",
				PreferencesHelper.getLocationCity()	+ PreferencesHelper.getCity());
		// city_id is sent only when the chosen city differs from the located one; for example,
		// located in one city but browsing another, the request carries the browsed city's id
		// along with the coordinates.
		if (!PreferencesHelper.getLocationCity().equals(
				PreferencesHelper.getCity())) {
			params.add("city_id", PreferencesHelper.getCityId());
		}
		params.add("url_page", CURRENT_PAGE);// 列表需要
		params.add("page_size", PAGESIZE);
		httpApi.getCommunityList(params, new CommunityInfo(),
				new BaseHttpRequestListener() {
					@Override
					public void onComplete(IParseable data, String message) {
						super.onComplete(data, message);
						// Success posts 222 with the parsed CommunityInfo, and every failure posts
						// 221 with a text for the toast; the same pattern holds for search and
						// switch.
						sendHandlerMsg(222, data, mHandler);
					}

					@Override
					public void onError(IParseable data, int errorCode,
							String message) {
						super.onError(data, errorCode, message);
						sendHandlerMsg(221,
								((BaseJsonParseable) data).mStateDescription,
								mHandler);
					}

					@Override
					public void onNetworkUnavailable(String message) {
						super.onNetworkUnavailable(message);
						sendHandlerMsg(221,
								getString(R.string.network_unavailable),
								mHandler);
					}
				});

	}

	/**
	 * 搜索社区
	 * 
	 * @param name
	 */
	private void searchCommunity(String name) {
		currentType = 3;
		// A search always asks for the first page; the search list has no load-more path here.
		CURRENT_PAGE = 1;
		// Rebinding the adapter and empty layout to the search list on each search points later
		// empty-state handling at this list.
		clv_search_record.setAdapter(adapter_search);
		mEmptyLayout = new EmptyLayout(context, clv_search_record);
		RequestParameters params = new RequestParameters();
		params.add("lat", PreferencesHelper.getCurrentLatitude() + "");
		params.add("lng", PreferencesHelper.getCurrentLongitude() + "");
		params.add("key", name);
		params.add("city_id", PreferencesHelper.getCityId());
		params.add("url_page", CURRENT_PAGE);// 列表需要
		params.add("page_size", PAGESIZE);// 列表需要
		httpApi.searchCommunityList(params, new CommunityInfo(),
				new BaseHttpRequestListener() {
					@Override
					public void onComplete(IParseable data, String message) {
						super.onComplete(data, message);
						sendHandlerMsg(222, data, mHandler);
					}

					@Override
					public void onError(IParseable data, int errorCode,
							String message) {
						super.onError(data, errorCode, message);
						sendHandlerMsg(221,
								((BaseJsonParseable) data).mStateDescription,
								mHandler);
					}

					@Override
					public void onNetworkUnavailable(String message) {
						super.onNetworkUnavailable(message);
						sendHandlerMsg(221,
								getString(R.string.network_unavailable),
								mHandler);
					}
				});
	}

	/*
	 * 调用搜索的方法，设置历史记录
	 */
	private void searchCommunityEntrance() {
		// Blank or whitespace-only input shows a prompt and sends nothing.
		if (TextUtils.isEmpty(et_search_key_word.getText().toString().trim())) {
			showToastMsg("请输入社区名称");
		} else {
			closeInput();
			searchCommunity(et_search_key_word.getText().toString().trim());
			HistoryCommunity historyCommunity = new HistoryCommunity();
			historyCommunity.setHistoryCommunityName(et_search_key_word
					.getText().toString().trim());
			// The keyword is stored before the reply arrives, and the type 3 reply reloads
			// history, so the new entry appears even when nothing is found.
			PersistentSynUtils.addModel(historyCommunity);
		}
	}

	/**
	 * 查询最近的8条记录
	 */
	private void getDistincHistoryCommunity() {
		// Returns at most 8 distinct names ordered by descending id, that is, newest first, and
		// appends them to mHistoryCommunityList without clearing it.
		Cursor cursor = PersistentSynUtils
				.execRawQuery(
						"select distinct historyCommunityName from historyCommunity order by id desc limit 8",
						null);
		while (cursor.moveToNext()) {
			HistoryCommunity mHistoryCommunity = new HistoryCommunity();
			mHistoryCommunity
					.setHistoryCommunityName(cursor.getString(0));
			mHistoryCommunityList.add(mHistoryCommunity);
			Log.e("搜索记录", cursor.getString(0));
		}
		// The cursor is closed only after the loop finishes normally.
		cursor.close();
	}

	/**
	 * 删除所有的搜索历史记录
	 */
	private void dropHistoryCommunity() {
		String sql = String.format(" delete from historyCommunity WHERE id !=''");
		// Removes the search history table's rows; the caller clears the in-memory list
		// separately.
		PersistentSynUtils.execSQL(sql);
	}

	/**
	 * 判断用户是否在该社区注册过，根据拿到的dataCode，再去判断切换社区
	 * 
	 * @param forum_id
	 */
	private void getRuZhuCommunity(String forum_id) {
		currentType = 4;
		RequestParameters params = new RequestParameters();
		// The login name is sent under "email" when VerifyTool recognises it as an email address
		// and under "mobile" otherwise, together with the stored password.
		params.add(VerifyTool.isEmail(getCurrentUserName()) ? "email" : "mobile", getCurrentUserName());
		params.add("pas", getCurrentUserPW());
		params.add("forum_id", forum_id);
		// The reply is a CommonReturnDataInfo whose data code decides, in the handler, between
		// switching ("1") and navigating without switching ("0").
		api("getIfEnterCommunity", params, new CommonReturnDataInfo(), mHandler);
	}

	/**
	 * 注册社区后相当于切换社区，切换社区的方法
	 */
	private void changeCommunity(final CommunityInfo info) {
		// Uses the same credential keys as the registration check; the community's id is the
		// forum_id.
		currentType = 5;
		RequestParameters params = new RequestParameters();
		params.add(VerifyTool.isEmail(getCurrentUserName()) ? "email" : "mobile", getCurrentUserName());
		params.add("pas", getCurrentUserPW());
		params.add("forum_id", info.getId());
		showZShequLogoDialog("社区切换中");
		httpApi.changeEnterCommunity(params, new BaseJsonParseable(),
				new BaseHttpRequestListener() {
					@Override
					public void onComplete(IParseable data, String message) {
						super.onComplete(data, message);
						// On success the handler gets the CommunityInfo passed in, not the server
						// reply, so type 5 stores the tapped community's own name and id.
						sendHandlerMsg(222, info, mHandler);
					}

					@Override
					public void onError(IParseable data, int errorCode,
							String message) {
						super.onError(data, errorCode, message);
						sendHandlerMsg(221,
								((BaseJsonParseable) data).mStateDescription,
								mHandler);
					}

					@Override
					public void onNetworkUnavailable(String message) {
						super.onNetworkUnavailable(message);
						sendHandlerMsg(221,
								getString(R.string.network_unavailable),
								mHandler);
					}
				});
	}

	// ==============================================网络请求结束=================================================

	// ==============================================handler开始=================================================
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every reply first dismisses the loading dialog, whatever its type.
			dismissLoadingDialog();
			switch (msg.what) {
			// Errors only show the message and stop the list's refresh and load-more indicators;
			// currentType stays as it was.
			case 221:
			case 224:
				showToastMsg(msg.obj + "");
				lv_search_record.onRefreshComplete();
				lv_search_record.onLoadMoreComplete();
				break;
			case 222:
				// currentType is read when the reply arrives, so it reflects the request started
				// most recently.
				if (currentType == 3) {
					// History is reloaded here because searchCommunityEntrance has just added the
					// keyword.
					mHistoryCommunityList.clear();
					getDistincHistoryCommunity();
					communitt_search_adapter.setGroup(mHistoryCommunityList);
					CommunityInfo info = (CommunityInfo) msg.obj;
					group_search.clear();
					group_search.addAll(info.list);
					// With no results the history panel stays visible and only a toast is shown.
					if (group_search.size() == 0) {
						showToastMsg("未搜到社区");
					} else {
						// Clearing the text and dropping focus fires the focus-loss branch; the
						// lines after it then show the result panel in place of the main list.
						et_search_key_word.setText("");
						et_search_key_word.setFocusable(false);
						et_search_key_word.setFocusable(true);
						et_search_key_word.setFocusableInTouchMode(true);
						ll_search_history.setVisibility(View.GONE);
						ll_community_list.setVisibility(View.GONE);
						ll_community_search_list.setVisibility(View.VISIBLE);
						adapter_search.setGroup(group_search);
					}
				} else if (currentType == 1 || currentType == 2) {
					CommunityInfo info = (CommunityInfo) msg.obj;
					// After a city change the list is always replaced, whatever CURRENT_PAGE
					// holds.
					if (getCommunityFlag == 1) {// 切换城市后重新加载
						group_ren.clear();
						group_ren.addAll(info.list);
						if (group_ren.size() == 0) {
							setEmptyImageView(R.drawable.search_no_key);
							setEmptyText("暂无数据");
							mEmptyLayout.showEmpty();
						} else {
							mEmptyLayout.getEmptyView().setVisibility(View.GONE);
							lv_search_record.setVisibility(View.VISIBLE);
							adapter_ren.setGroup(group_ren);
						}
					} else if (getCommunityFlag == 2) {// 刷新或加载更多
						Log.e("CURRENT_PAGE", CURRENT_PAGE + "");
						if (CURRENT_PAGE == 1) {
							group_ren.clear();
							group_ren.addAll(info.list);
							if (group_ren.size() == 0) {
								setEmptyImageView(R.drawable.search_no_key);
								setEmptyText("暂无数据");
								mEmptyLayout.showEmpty();
							} else {
								mEmptyLayout.getEmptyView().setVisibility(
										View.GONE);
								lv_search_record.setVisibility(View.VISIBLE);
								adapter_ren.setGroup(group_ren);
							}
						} else {
							// Appending a later page keeps earlier items, so the empty view
							// appears only if every page so far was empty; an empty later page
							// leaves the list unchanged.
							group_ren.addAll(info.list);
							if (group_ren.size() == 0) {
								setEmptyImageView(R.drawable.search_no_key);
								setEmptyText("暂无数据");
								mEmptyLayout.showEmpty();
							} else {
								mEmptyLayout.getEmptyView().setVisibility(
										View.GONE);
								lv_search_record.setVisibility(View.VISIBLE);
								adapter_ren.setGroup(group_ren);
							}
						}
					}
					// Both indicators are stopped after any list reply, even when getCommunityFlag
					// is 0 and the list was not touched.
					lv_search_record.onRefreshComplete();
					lv_search_record.onLoadMoreComplete();
				} else if (currentType == 4) {// 判断是否注册过社区
					// A non-matching payload ends the type 4 handling without navigation.
					if (!(msg.obj instanceof CommonReturnDataInfo)) {
						lv_search_record.onRefreshComplete();
						lv_search_record.onLoadMoreComplete();
						break;
					}
					CommonReturnDataInfo info=(CommonReturnDataInfo)msg.obj;
					if(info.getDataCode().equals("1")){//已注册过,执行切换社区
						CommunityInfo communityInfo;
						// The search panel being hidden means the tap came from the main list, so
						// pressPosition indexes adapter_ren; otherwise it indexes adapter_search.
						if (ll_community_search_list.getVisibility() == View.GONE) {
							communityInfo = (CommunityInfo) adapter_ren.getItem(pressPosition);
						} else {
							communityInfo = (CommunityInfo) adapter_search.getItem(pressPosition);
						}
						changeCommunity(communityInfo);
					}else if(info.getDataCode().equals("0")){//没有注册过
						// Before the main tabs exist, an unregistered user is just taken there
						// with the community to browse; nothing is switched on the server.
						if (!MainTabActivity.hasBuild) {// 首次进入,主界面还没有
							Bundle b = new Bundle();
							b.putSerializable("community", (CommunityInfo) ((ll_community_search_list.getVisibility() == View.GONE)?adapter_ren.getItem(pressPosition):adapter_search.getItem(pressPosition)));
							jumpToActivity(CommunityFirstUseSelectCommunityActivity.this, MainTabActivity.class, b, true);
							break;
						}
						//跳转社区动态页面
						Intent intent = new Intent(
								"build_community_success");
						sendBroadcast(intent);

						Intent intent05 = new Intent("action_all_community_click");
						CommunityInfo	communityInfo = (CommunityInfo) ((ll_community_search_list.getVisibility() == View.GONE)?adapter_ren.getItem(pressPosition):adapter_search.getItem(pressPosition));
						intent05.putExtra("community", communityInfo);
						if (source == 2) {
							intent05.putExtra("select_community_source", source);
						}
						sendBroadcast(intent05);
						finish();
					}
				} else if (currentType == 5) {// 切换社区
					// Stores the new current community for the rest of the app before deciding
					// where to go.
					CommunityInfo mCommunityInfo = (CommunityInfo)msg.obj;
					// 修改当前社区id
					PreferencesHelper
							.setCurrentCommunity(mCommunityInfo.getName());
					PreferencesHelper.setCurrentCommunityId(mCommunityInfo
							.getId());
					// Source 1 notifies the main screen through broadcasts; source 0 also records
					// the community as last entered and opens the main tabs; source 2 broadcasts
					// with source 2 but no community extra.
					if (source == 1) {// 首页切换社区回调
						Intent intent0 = new Intent(
								"build_community_success");
						sendBroadcast(intent0);
						Intent intent = new Intent(
								"action_change_community_from_select_community");
						sendBroadcast(intent);
						finish();
					} else if (source == 0) {// 首次启动进入到切换社区的页面
						PreferencesHelper.setLastEnterCommunity(mCommunityInfo.getName());
						PreferencesHelper.setLastEnterCommunityId(mCommunityInfo.getId());
						jumpToActivity(MainTabActivity.class, true);
					} else if (source == 2) {// 浏览全局社区回调
						Intent intent0 = new Intent(
								"build_community_success");
						sendBroadcast(intent0);
						Intent intent = new Intent(
								"action_all_community_click");
						intent.putExtra("select_community_source", 2);
						sendBroadcast(intent);
					}
					// Every source ends here, so the screen is always closed after a successful
					// switch.
					finish();
				}
				break;
			}
		}
	};
}
