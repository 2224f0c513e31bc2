/*
 * Lists community random-shot posts in a pull-to-refresh grid, loading one page at a time from a
 * server endpoint named by the url argument. Three fields describe the current request. page is
 * the 1-based page number. flag is 0 for a first load or reset, 1 for a header refresh and 2 for a
 * footer load-more. tag records which list is selected: 0 or 2 for "videoList", 1 for
 * "videoListRound". Callers set these fields before generateData. mHandler reads them when the
 * reply arrives to decide whether to clear the list, which spinner to stop, and whether to take
 * back a page increment. A popup anchored to the expand bar switches between the two lists.
 * Tapping an item opens the detail screen for a result.
 */
package com.lorsarix.lorsarix.community.randomshot.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.ac.utils.JsonIParse;
import com.lorsarix.lorsarix.activity.AnnouncementDetailActivity;
import com.lorsarix.lorsarix.activity.BaseListActivity;
import com.lorsarix.lorsarix.activity.SelectCommunityActivity;
import com.lorsarix.lorsarix.community.randomshot.control.CommunityRandomShotAdapter;
import com.lorsarix.lorsarix.community.randomshot.model.CommunityRandomShotInfo;
import com.lorsarix.lorsarix.model.Group;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.utils.Utils;
import com.lorsarix.lorsarix.view.PullToRefreshView;

import org.json.JSONArray;

public class CommunityRandomShotActivity extends BaseListActivity implements
		AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {
	private CommunityRandomShotAdapter adapter;
	/**
	 * The same Group object is handed to the adapter, so grid positions index straight into this
	 * list.
	 */
	private Group<CommunityRandomShotInfo> list;
	private GridView mGridView;
	private LinearLayout ll_random_expand;
	private ImageView iv_random_expand;
	private PullToRefreshView ptfv;
	/**
	 * Window coordinates of the expand bar, filled once in initListeners and used to offset the
	 * popup.
	 */
	private int[] location = new int[2];
	private int ll_expand_height;
	private int ll_expand_width;
	/**
	 * Sent as page_size on every request.
	 */
	private int limit = 10;
	private int page = 1;
	/** 判断是那种刷新 **/
	private int flag = 0;
	/** 帖子列表 Tag标示 **/
	private int tag = 0;
	/** popuWindow控件 **/
	private PopupWindow popupWindow;
	/** popuWindow控件 **/
	private PopupWindow add_more_popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_random_shot_layout);
		initDataAndLayout(true);
	}

	@Override
	protected void initDatas() {
		adapter = new CommunityRandomShotAdapter(this);
		list = new Group<CommunityRandomShotInfo>();
		generateData("videoList");
	}

	/**
	 * Sends the current city id, current community id, page size and page number to the endpoint
	 * named by url. The reply arrives in mHandler, so page and flag must already describe this
	 * request.
	 */
	private void generateData(String url) {
		RequestParameters param = new RequestParameters();
		param.add("city_id", PreferencesHelper.getCityId());
		param.add("forum_id", PreferencesHelper.getCurrentCommunityId());
		param.add("page_size", "" + limit);
		param.add("url_page", "" + page);
		api(url,
				param,
				new BaseJsonParseable(), mHandler);
	}

	@Override
	protected void initViews() {
		goBack();
		mGridView = (GridView) this.findViewById(R.id.gridview);
		ptfv = (PullToRefreshView) findViewById(R.id.pull_refresh);
		ll_random_expand = (LinearLayout) this
				.findViewById(R.id.ll_random_expand);
		iv_random_expand = (ImageView) this
				.findViewById(R.id.iv_random_expand);
		bindHeadTitleButton("随拍", R.drawable.title_push_down,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showPopupWindow();

					}
				});
		bindHeadRightButton(R.drawable.write, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isLoginPublish(null,
						CommunityRandomShotPublishActivity.class, 1, 6);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is also used by onItemClick. Whatever the result code, this goes back to
		// the first page of the default list with a plain reload.
		if (requestCode == 1) {
			page = 1;
			flag = 0;
			tag = 0;
			generateData("videoList");
		}
	}

	@Override
	protected void initListeners() {
		// These two measurements, together with location, position the popup, and ll_expand_height
		// also becomes the popup's height.
		ll_expand_height = Utils.getHeight(ll_random_expand, 0);
		ll_expand_width = Utils.getHeight(ll_random_expand, 1);
		ll_random_expand.getLocationInWindow(location);
		iv_random_expand.setOnClickListener(popupListener);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(this);
		ptfv.setOnFooterRefreshListener(this);
		ptfv.setOnHeaderRefreshListener(this);
	}

	@Override
	protected void executeAsynTaskForList() {
	}

	/** 获取Popu点击事件 **/
	private android.view.View.OnClickListener popupListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The same button toggles the popup. Closing it also nulls the field, so the next tap
			// builds a fresh window.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				rotateAnimation(v, 1);
				popupWindow = null;
			} else {
				initPopuptWindow();
				rotateAnimation(v, 2);
				// Shows the popup below the expand bar, offset by the bar's window position plus
				// its width across and minus its height down.
				popupWindow
						.showAsDropDown(
								ll_random_expand,
								location[0] + ll_expand_width,
								location[1]
										- ll_expand_height);
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle b = new Bundle();
		// The position indexes list directly because the adapter was given this same list object.
		b.putString("id", list.get(position).getId());
		b.putInt("type", 6);
		jumpToActivityOnResult(AnnouncementDetailActivity.class, 1, b, false);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissLoadingDialog();
			switch (msg.what) {
			// On error codes 221 and 224, the spinner for the running refresh is stopped and a
			// footer page++ is undone; the list stays as it was. 225 means the community was removed.
			case 221:
				showToastMsg((String) msg.obj);
				if (flag == 2) {
					page--;
				}
				complete();
				break;
			case 222:
				// Code 222 is a successful reply. Its "data" array holds the posts for the
				// requested page.
				BaseJsonParseable result = (BaseJsonParseable) msg.obj;
				JSONArray array = result.getJSONArray(result.message, "data");
				// An empty page beyond the first stops the footer spinner and keeps the current
				// rows. page is stepped back only when it is above 2. For example, page 3 becomes
				// 2, while page 2 stays 2.
				if (array.length() == 0 && page > 1) {
					page = page > 2 ? page - 1 : page;
					ptfv.onFooterRefreshComplete();
					showToastMsg(getString(R.string.no_load_info));
					break;
				} else if (array.length() == 0) {
					switch (flag) {
					case 0:
						showToastMsg(getString(R.string.no_tiezi));
						break;
					case 1:
						showToastMsg(getString(R.string.no_load_info));
						break;
					}
					complete();
					list.clear();
					adapter.setGroup(list);
					return;
				}
				System.out.println("FLAG==" + flag);
				// Case 1 falls through into case 0 on purpose. A header refresh shows its toast,
				// then clears the list and stops the header spinner just like an initial load. A
				// footer load (flag 2) keeps the existing rows, so getData appends.
				switch (flag) {
				case 1:
					showToastMsg("刷新完成！");
				case 0:
					list.clear();
					ptfv.onHeaderRefreshComplete();
					break;
				case 2:
					ptfv.onFooterRefreshComplete();
					break;
				}
				getData(array);
				break;
			case 224:
				if (flag == 2) {
					page--;
				}
				complete();
				showToastMsg((String) msg.obj);
				break;
			case 225:
				showToastMsg("本社区已被删除");
				jumpToActivity(SelectCommunityActivity.class, true);
				break;
			}
		}

		// Stops whichever spinner is running for the current flag. flag 0 has no spinner, so
		// nothing is stopped.
		public void complete() {
			switch (flag) {
			case 1:
				ptfv.onHeaderRefreshComplete();
				break;
			case 2:
				ptfv.onFooterRefreshComplete();
				break;
			}
		}

		// Turns each JSON entry into a CommunityRandomShotInfo. ServerAddress.urlSuffix is put in
		// front of the thumbnail and face paths to make full image URLs, and each item is appended
		// to the shared list before the adapter is refreshed.
		private void getData(JSONArray array) {
			for (int i = 0; i < array.length(); i++) {
				CommunityRandomShotInfo info = new CommunityRandomShotInfo();
				info.setViewImageUrl(ServerAddress.urlSuffix
						+ JsonIParse.getJsonArrayString(array, i, "thumbnail"));
				info.setUserImageUrl(ServerAddress.urlSuffix
						+ JsonIParse.getJsonArrayString(array, i, "face"));
				info.setUserSex(JsonIParse.getJsonArrayString(array, i, "sex"));
				info.setUserName(JsonIParse.getJsonArrayString(array, i,
						"user_name"));
				info.setId(JsonIParse.getJsonArrayString(array, i, "id"));
				info.setTop(JsonIParse.getJsonArrayString(array, i, "forum_list_top"));
				info.setEssence(JsonIParse.getJsonArrayString(array, i, "essence"));
				list.add(info);
			}
			adapter.setGroup(list);
		}

	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// page is raised before the request is sent. The handler lowers it again on error codes
		// 221 and 224, so a failed load-more can be retried for the same page.
		page++;
		flag = 2;
		setTagData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		super.onHeaderRefresh(view);
		page = 1;
		flag = 1;
		setTagData();
	}

	/**
	 * Reloads whichever list the popup last selected. tag 0 and tag 2 both use "videoList".
	 */
	public void setTagData() {
		switch (tag) {
		case 0:
			generateData("videoList");
			break;
		case 1:
			generateData("videoListRound");
			break;
		case 2:
			generateData("videoList");
			break;

		}
	}

	/**
	 * Builds a new popup on every open. The last constructor argument makes it focusable, and its
	 * height matches the expand bar.
	 */
	protected void initPopuptWindow() {
		// 获取自定义布局文件的视图
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.popupwindow_community_common, null, false);
		// 创建PopupWindow实例,宽度根据内容,高度与展开栏一致,并设置动画
		popupWindow = new PopupWindow(popupWindow_view, WindowManager.LayoutParams.WRAP_CONTENT, ll_expand_height, true);
		popupWindow.setAnimationStyle(R.style.AnimationFade);

		// 自定义view添加触摸事件
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismissPopupwindow();
				return false;
			}

		});
		TextView open = (TextView) popupWindow_view
				.findViewById(R.id.tv_pop_one);
		TextView save = (TextView) popupWindow_view
				.findViewById(R.id.tv_pop_two);
		
		open.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("打开操作");
				// Switches to the "videoListRound" list from page 1 with flag 0, so the reply
				// replaces the current rows instead of appending.
				page = 1;
				flag = 0;
				tag = 1;
				generateData("videoListRound");
				dismissPopupwindow();
			}
		});
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("保存操作");
				// Switches to "videoList" and records tag 2, so later refreshes stay on this list.
				page = 1;
				flag = 0;
				tag = 2;
				generateData("videoList");
				dismissPopupwindow();
			}
		});
	}

	/**
	 * Closes the popup, turns the expand arrow back, and nulls the field so popupListener knows to
	 * build a new one.
	 */
	private void dismissPopupwindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			rotateAnimation(iv_random_expand, 1);
			popupWindow = null;
		}
	}

}
