/*
 * Lists announcements for the current city and community in a grid, ten per request. page holds
 * the page to request, and flag records which action started the request: 0 for the first load or
 * a reload after publishing, 1 for pull-down refresh, 2 for load-more. The shared handler reads
 * flag when the reply arrives to decide whether to replace or append rows and which refresh
 * indicator to close. Tapping an item opens its detail screen, and the right header button opens
 * the publish screen; returning from it reloads page 1.
 */
package com.lorsarix.lorsarix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.community.AnnouncementInfo;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.utils.JsonIParse;
import com.lorsarix.lorsarix.control.AnnouncementAdapter;
import com.lorsarix.lorsarix.model.Group;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.view.PullToRefreshView;

import org.json.JSONArray;

/**
 * 公告页面
 * 
 */
public class AnnouncementActivity extends BaseListActivity implements
		AdapterView.OnItemClickListener {
	private PullToRefreshView ptfv;
	private AnnouncementAdapter adapter;
	/**
	 * page_size is sent to the server and also matches the threshold of 10 that onFooterRefresh
	 * checks before asking for more.
	 */
	private int page = 1, page_size = 10, flag = 0;
	private GridView mGridView;
	private static final int REQUEST_CODE = 1;
	/**
	 * onItemClick indexes list by grid position, so list must be handed to the adapter again after
	 * every change.
	 */
	private Group<AnnouncementInfo> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_annoucement_layout);
		initDataAndLayout(true);
	}

	@Override
	protected void initDatas() {
		adapter = new AnnouncementAdapter(this);
		list = new Group<AnnouncementInfo>();
		generateData("noticeList");
	}

	/**
	 * Callers set page and flag before calling, because the handler reads flag only when the reply
	 * arrives.
	 */
	private void generateData(String method) {
		RequestParameters param = new RequestParameters();
		param.add("city_id", PreferencesHelper.getCityId());
		param.add("url_page", page + "");
		param.add("page_size", page_size + "");
		param.add("forum_id", PreferencesHelper.getCurrentCommunityId());
		api(method, param, new BaseJsonParseable(), mHandler);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showPopupWindow();
		}
	};

	@Override
	protected void initViews() {
		goBack();
		mGridView = (GridView) findViewById(R.id.gridview);
		ptfv = (PullToRefreshView) findViewById(R.id.pull_refresh);
		bindHeadTitleButton("公告", R.drawable.title_push_down, mOnClickListener);
		bindHeadRightButton(R.drawable.write, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putString("community_title",
						AnnouncementActivity.this.getString(R.string.announcement));
				// REQUEST_CODE routes the result back to onActivityResult.
				isLoginPublish(b, AnnouncementPublishActivity.class, REQUEST_CODE,
						1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is never checked, so any return from the publish screen, including a cancel,
		// reloads the first page.
		switch (requestCode) {
		case REQUEST_CODE:// 公告发布成功后
			page = 1;
			flag = 0;
			generateData("noticeList");
			break;
		default:
			break;
		}
	}

	@Override
	protected void initListeners() {
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(this);

		ptfv.setOnHeaderRefreshListener(this);
		ptfv.setOnFooterRefreshListener(this);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		super.onHeaderRefresh(view);
		page = 1;
		// flag 1 makes the reply clear the old rows and close the header indicator.
		flag = 1;
		generateData("noticeList");
	}

	@Override
	protected void executeAsynTaskForList() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle b = new Bundle();
		b.putInt("type", 1);
		// position indexes list directly, so list and the adapter must hold the same order.
		b.putString("id", list.get(position).getId());
		jumpToActivity(AnnouncementActivity.this,
				AnnouncementDetailActivity.class, b, false);

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// This checks the total loaded, not the size of the last page. With 7 items the footer
		// just closes; with 10 items page becomes 2 and the next page is requested.
		if (list.size() >= 10) {
			page++;
			flag = 2;
			generateData("noticeList");
		} else {
			ptfv.onFooterRefreshComplete();
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissLoadingDialog();
			switch (msg.what) {
			case 221:
				showToastMsg((String) msg.obj);
				// A failed load-more steps page back, so the next pull asks for the same page
				// again.
				if (flag == 2 && page > 1) {
					page--;
				}
				complete();
				break;
			case 222:
				BaseJsonParseable baseJson = (BaseJsonParseable) msg.obj;
				JSONArray jsonArray = baseJson.getJSONArray(baseJson.message,
						"data");
				if (jsonArray.length() == 0 && page > 1) {
					// page goes down only when it is above 2. For example, an empty page 3 leaves
					// page at 2, but an empty page 2 leaves page at 2.
					page = page > 2 ? --page : page;
					ptfv.onFooterRefreshComplete();
					showToastMsg(getString(R.string.no_load_info));
					return;
				}
				if (jsonArray.length() == 0) {
					// flag 2 cannot reach this point with page 1, because a footer pull always
					// raises page first.
					switch (flag) {
					case 0:
						showToastMsg(getString(R.string.no_tiezi));
						break;
					case 1:
						showToastMsg("没有刷新到数据。。");
						ptfv.onHeaderRefreshComplete();
						break;
					case 2:

						break;
					}
					return;
				}

				switch (flag) {
				case 1:
					showToastMsg("刷新完成！");
				// case 1 falls through into case 0, so a refresh also clears the old rows before
				// the new ones are added.
				case 0:
					list.clear();
					ptfv.onHeaderRefreshComplete();
					break;
				case 2:
					ptfv.onFooterRefreshComplete();
					break;
				}

				// setData appends rows, so for flag 2 the new rows follow the existing ones.
				setData(jsonArray);
				break;
			case 224:
				if (flag == 2 && page > 1) {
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

	};

	/**
	 * Closes only the indicator that matches flag; the first load (flag 0) has no indicator open.
	 */
	public void complete() {
		switch (flag) {
		case 0:

			break;
		case 1:
			ptfv.onHeaderRefreshComplete();
			break;
		case 2:
			ptfv.onFooterRefreshComplete();
			break;
		}
	}

	public void setData(JSONArray jsonArray) {
		// Every field is read by key for row i and stored as a string.
		for (int i = 0; i < jsonArray.length(); i++) {
			AnnouncementInfo info = new AnnouncementInfo();
			info.setReadNum(JsonIParse.getJsonArrayString(jsonArray, i,
					"browsenum"));
			info.setTime(JsonIParse.getJsonArrayString(jsonArray, i,
					"r_last_time"));
			info.setTitle(JsonIParse.getJsonArrayString(jsonArray, i, "title"));
			info.setId(JsonIParse.getJsonArrayString(jsonArray, i, "id"));
			info.setTop(JsonIParse
					.getJsonArrayString(jsonArray, i, "forum_list_top"));
			info.setEssence(JsonIParse
					.getJsonArrayString(jsonArray, i, "essence"));
			list.add(info);
		}

		// The same list object is passed each time; the adapter gets its current contents.
		adapter.setGroup(list);
	}

}
