/*
 * Lists the flea-market posts of the current community page by page, with pull-to-refresh,
 * load-more and a popup that switches between the buy and sell lists. Every request goes through
 * generateData, which records the endpoint name in currentFile and posts the city, forum, page and
 * page size. The reply comes back to mHandler. The handler uses the shared page and type fields to
 * end the list's refresh or load-more state, parses the rows into list and pushes list to the
 * adapter. Whoever starts a request sets page, type and, where needed, clears list first, because
 * the handler appends to whatever list already holds.
 */
package com.lorsarix.lorsarix.community.flea.activity;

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
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.network.service.ApiServiceHttpImpl;
import com.lorsarix.ac.utils.JsonIParse;
import com.lorsarix.ac.view.CustomListView;
import com.lorsarix.lorsarix.activity.AnnouncementDetailActivity;
import com.lorsarix.lorsarix.activity.BaseListActivity;
import com.lorsarix.lorsarix.activity.SelectCommunityActivity;
import com.lorsarix.lorsarix.community.flea.control.CommunityFleaAdapter;
import com.lorsarix.lorsarix.community.flea.model.CommunityFleaInfo;
import com.lorsarix.lorsarix.model.Group;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.utils.Utils;

import org.json.JSONArray;

public class CommunityFleaActivity extends BaseListActivity implements AdapterView.OnItemClickListener {
	private CommunityFleaAdapter adapter_flea;
	private CustomListView lv_flea;
	private Group<CommunityFleaInfo> list_flea;
	private int[] location = new int[2];
	private PopupWindow popupWindow;// 弹出窗口
	private LinearLayout ll_expand;
	private ImageView iv_expand;
	private int ll_expand_height;
	private int ll_expand_width;

	/**
	 * Holds the rows shown by the adapter. Successful replies append to it, and refresh, the popup
	 * filters and a return from the detail screen reset it.
	 */
	Group<CommunityFleaInfo> list = new Group<CommunityFleaInfo>();
	private int page_size = 10;// 每次加载条数
	private int page = 1;// 当前页数
	/**
	 * Set to 1 for refresh, 2 for load-more and 0 for a first load or a filter switch. With 0 the
	 * handler ends neither list animation.
	 */
	private int type = 0;// 刷新加载更多
	/**
	 * Because generateData stores each endpoint here, refresh and load-more keep using the list
	 * the popup last selected.
	 */
	private String currentFile = "fleaList";// 当前列表接口

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_chat_layout);
		initDataAndLayout(true);
	}

	/**
	 * Restarts at page 1 and empties list before the request, so the reply replaces the old rows
	 * instead of adding to them.
	 */
	@Override
	public void onRefresh() {
		super.onRefresh();
		page = 1;
		list.clear();
		type = 1;
		generateData(currentFile);
	}

	/**
	 * Increments page before the request. The handler undoes the increment on an error reply.
	 */
	@Override
	public void onLoadMore() {
		super.onLoadMore();
		type = 2;
		page++;
		generateData(currentFile);
	}

	@Override
	protected void initDatas() {

		adapter_flea = new CommunityFleaAdapter(this);
		list_flea = new Group<CommunityFleaInfo>();
		generateData("fleaList");
	}

	/**
	 * page and page_size are sent as strings. The result is delivered to mHandler, not returned.
	 */
	private void generateData(String fileName) {
		currentFile = fileName;
		new ApiServiceHttpImpl();
		RequestParameters param = new RequestParameters();
		param.add("city_id", PreferencesHelper.getCityId());
		param.add("forum_id", PreferencesHelper.getCurrentCommunityId());
		param.add("url_page", new StringBuilder(String.valueOf(page)).toString());
		param.add("page_size", new StringBuilder(String.valueOf(page_size)).toString());
		api(fileName, param, new BaseJsonParseable(), mHandler);
	}

	@Override
	protected void initViews() {
		goBack();// 返回键
		bindHeadTitleButton("跳蚤", R.drawable.title_push_down, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showPopupWindow();

			}
		});// 中间按钮
		bindHeadRightButton(R.drawable.write, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				isLoginPublish(null, CommunityFleaPublishActivity.class, 1, 3);
			}
		});// 右边按钮
		lv_flea = (CustomListView) findViewById(R.id.lv_all_community_chat_news);
		iv_expand = (ImageView) findViewById(R.id.iv_expand);
		ll_expand = (LinearLayout) findViewById(R.id.ll_expand);

	}

	/**
	 * Uses ll_expand, lv_flea and adapter_flea, so it needs initViews and initDatas to have run
	 * first. The measured size and window location of ll_expand are used later to size and place
	 * the popup.
	 */
	@Override
	protected void initListeners() {
		ll_expand_height = Utils.getHeight(ll_expand, 0);
		ll_expand_width = Utils.getHeight(ll_expand, 1);
		ll_expand.getLocationInWindow(location);
		iv_expand.setOnClickListener(popupListener);
		lv_flea.setOnItemClickListener(this);
		lv_flea.setOnRefreshListener(this);
		lv_flea.setOnLoadListener(this);
		lv_flea.setAdapter(adapter_flea);
	}

	/**
	 * Any return from a screen opened with request code 1, such as the detail page, reloads page 1
	 * of the current list into a fresh group. The result code is not checked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			page = 1;
			list = new Group<CommunityFleaInfo>();
			adapter_flea.setGroup(list);
			type = 0;
			generateData(currentFile);
		}
	}

	/**
	 * Ends the refresh or load-more animation according to type before it looks at the reply, so
	 * that state is cleared on success and on error alike.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissLoadingDialog();
			switch (type) {
				case 1:
					lv_flea.onRefreshComplete();
					break;
				case 2:
					lv_flea.onLoadMoreComplete();
					break;
			}
			switch (msg.what) {
				case 222:
					BaseJsonParseable baseJson = (BaseJsonParseable) msg.obj;
					JSONArray jsonArray = baseJson.getJSONArray(baseJson.message, "data");
					// An empty page beyond the first means there are no more posts, so the rows
					// are left unchanged. Page 3 is moved back to 2, and page 2 stays at 2.
					if (jsonArray.length() == 0 && page > 1) {
						page = page > 2 ? page - 1 : page;
						showToastMsg("已经没有跳蚤了！");
					} else {
						for (int i = 0; i < jsonArray.length(); i++) {
							CommunityFleaInfo info = new CommunityFleaInfo();
							String face = JsonIParse.getJsonArrayString(jsonArray, i, "face");
							// The empty string and the literal "null" are both stored as null, so
							// the item carries no face URL.
							if (face.equals("") || face.equals("null")) {
								face = null;
							}
							info.setImageUrl(face);
							info.setSex(JsonIParse.getJsonArrayString(jsonArray, i, "sex"));
							info.setName(JsonIParse.getJsonArrayString(jsonArray, i, "user_name"));
							info.setAddress(JsonIParse.getJsonArrayString(jsonArray, i, "forum_name"));
							info.setType(JsonIParse.getJsonArrayString(jsonArray, i, "icon"));
							info.setTitle(JsonIParse.getJsonArrayString(jsonArray, i, "title"));
							info.setContent(JsonIParse.getJsonArrayString(jsonArray, i, "description"));
							info.setContentImgUrl(JsonIParse.getJsonArrayString(jsonArray, i, "file_url"));
							info.setId(JsonIParse.getJsonArrayString(jsonArray, i, "id"));
							String price = JsonIParse.getJsonArrayString(jsonArray, i, "price");
							// A price of "0.00" is shown as negotiable, and any other value gets
							// the yuan suffix.
							info.setPrice("价格：" + (price.equals("0.00") ? "面议" : price + "元"));
							info.setPercentNew("新旧：" + JsonIParse.getJsonArrayString(jsonArray, i, "level"));
							info.setPublishTime(JsonIParse.getJsonArrayString(jsonArray, i, "r_last_time"));
							info.setReplyNum(JsonIParse.getJsonArrayString(jsonArray, i, "browsenum"));
							info.setTop(JsonIParse.getJsonArrayString(jsonArray, i, "forum_list_top"));
							info.setEssence(JsonIParse.getJsonArrayString(jsonArray, i, "essence"));
							list.add(info);
						}
					}

					// This toast also appears after an empty first page, because list was cleared
					// before the request.
					if (list.size() == 0) {
						showToastMsg("该社区没有帖子");
					}
					adapter_flea.setGroup(list);
					break;
				// Codes 221 and 224 show the server's message. After a failed load-more, page is
				// moved back so the next load-more asks for the same page again.
				case 221:
					showToastMsg((String) msg.obj);
					if (type == 2 && page > 1) {
						page--;
					}
					break;
				case 224:
					showToastMsg((String) msg.obj);
					if (type == 2 && page > 1) {
						page--;
					}
					break;
				// The community no longer exists, so the user is sent to choose another one.
				case 225:
					showToastMsg("本社区已被删除");
					jumpToActivity(SelectCommunityActivity.class, true);
					break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle b = new Bundle();
		b.putInt("type", 3);
		// The click position is one ahead of the index in list, so it is shifted back before the
		// post id is read.
		b.putString("id", list.get(position - 1).getId());
		jumpToActivityOnResult(AnnouncementDetailActivity.class, 1, b, false);
	}

	@Override
	protected void executeAsynTaskForList() {
	}

	/**
	 * Builds a new popup each time it is opened. The popup has the same height as ll_expand, and
	 * any touch on its content closes it. Its two options reload the list from page 1 using a
	 * different endpoint.
	 */
	protected void initPopuptWindow() {
		// 获取自定义布局文件的视图
		View popupWindow_view = getLayoutInflater().inflate(R.layout.popupwindow_community_common, null, false);
		// 创建PopupWindow实例，宽度自适应，高度与ll_expand相同
		popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, ll_expand_height, true);
		// 设置动画效果
		popupWindow.setAnimationStyle(R.style.AnimationFade);
		// 自定义view添加触摸事件
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				dismissPopupwindow();
				// Returning false leaves the touch event unconsumed.
				return false;
			}
		});

		// 点击后隐藏
		TextView open = (TextView) popupWindow_view.findViewById(R.id.tv_pop_one);
		open.setText("求二手");
		TextView save = (TextView) popupWindow_view.findViewById(R.id.tv_pop_two);
		save.setText("转二手");
		open.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The state is reset to page 1 with an empty list and type 0 so that the buy list
				// replaces the current rows.
				page = 1;
				list.clear();
				type = 0;
				generateData("fleaListBuy");
				dismissPopupwindow();
			}
		});
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("保存操作");
				page = 1;
				type = 0;
				list.clear();
				generateData("fleaListSeller");
				dismissPopupwindow();

			}
		});
	}

	/**
	 * Toggles the popup. When the popup is showing, a click dismisses it, rotates the arrow back
	 * and drops the instance. Otherwise the click builds a new popup, rotates the arrow and shows
	 * the popup offset from ll_expand by its width to the right and its height upward.
	 */
	private View.OnClickListener popupListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (null != popupWindow && popupWindow.isShowing()) {
				popupWindow.dismiss();
				rotateAnimation(v, 1);
				popupWindow = null;

			} else {
				initPopuptWindow();
				rotateAnimation(v, 2);
				popupWindow.showAsDropDown(ll_expand, location[0] + ll_expand_width, location[1] - ll_expand_height);
			}
		}
	};

	/**
	 * Takes the same steps as the closing branch of popupListener, so the arrow icon and the popup
	 * field stay in step however the popup is closed.
	 */
	private void dismissPopupwindow() {
		if (null != popupWindow && popupWindow.isShowing()) {
			popupWindow.dismiss();
			rotateAnimation(iv_expand, 1);
			popupWindow = null;

		}
	}
}
