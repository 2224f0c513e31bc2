/*
 * Shows a paged list of community posts fetched by city and forum id, with pull-to-refresh,
 * load-more and a popup that switches between the "hotmomList" and "hotmomListRound" endpoints.
 * Every request goes through generateData, which sends the shared page and page_size fields, and
 * each reply arrives in mHandler. The handler uses flag (0 new list, 1 refresh, 2 load more) to
 * decide whether to clear news_list, which list-view state to end and how to roll back page. The
 * method field remembers the chosen endpoint, so refresh, load-more and a return from another
 * screen all reuse it.
 */
package com.lorsarix.lorsarix.common.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.community.CommunitiChatInfo;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.ac.utils.JsonIParse;
import com.lorsarix.ac.view.CustomListView;
import com.lorsarix.lorsarix.activity.AnnouncementDetailActivity;
import com.lorsarix.lorsarix.activity.AnnouncementPublishActivity;
import com.lorsarix.lorsarix.activity.BaseListActivity;
import com.lorsarix.lorsarix.activity.SelectCommunityActivity;
import com.lorsarix.lorsarix.control.CommunityChatAdapter;
import com.lorsarix.lorsarix.model.Group;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.utils.Utils;

import org.json.JSONArray;

public class CommunityChatAndHotmomBaseListActivity extends BaseListActivity
		implements AdapterView.OnItemClickListener {

	//列表实体
	private Group<CommunitiChatInfo> news_list;
	private CommunityChatAdapter adapter;
	
	private CustomListView lv_all_community_chat_news;
	private ImageView iv_expand;
	private LinearLayout ll_expand;
	private PopupWindow popupWindow;
	//ll_expand控件的高度
	private int ll_expand_height;
	//ll_expand控件的宽度
	private int ll_expand_width;
	/**
	 * Filled in initListeners with ll_expand's position in the window, and used to offset the
	 * popup drop-down.
	 */
	private int[] location = new int[2];
	
	//记录加载和刷新时的请求页码
	private int page = 1;
	
	/**
	 * Sent as page_size on every request; page counts from 1.
	 */
	private int page_size = 10;
	// 区别是哪个页面，用作标题
	private String type;

	// 通过flag值来判断是刷新还是加载
	private int flag = 0;
	// 当前列表（本地或附近）的接口，刷新和加载更多沿用它
	private String method = "hotmomList";

	// 设置添加值的监听接口对象
	private OnOperatedListener onOperatedListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initDatas() {
		// Precondition: setOnOperatedListener must have been called with a non-null listener
		// before this runs, because type is read from it here and later used as the header title
		// in initViews.
		type = onOperatedListener.setType();
		news_list = new Group<CommunitiChatInfo>();
		adapter = new CommunityChatAdapter(this);

		// The first load uses the local endpoint with page 1 and flag 0, which matches the initial
		// value of method.
		generateData("hotmomList");
	}

	@Override
	protected void initViews() {
		goBack();
		bindHeadTitleButton(type, R.drawable.title_push_down,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showPopupWindow();
						
					}
				});
		bindHeadRightButton(R.drawable.write, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转至发布页面
				Bundle b = new Bundle();
				b.putString("community_title", type);
				isLoginPublish(b, AnnouncementPublishActivity.class, 1, 5);
			}
		});

		lv_all_community_chat_news = (CustomListView) findViewById(R.id.lv_all_community_chat_news);
		iv_expand = (ImageView) findViewById(R.id.iv_expand);
		ll_expand = (LinearLayout) findViewById(R.id.ll_expand);
		lv_all_community_chat_news.setAdapter(adapter);
	}

	@Override
	protected void initListeners() {
		// The second argument to Utils.getHeight picks the measured value: 0 is stored as the
		// height and 1 as the width, and both size and place the popup.
		ll_expand_height= Utils.getHeight(ll_expand, 0);
		ll_expand_width = Utils.getHeight(ll_expand, 1);
		ll_expand.getLocationInWindow(location);
		iv_expand.setOnClickListener(popupListener);
		lv_all_community_chat_news.setOnItemClickListener(this);
		lv_all_community_chat_news.setOnRefreshListener(this);
		lv_all_community_chat_news.setOnLoadListener(this);
	}

	/**
	 * Left empty; all loading here goes through generateData.
	 */
	@Override
	protected void executeAsynTaskForList() {
		
	}
	/**
	 * 重写父类中的方法
	 * 在下拉刷新时，重新加载数据
	 */
	@Override
	public void onRefresh() {
		super.onRefresh();
		// Refresh restarts at page 1 on the current endpoint, and flag 1 makes the handler clear
		// news_list before adding the reply.
		page=1;
		flag = 1;
		generateData(method);
	}

	@Override
	public void onLoadMore() {
		super.onLoadMore();
		// page is raised before the request; if that page comes back empty or fails, mHandler
		// steps it back.
		page++;
		flag = 2;
		generateData(method);
	}


	/**
	 * 附近或者本地的popWindow
	 */
	protected void initPopuptWindow() {
		View popupWindow_view = getLayoutInflater().inflate(R.layout.popupwindow_community_common, null, false);
		// The height matches ll_expand so the popup lines up with it, and the true argument makes
		// the window focusable.
		popupWindow = new PopupWindow(popupWindow_view,ViewGroup.LayoutParams.WRAP_CONTENT,ll_expand_height, true);
		popupWindow.setAnimationStyle(R.style.AnimationFade);
		// Any touch on the popup content closes it; returning false leaves the event unconsumed.
		popupWindow_view.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismissPopupwindow();
				return false;
			}
		});
		TextView open = (TextView) popupWindow_view
				.findViewById(R.id.tv_pop_one);
		TextView  save  = (TextView) popupWindow_view
				.findViewById(R.id.tv_pop_two);
		open.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				showToastMsg("\u60a8\u9009\u62e9\u4e86\u9644\u8fd1");
				page = 1;
				flag = 0;
				// 点击了附近，获取数据
				generateData(method = "hotmomListRound");
				dismissPopupwindow();
			}
		});
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				page = 1;
				flag = 0;
				// 点击了本地，获取数据
				generateData(method = "hotmomList");
				showToastMsg("\u60a8\u9009\u62e9\u4e86\u672c\u5730");
				dismissPopupwindow();
				
			}
		});
	}

	/**
	 * Acts only if the popup is showing; it rotates the arrow back and drops the window, so the
	 * next open builds a fresh one.
	 */
	private void dismissPopupwindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			rotateAnimation(iv_expand, 1);
			popupWindow = null;
		}
	}
	
	/**
	 * Toggles the popup from the arrow. Closing mirrors dismissPopupwindow, while opening rebuilds
	 * the window, rotates the arrow and anchors it under ll_expand, shifted by its saved x plus
	 * its width and its saved y minus its height.
	 */
	private View.OnClickListener popupListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				rotateAnimation(v, 1);
				popupWindow = null;
			} else {
				initPopuptWindow();
				rotateAnimation(v, 2);
				popupWindow.showAsDropDown(ll_expand, location[0]+ll_expand_width, location[1]-ll_expand_height);
			}
		}
	};
	/**
	 * 请求数据生成数据
	 */
	private void generateData(String fileName) {
		// Sends the current page and page_size with the stored city and community ids; the reply
		// comes back through mHandler, so callers must set page and flag before calling.
		RequestParameters param = new RequestParameters();
		System.out.println(page + "   " + page_size);
		param.add("city_id", PreferencesHelper.getCityId());
		param.add("forum_id", PreferencesHelper.getCurrentCommunityId());
		param.add("url_page", page + "");
		param.add("page_size", page_size + "");
		api(fileName, param, new BaseJsonParseable(), mHandler);
	}

	/**
	 * 数据回调
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissLoadingDialog();
			switch (msg.what) {
			// Cases by msg.what: 222 carries a parsed body, 221 and 224 carry a message string,
			// and 225 sends the user to pick another community.
			case 222:
				BaseJsonParseable baseJson = (BaseJsonParseable) msg.obj;
				// 获取data对应数据
				JSONArray jsonArray = baseJson.getJSONArray(baseJson.message,
						"data");
				// 使用if做判断，如果页面==1，说明第一次加载，如果数据为空，return，如果数据不为空，做相应处理
				// page>1,表示不是第一次，需要显示用户，把页数还原为上一个数
				if (!(jsonArray.length() != 0 || page > 1)) {
					// 数据为空
					switch (flag) {
					// Reached only when the first page is empty: flag 0 just shows a message, flag
					// 1 also ends the refresh state, and news_list is left as it was.
					case 0:
						showToastMsg("\u8be5\u793e\u533a\u6ca1\u6709\u5e16\u5b50");
						break;
					case 1:
						showToastMsg("\u6ca1\u6709\u5237\u65b0\u5230\u6570\u636e\u3002\u3002");
						lv_all_community_chat_news.onRefreshComplete();
						break;
					}
					return;
				} else if (jsonArray.length() == 0 && page > 1) {
					// 数据为空
					page = page > 2 ? page - 1 : page;
					// page has just been stepped back only if it was above 2: an empty page 3 sets
					// it to 2, while an empty page 2 stays at 2.
					lv_all_community_chat_news.onLoadMoreComplete();
					showToastMsg(getString(R.string.no_load_info));
					return;
				}
				// 不为空去除下拉加载状态或者是下拉刷新状态
				switch (flag) {
				// Flags 0 and 1 replace the list and flag 2 appends; either way the list view's
				// pending state is ended before the new rows are added.
				case 0:
				case 1:
					showToastMsg("\u5237\u65b0\u5b8c\u6210\uff01");
					// 清空集合
					news_list.clear();
					// 清空消除下拉加载状态
					lv_all_community_chat_news.onRefreshComplete();
					break;
				case 2:
					lv_all_community_chat_news.onLoadMoreComplete();
					break;
				}
				//得到数据并把数据放入adapter中
				getHotmomData(jsonArray);
				// The same news_list object is passed on every reply, so the adapter gets the
				// whole accumulated list.
				adapter.setGroup(news_list);
				break;
			case 221:
			case 224:
				showToastMsg((String) msg.obj);
				// A failed load-more undoes the page++ from onLoadMore, so the next attempt asks
				// for the same page; other failures just end the refresh state.
				if (flag == 2) {
					page--;
					lv_all_community_chat_news.onLoadMoreComplete();
				} else {
					lv_all_community_chat_news.onRefreshComplete();
				}
				break;
			case 225:
				showToastMsg("\u672c\u793e\u533a\u5df2\u88ab\u5220\u9664");
				jumpToActivity(SelectCommunityActivity.class, true);
				break;
			}

		}

	};

	/**
	 * 从其他页面返回后所做的一些处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 重新加载第一页
		page = 1;
		flag = 0;
		generateData(method);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle= new Bundle();
		// Rows map to news_list at position minus one, so position 1 opens the first post; the
		// detail screen is started with request code 1, and its return triggers the reload in
		// onActivityResult.
		bundle.putString("id", news_list.get(position-1).getId());
		bundle.putInt("type", 5);
		jumpToActivityOnResult(AnnouncementDetailActivity.class, 1, bundle, false);
	}

	/**
	 * Supplies the title string that initDatas reads into type.
	 */
	public interface OnOperatedListener {
		/**
		 * 设置type值
		 * @return
		 */
		String setType();
	}

	public void setOnOperatedListener(OnOperatedListener onOperatedListener) {
		// A null listener is ignored, so any earlier listener is kept.
		if (onOperatedListener != null) {
			this.onOperatedListener = onOperatedListener;
		}
	}
	/**
	 * 获取列表的数据
	 * @param jsonArray
	 */
	protected void getHotmomData(JSONArray jsonArray) {
		// Appends one CommunitiChatInfo per array element to news_list without clearing it; the
		// handler clears the list first when it must be replaced.
		for (int i = 0; i < jsonArray.length(); i++) {
			CommunitiChatInfo announcementBean = new CommunitiChatInfo();
			// 获取图片
			String file_url = JsonIParse.getJsonArrayString(jsonArray, i,
					"file_url");
			System.out.println("url =="+file_url);
			// Posts without a usable file_url (null, empty or the text "null") show their
			// description. Others get only an image URL built by prefixing
			// ServerAddress.urlSuffix, and no content.
			if (file_url == null || file_url.equals("") ||file_url.equals("null")) {
				announcementBean.setContent(JsonIParse.getJsonArrayString(
						jsonArray, i, "description"));
			} else {
				announcementBean.setTitleImageUrl(ServerAddress.urlSuffix
						+ file_url);
			}
			announcementBean.setTitle(JsonIParse.getJsonArrayString(jsonArray,
					i, "title"));
			announcementBean.setTime(JsonIParse.getJsonArrayString(jsonArray,
					i, "r_last_time"));
			announcementBean.setReplyNum(JsonIParse.getJsonArrayString(
					jsonArray, i, "replynum"));
			// 得到id
			announcementBean.setId(JsonIParse.getJsonArrayString(jsonArray, i,
					"id"));
			// 得到是否置顶的数据
			announcementBean.setTop(JsonIParse.getJsonArrayString(jsonArray, i,
					"forum_list_top"));
			// 得到是否精华的数据
			announcementBean.setEssence(JsonIParse.getJsonArrayString(
					jsonArray, i, "essence"));

			news_list.add(announcementBean);
		}
	}

}
