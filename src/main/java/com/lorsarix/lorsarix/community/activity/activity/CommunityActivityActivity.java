/*
 * Loads one page at a time of community activities from the "actionList" request, scoped to the
 * stored city and current community, and turns each JSON record into a CommunityActivityInfo for
 * the list adapter. Pull-to-refresh resets to page 1 and clears the shared list, while load-more
 * advances the page. The type field tells the single response handler which list-widget completion
 * to call and whether to undo a page advance on failure. Tapping a row opens the detail screen
 * with request code 1, and coming back with that code reloads from page 1.
 */
package com.lorsarix.lorsarix.community.activity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.ac.utils.JsonIParse;
import com.lorsarix.ac.view.CustomListView;
import com.lorsarix.lorsarix.activity.AnnouncementDetailActivity;
import com.lorsarix.lorsarix.activity.BaseListActivity;
import com.lorsarix.lorsarix.activity.SelectCommunityActivity;
import com.lorsarix.lorsarix.community.activity.control.CommunityActivityAdapter;
import com.lorsarix.lorsarix.community.activity.model.CommunityActivityInfo;
import com.lorsarix.lorsarix.model.Group;
import com.lorsarix.lorsarix.utils.PreferencesHelper;

import org.json.JSONArray;

/**
 * 社区活动界面
 */
public class CommunityActivityActivity extends BaseListActivity implements
		AdapterView.OnItemClickListener {

	private CommunityActivityAdapter adapter;
	private Group<CommunityActivityInfo> list_act;
	private CustomListView clv_act;
	private int page_size = 10;
	private int page = 1;
	/**
	 * type is 0 for the first load and reloads, 1 for a pull refresh and 2 for load-more; mHandler
	 * reads it when the reply arrives.
	 */
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_chat_layout);
		initDataAndLayout(true);
	}

	@Override
	protected void initDatas() {
		list_act = new Group<CommunityActivityInfo>();
		adapter = new CommunityActivityAdapter(this);
		// The first request runs with type 0, so the handler finishes neither a refresh nor a
		// load-more on the list widget.
		generateData("actionList");
	}

	@Override
	protected void initViews() {
		goBack();
		bindHeadTitleButton("活动", R.drawable.title_push_down,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showPopupWindow();
					}
				});
		bindHeadRightButton(R.drawable.write, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isLoginPublish(null, CommunityActivityPublishActivity.class,
						1, 4);
			}
		});
		clv_act = (CustomListView) findViewById(R.id.lv_all_community_chat_news);
		findViewById(R.id.ll_expand).setVisibility(View.GONE);

	}

	/**
	 * 请求服务器，获取活动列表
	 * 参数city_id,forum_id,url_page,page_size
	 * 
	 * @param fileName
	 */
	private void generateData(String fileName) {
		RequestParameters param = new RequestParameters();
		param.add("city_id", PreferencesHelper.getCityId()); 
		param.add("forum_id", PreferencesHelper.getCurrentCommunityId());
		param.add("url_page", page + "");
		param.add("page_size", page_size + "");
		api(fileName, param, new BaseJsonParseable(), mHandler);
	}

	@Override
	protected void initListeners() {
		clv_act.setOnItemClickListener(this);
		clv_act.setAdapter(adapter);
		clv_act.setOnRefreshListener(this);
		clv_act.setOnLoadListener(this);
	}

	@Override
	protected void executeAsynTaskForList() {

	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		// The list is emptied and pushed to the adapter before the request, so page 1 results
		// replace the old rows instead of being appended.
		list_act.clear();
		adapter.setGroup(list_act);
		page = 1;
		type = 1;
		generateData("actionList");
	}

	@Override
	public void onLoadMore() {
		super.onLoadMore();
		// The page is advanced before the request; codes 221 and 224 roll it back when type is 2.
		page++;
		type = 2;
		generateData("actionList");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			// A fresh Group replaces the old one, and the handler appends into that new list.
			list_act = new Group<CommunityActivityInfo>();
			adapter.setGroup(list_act);
			page = 1;
			type = 0;
			generateData("actionList");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Bundle bundle = new Bundle();
		// Row positions are shifted by one: position 1 reads list_act index 0.
		bundle.putString("id", list_act.get(position - 1).getId());
		bundle.putInt("type", 4);
		jumpToActivityOnResult(AnnouncementDetailActivity.class,
				1, bundle, false);

	}

	/**
	 * 处理返回结果
	 */
	private Handler mHandler = new Handler() {

		@SuppressWarnings({ "unchecked" })
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dismissLoadingDialog();
			// The pending refresh or load-more animation is ended before the result code is
			// examined, whatever that code is.
			switch (type) {
			// 刷新
			case 1:
				clv_act.onRefreshComplete();
				break;
			// 加载
			case 2:
				clv_act.onLoadMoreComplete();
				break;

			default:
				break;
			}
			switch (msg.what) {

			// 失败
			case 221:
				// Only a failed load-more rolls back, because refresh and reload set page to 1
				// rather than incrementing it.
				if (type == 2) {
					page--;
				}
				showToastMsg((String) msg.obj);
				break;
			case 222:
				BaseJsonParseable baseJson = (BaseJsonParseable) msg.obj;
				JSONArray jsonArray = baseJson.getJSONArray(baseJson.message,
						"data");
				if (jsonArray.length() == 0) {
					if (page > 1) {
						// An empty later page steps back one page only when page is above 2: page
						// 3 becomes 2, while page 2 stays 2.
						page = page > 2 ? page - 1 : page;
						showToastMsg(getString(R.string.no_load_info));
					}

				} else {
					for (int i = 0; i < jsonArray.length(); i++) {
						CommunityActivityInfo info = new CommunityActivityInfo();
						// Image and file URLs are built by prefixing the returned relative path
						// with ServerAddress.urlSuffix.
						info.setImageUrl(ServerAddress.urlSuffix
								+ JsonIParse.getJsonArrayString(jsonArray, i,
										"face"));
						info.setSex(JsonIParse.getJsonArrayString(jsonArray, i,
								"sex"));
						info.setName(JsonIParse.getJsonArrayString(jsonArray, i,
								"user_name"));
						info.setPublishAddress(JsonIParse.getJsonArrayString(
								jsonArray, i, "forum_name"));
						info.setActivityNum(JsonIParse
								.getJsonArrayString(jsonArray, i,
										"activity_num"));
						info.setActivityTitle(JsonIParse.getJsonArrayString(
								jsonArray, i, "title"));

						info.setActivityContent(JsonIParse.getJsonArrayString(
								jsonArray, i, "description"));
						info.setActivityContentUrl(ServerAddress.urlSuffix
								+ JsonIParse.getJsonArrayString(jsonArray, i,
										"file_url"));
						info.setActivityTime(JsonIParse.getJsonArrayString(
								jsonArray, i, "start_time"));
						info.setActivityAddress(JsonIParse.getJsonArrayString(
								jsonArray, i, "address"));
						info.setPublishTime(JsonIParse.getJsonArrayString(
								jsonArray, i, "r_last_time"));
						info.setReplyNum(JsonIParse.getJsonArrayString(
								jsonArray, i, "browsenum"));
						info.setId(JsonIParse.getJsonArrayString(jsonArray, i,
								"id"));
						info.setTop(JsonIParse.getJsonArrayString(jsonArray, i,
								"forum_list_top"));
						info.setEssence(JsonIParse.getJsonArrayString(
								jsonArray, i, "essence"));
						list_act.add(info);
					}
				}
				// 如果列表没数据，显示该社区无帖子
				if (list_act.size() == 0) {
					showToastMsg("该社区没有帖子");
				}
				adapter.setGroup(list_act);
				break;
			case 224:
				if (type == 2) {
					page--;
				}
				showToastMsg((String) msg.obj);
				break;
			// 社区已被删除，返回社区选择界面
			case 225:
				showToastMsg("本社区已被删除");
				// The community no longer exists, so the user is sent to community selection.
				jumpToActivity(SelectCommunityActivity.class, true);
				break;

			}
		};
	};
}
