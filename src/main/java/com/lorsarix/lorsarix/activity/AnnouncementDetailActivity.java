/*
 * Shows one community post, chosen by the intent's type and id, as a header above a paged,
 * pull-to-refresh list of replies, with a reply box, emoji panel and picture picker, a collect
 * toggle and moderator buttons. Every network call hands mHandler as its callback, and actionType
 * records which call is pending so the handler can read a success message correctly. Loading runs
 * executeAsynTaskForList or a refresh, then getData, which picks the endpoint by type, then
 * generateData, then mHandler and getdatas. getdatas fills the header on page 1 and appends each
 * page's comments to datas. The views must be found in initViews before initListeners attaches
 * listeners to them.
 */
package com.lorsarix.lorsarix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.community.CommunityCommonInfo;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.lorsarix.control.CommunityReplyAdapter;
import com.lorsarix.lorsarix.model.Comment;
import com.lorsarix.lorsarix.model.Group;
import com.lorsarix.lorsarix.utils.ExpressionUtilz;
import com.lorsarix.lorsarix.utils.ImageUtilsz;
import com.lorsarix.lorsarix.utils.SoftInputUtils;
import com.lorsarix.lorsarix.utils.VerifyTool;
import com.lorsarix.lorsarix.view.BiaoQingViewPager;
import com.lorsarix.lorsarix.view.PullToRefreshView;
import com.lorsarix.lorsarix.view.PullToRefreshView.OnFooterRefreshListener;
import com.lorsarix.lorsarix.view.PullToRefreshView.OnHeaderRefreshListener;
import com.lorsarix.lorsarix.view.ResizeLayout;
import com.lorsarix.lorsarix.view.ResizeLayout.OnSoftKeyboardListener;

public class AnnouncementDetailActivity extends BaseListActivity implements
		OnFooterRefreshListener, OnHeaderRefreshListener, OnClickListener,
		OnSoftKeyboardListener, OnTouchListener {
	/**
	 * All replies loaded so far, across pages; cleared when page 1 arrives and then refilled, and
	 * handed to the adapter after each page.
	 */
	private Group<Comment> datas;
	private PullToRefreshView ll_announcement_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_detail_layout);
		initDataAndLayout(true);
		// lv_reply is assigned in initViews, so this relies on the setup call above having already
		// bound the views.
		lv_reply.setFocusable(false);
	}

	/**
	 * pasteType is derived in getPasteType from the post's flags; paste_title is set when the
	 * header is filled and is used as the share title.
	 */
	private String pasteType;
	private String paste_title;

	@Override
	protected void initDatas() {
		// type defaults to 1 and indexes tieziTitle as type - 1, so it must lie from 1 to
		// tieziTitle's length; for example type 3 reads tieziTitle[2]. The same value picks the
		// detail endpoint and the reply endpoint.
		type = getIntent().getIntExtra("type", 1);
		id = getIntent().getStringExtra("id");
		setHeadTitle(tieziTitle[type - 1] + "详情");
		// When present, getdatas scrolls the list to the current user's reply with exactly this
		// text.
		reply_content = getIntent().getStringExtra("reply_content");
		System.out.println(id + "  " + type);

		datas = new Group<Comment>();
		inflater = LayoutInflater.from(this);

		// reply_id is static on the adapter class, so it outlives any one screen; it is cleared
		// here so a reply target picked on an earlier screen is not sent with this post's replies.
		CommunityReplyAdapter.reply_id = "";

	}

	/**
	 * Binds every header widget by id. initListeners and the display methods dereference these
	 * fields, so this must run first (initViews calls it).
	 */
	private void initHeaderView() {
		headerView = getLayoutInflater().inflate(
				R.layout.layout_announcement_detail_header, null);
		tv_community_name = (TextView) headerView
				.findViewById(R.id.tv_community_name);

		tv_announcement_read_num = (TextView) headerView
				.findViewById(R.id.tv_announcement_read_num);
		iv_user_icon = (ImageView) headerView.findViewById(R.id.iv_user_icon);
		iv_user_sex = (ImageView) headerView.findViewById(R.id.iv_user_sex);
		tv_announcement_floor = (TextView) headerView
				.findViewById(R.id.tv_announcement_floor);
		iv_announcemtn_pic = (ImageView) headerView
				.findViewById(R.id.iv_announcemtn_pic);
		iv_vedio_play = (ImageView) headerView.findViewById(R.id.iv_vedio_play);
		tv_announcement_content = (TextView) headerView
				.findViewById(R.id.tv_announcement_content);
		tv_publish_time = (TextView) headerView
				.findViewById(R.id.tv_publish_time);

		tv_shequ_gu_ding = (TextView) headerView
				.findViewById(R.id.tv_shequ_gu_ding);// 社区固顶
		tv_bankuai_gu_ding = (TextView) headerView
				.findViewById(R.id.tv_bankuai_gu_ding); // 板块固顶
		tv_jia_jing = (TextView) headerView.findViewById(R.id.tv_jia_jing);// 加精
		tv_delete = (TextView) headerView.findViewById(R.id.tv_delete);// 删除
		tv_user_name = (TextView) headerView.findViewById(R.id.tv_user_name);

		tv_announcement_title = (TextView) headerView
				.findViewById(R.id.tv_announcement_title);
		rl_announcement_pic = (RelativeLayout) headerView
				.findViewById(R.id.rl_announcement_pic);
		function_banzhu = (LinearLayout) headerView
				.findViewById(R.id.function_banzhu);
		rl_user = (RelativeLayout) headerView.findViewById(R.id.rl_user_info);

		ll_object_info = (LinearLayout) headerView
				.findViewById(R.id.ll_object_info);
		tv_price = (TextView) headerView.findViewById(R.id.tv_flea_price);
		tv_level = (TextView) headerView.findViewById(R.id.tv_flea_percentnew);
		tv_announcement_shafa = (TextView) headerView
				.findViewById(R.id.tv_announcement_shafa);

		// The ll_data row is shared: setAct, setCar and setFlea each put their own pair of labels
		// into it.
		tv_change = (LinearLayout) headerView.findViewById(R.id.ll_data);

		tv_is_change = (TextView) headerView.findViewById(R.id.tv_type);
		tv_is_change_data = (TextView) headerView.findViewById(R.id.tv_data);
		tv_is_change_right = (TextView) headerView.findViewById(R.id.tv_style);
		tv_phone_num = (TextView) headerView.findViewById(R.id.tv_phone_num);
		tv_is_change_pet = (TextView) headerView
				.findViewById(R.id.tv_is_change);
		tv_phone_num_right = (TextView) headerView
				.findViewById(R.id.tv_phone_num_right);
		tv_is_change_right_pet = (TextView) headerView
				.findViewById(R.id.tv_is_change_right);
		ll_four_pet = (LinearLayout) headerView
				.findViewById(R.id.ll_four_parent);

	}

	@Override
	protected void initViews() {
		goBack();
		// The share button uses this activity as its listener, so its click arrives in onClick
		// under btn_head_right.
		bindHeadRightButton(R.drawable.share, this);
		bindHeadRightSecondButton(R.drawable.shoucang, collectListener);
		ll_announcement_content = (PullToRefreshView) findViewById(R.id.ll_announcement_content);

		et_input_msg = (EditText) findViewById(R.id.et_input_msg_flea);
		rl_num_reply = (RelativeLayout) findViewById(R.id.rl_num_reply_flea);
		rl_root = (ResizeLayout) findViewById(R.id.rl_root_flea);
		rl_getfocus_layout = (RelativeLayout) findViewById(R.id.rl_getfocus_layout_flea);
		lv_reply = (ListView) findViewById(R.id.clv_reply);
		iv_input_emotion = (ImageView) findViewById(R.id.iv_input_emotion);// 表情
		iv_input_picture = (ImageView) findViewById(R.id.iv_input_picture);// 图片
		btn_msg_send = (Button) findViewById(R.id.btn_msg_send);

		viewpager_emotion = (ViewPager) findViewById(R.id.viewpager_emotion);// 表情View
		viewpager_emotion_linear = (LinearLayout) findViewById(R.id.viewpager_emotion_linear);
		replyNumTv = (TextView) findViewById(R.id.tv_reply_num);
		initHeaderView();
		// The header is added before any adapter is set, which older ListView versions require.
		lv_reply.addHeaderView(headerView);
		// Hands the input box, emoji toggle and pager to BiaoQingViewPager, which drives the emoji
		// panel for this screen.
		BiaoQingViewPager.init(this, getWindow().getDecorView(),
				et_input_msg, iv_input_emotion, viewpager_emotion,
				viewpager_emotion_linear, null);
		lv_reply.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 收藏点击事件。
	 */
	private OnClickListener collectListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// actionType 3 means the post is not collected and 4 means it is; getdatas sets one of
			// these after each load. While another request is pending, or after a moderator
			// action, actionType holds another value and a click here does nothing.
			switch (actionType) {
			case 3:
				collect("pasteAndMerchantCollent", mHandler, id);

				break;
			case 4:
				collect("cancelCollect", mHandler, id);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void initListeners() {
		iv_input_picture.setOnClickListener(this);
		btn_msg_send.setOnClickListener(this);
		tv_shequ_gu_ding.setOnClickListener(this);
		tv_bankuai_gu_ding.setOnClickListener(this);
		tv_jia_jing.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		rl_root.setOnSoftKeyboardListener(this);
		ll_announcement_content.setOnFooterRefreshListener(this);
		ll_announcement_content.setOnHeaderRefreshListener(this);
		rl_user.setOnClickListener(this);
		lv_reply.setOnTouchListener(this);
		tv_announcement_shafa.setTextColor(Color.WHITE);
		iv_announcemtn_pic.setOnClickListener(this);
		et_input_msg.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the box drops the reply target stored on the adapter, so the next send
				// is not tied to the comment chosen earlier.
				if (s.toString().length() == 0) {
					CommunityReplyAdapter.reply_id = "";
				}

			}
		});
		viewpager_emotion.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.e("表情按钮按下了", "0");
				pressExpressionButton = true;
			}
		});
		// The adapter is created here and set on the list again below, so the list uses this
		// instance even if initViews ran before it existed.
		adapter = new CommunityReplyAdapter(this, et_input_msg);

		// Returning false leaves the touch unconsumed, so it still reaches the child views.
		rl_root.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		lv_reply.setAdapter(adapter);
	}

	@Override
	protected void executeAsynTaskForList() {
		getData();
	}

	private Handler mHandler = new Handler() {

		// Every reply, whatever request caused it, closes the loading dialog and ends the footer
		// spinner before the code is examined.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissLoadingDialog();
			ll_announcement_content.onFooterRefreshComplete();
			switch (msg.what) {
			// Code 221 carries a message text in obj. After a reply attempt (actionType 2) the
			// screen stays open; after any other request it closes.
			case 221:
				btn_msg_send.setEnabled(true);
				showToastMsg((String) msg.obj);
				if (actionType != 2) {
					finish();
				}
				break;
			case 224:
				showToastMsg("响应异常");
				btn_msg_send.setEnabled(true);
				break;
			// Code 222 is a success, read through actionType. The collect branches flip actionType
			// between 3 and 4 so the next click sends the opposite request. The moderator branches
			// recolour their button, and onClick later reads that colour back as the on/off state.
			case 222:
				if (actionType == 1) {
					getdatas((CommunityCommonInfo) msg.obj);
				} else if (actionType == 2) {
					btn_msg_send.setEnabled(true);
					getreply();
				} else if (actionType == 3) {
					actionType = 4;
					showToastMsg("收藏成功");
					bindHeadRightSecondButton(R.drawable.has_collect,
							collectListener);
				} else if (actionType == 4) {
					actionType = 3;
					showToastMsg("取消收藏成功");
					bindHeadRightSecondButton(R.drawable.shoucang,
							collectListener);
				} else if (actionType == 5) {
					showToastMsg("社区固顶成功");
					tv_shequ_gu_ding
							.setTextColor(Color.parseColor("#008200"));
				} else if (actionType == 6) {
					showToastMsg("列表固顶成功");
					tv_bankuai_gu_ding
							.setTextColor(Color.parseColor("#fe0000"));
				} else if (actionType == 7) {
					showToastMsg("帖子加精成功");
					tv_jia_jing.setTextColor(Color.parseColor("#ff00cd"));
				} else if (actionType == 8) {
					showToastMsg("帖子删除成功");
					// Reports RESULT_CANCELED to the calling screen before closing, since the post
					// no longer exists.
					setResult(Activity.RESULT_CANCELED);
					finish();
				} else if (actionType == 9) {
					showToastMsg("取消社区固顶成功");
					tv_shequ_gu_ding
							.setTextColor(Color.parseColor("#727171"));
				} else if (actionType == 10) {
					showToastMsg("取消列表固顶成功");
					tv_bankuai_gu_ding
							.setTextColor(Color.parseColor("#727171"));
				} else if (actionType == 11) {
					showToastMsg("取消加精成功");
					tv_jia_jing.setTextColor(Color.parseColor("#727171"));
				}

				break;
			}
		}
	};

	private void generateData(String fileName) {
		// Marks the pending request as a page load, so a 222 reply goes to getdatas.
		actionType = 1;
		RequestParameters params = new RequestParameters();
		Log.e("获取的ID", id);
		params.add("paste_id", id);
		System.out.println(page + "  ---  " + page_size);
		params.add("url_page", page);
		params.add("page_size", page_size);
		// The credential's key depends on how VerifyTool.isEmail judges the stored user name: an
		// e-mail form is sent as email, anything else as mobile.
		params.add(VerifyTool.isEmail(getCurrentUserName()) ? "email"
				: "mobile", getCurrentUserName());
		params.add("pas", getCurrentUserPW());
		api(fileName, params, new CommunityCommonInfo(), mHandler);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Only asks for the next page once more than 5 replies are loaded; with 5 or fewer it just
		// stops the footer spinner. If the new page comes back empty, getdatas undoes the
		// increment.
		if (datas.size() > 5) {
			page++;
			getData();
		} else {
			ll_announcement_content.onFooterRefreshComplete();
		}

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// page is reset before the base class runs, so any reload it starts asks for page 1, and
		// getdatas then redraws the header and clears datas.
		page = 1;
		super.onHeaderRefresh(view);
		ll_announcement_content.onHeaderRefreshComplete();
	}

	private void getData() {
		// 按帖子类型请求数据详情
		switch (type) {
		case 1:
			generateData("noticeDetail");
			break;
		case 2:
			generateData("chatDetail");
			break;
		case 3:
			generateData("fleaDetail"); // 二手
			break;
		case 4:
			generateData("actionDetail"); // 活动
			break;
		case 5:
			generateData("hotmomDetail");
			break;
		case 6:
			generateData("videoDetail"); // 视频
			break;
		case 7:
			generateData("carpoolDetail"); // 拼车
			break;
		case 8:
			generateData("petDetail"); // 宠物
			break;
		default:
			break;
		}
	}

	/**
	 * Runs after a reply succeeds. It restores the collapsed input, clears the reply target, the
	 * chosen picture file and the emoji tag, then reloads from page 1 so the new reply shows in
	 * the list.
	 */
	public void getreply() {
		showToastMsg("回复成功");
		et_input_msg.setLines(1);
		rl_num_reply.setVisibility(View.VISIBLE);
		CommunityReplyAdapter.reply_id = "";

		SoftInputUtils.closeSoftInput(this);
		rl_getfocus_layout.setVisibility(View.GONE);
		et_input_msg.setText("");
		iv_input_picture.setImageResource(R.drawable.announcement_picture);

		// isResizeLayout reads this tag; 0 no longer counts as emoji mode.
		iv_input_emotion.setTag(0);// 表情首次为0
		CommunityReplyAdapter.reply_id = "";
		page = 1;
		file = null;
		getData();
		et_input_msg.setHint("");
		BiaoQingViewPager.closeBiaoqianSoft(this, et_input_msg, iv_input_emotion);
	}

	public void getdatas(CommunityCommonInfo info) {
		// On page 1 the header is redrawn and the old list dropped. On a later page an empty
		// result shows a toast and steps page back, so the next footer pull asks for the same page
		// again.
		if (page == 1) {
			displayPasteDetail(info);
			datas.clear();
		} else {
			if (info.comment_group.size() == 0) {
				showToastMsg(getString(R.string.no_load_info));
				page--;
				return;
			}
		}

		datas.addAll(info.comment_group);
		adapter.setGroup(datas);
		if (!TextUtils.isEmpty(reply_content)) {
			// Keeps the last match. For example, matches at indexes 2 and 7 leave floor at 7, and
			// no match leaves 0, which shows the top.
			int floor = 0;
			for (int i = 0; i < datas.size(); i++) {
				Comment cmt = datas.get(i);
				Log.e("回复内容+回帖人id", cmt.getReply_content() + "  "
						+ cmt.getReply_uid());
				if (cmt.getReply_content().equals(reply_content)
						&& cmt.getReply_uid().equals(getCurrentUserId())) {
					floor = datas.indexOf(cmt);
					Log.e("楼层", floor + "");
				}

			}
			lv_reply.setSelection(floor);
		}
		getPasteType(info);
		// A collection value of "0" means not collected; any other value counts as collected.
		// Either branch replaces the load's actionType 1 so the collect button works again.
		if (info.getCollection().equals("0")) {
			bindHeadRightSecondButton(R.drawable.shoucang, collectListener);
			actionType = 3;
		} else {
			actionType = 4;
			bindHeadRightSecondButton(R.drawable.has_collect, collectListener);
		}
		// Records the post in local history after every successful page load, not only the first.
		addHistoryPasteToDataBase(id, String.valueOf(type), info.getPaste_title(),
				info.getPaste_name(), info.getPaste_create_time());

	}

	private void getPasteType(CommunityCommonInfo info) {
		// Checked in order of precedence. Top flags give "1" before essence "2" is tested; for
		// example forum_top "0", forum_list_top "0" and essence "1" give "2".
		if (info.getForum_list_top().equals("1") || info.getForum_top()
				.equals("1")) {
			pasteType = "1";
		} else if (info.getEssence().equals("1")) {
			pasteType = "2";
		} else if (!TextUtils.isEmpty(info.getIcon())) {
			if (info.getIcon().equals("求二手")) {
				pasteType = "3";
			} else if (info.getIcon().equals("转二手")) {
				pasteType = "4";
			}
		} else if (!TextUtils.isEmpty(info.getUrl())
				&& !info.getUrl().equals("null")) {
			pasteType = "5";
		} else if (!TextUtils.isEmpty(info.getPaste_file_url())
				&& !info.getPaste_file_url().equals("null")) {
			pasteType = "6";
		} else {
			pasteType = "0";
		}

	}

	private void displayPasteDetail(final CommunityCommonInfo info) {
		// 设置基本相同的显示内容
		paste_title = info.getPaste_title();
		// Both branches set the same name, so the type check has no effect here.
		if (type == 3) {
			tv_user_name.setText(info.getPaste_name());

		} else {
			tv_user_name.setText(info.getPaste_name());
		}
		if (!TextUtils.isEmpty(info.getPaste_face())) {
			displayImageStyle(ServerAddress.urlSuffix + info.getPaste_face(), iv_user_icon,
					10);
		}
		tv_community_name.setText(info.getForum_name());
		tv_announcement_read_num.setText(info.getPaste_browsenum());
		tv_announcement_title.setText(info.getPaste_title());
		tv_publish_time.setText(info.getPaste_create_time());
		replyNumTv.setText(info.getNum());
		System.out.println("==" + info.getSex());
		// Only a value ending in "1" counts as male: "1" or "11" gives the male icon and blue
		// name, while "0" or "" gives the female icon and red name.
		iv_user_sex
				.setImageResource(info.getSex().endsWith("1") ? R.drawable.sex_male
						: R.drawable.sex_female);
		tv_user_name.setTextColor(getResources().getColor(
				info.getSex().endsWith("1") ? R.color.reply_body_blue
						: R.color.reply_gril_red));
		// Kept for the user-info click in onClick.
		user_id = info.getUser_id();

		if (!TextUtils.isEmpty(info.getPaste_file_url())
				&& !"null".equals(info.getPaste_file_url())) {
			ImageUtilsz.setBitmap(this, iv_announcemtn_pic, ServerAddress.urlSuffix
					+ info.getPaste_file_url(), false);
		} else {
			// With no file, or a file url of the literal "null", the picture area is hidden. The
			// click listener below is still attached but cannot be reached.
			rl_announcement_pic.setVisibility(View.GONE);
		}

		iv_announcemtn_pic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putString("url", ServerAddress.urlSuffix + info.getPaste_file_url());
				jumpToActivity(AnnouncementDetailActivity.this,
						ImageActivity.class, bundle, false);
			}
		});
		// Carpool posts append their start point, end point and departure time to the description.
		if (type == 7) {// 拼车
			tv_announcement_content.setText(ExpressionUtilz
					.getExpressionString(this, info.getPaste_description())
					+ "\n起点：" + info.getStart_address() + "\n终点："
					+ info.getEnd_address() + "\n出发时间："
					+ info.getCar_start_time());
		} else {
			tv_announcement_content.setText(ExpressionUtilz
					.getExpressionString(this, info.getPaste_description()));
		}

		// A non-empty is_mod shows the moderator bar. Each button's colour is set from the current
		// flags, because onClick uses that colour to decide between setting and undoing.
		if (!TextUtils.isEmpty(info.getIs_mod())) {
			function_banzhu.setVisibility(View.VISIBLE);
			if (info.getForum_top().equals("1")) {
				tv_shequ_gu_ding
						.setTextColor(Color.parseColor("#008200"));
			}
			if (info.getForum_list_top().equals("1")) {
				tv_bankuai_gu_ding
						.setTextColor(Color.parseColor("#fe0000"));
			}
			if (info.getEssence().equals("1")) {
				tv_jia_jing.setTextColor(Color.parseColor("#ff00cd"));
			}
		}

		// 设置不同的显示内容
		switch (type) {
		case 3:
			setFlea(info);
			break;
		case 4:
			setAct(info);
			break;
		case 6:
			setVideo(info);
			break;

		case 7:
			setCar(info);
			break;
		case 8:
			setPet(info);
			break;

		default:
			break;
		}

	}

	private void setVideo(final CommunityCommonInfo info) {
		iv_vedio_play.setVisibility(View.VISIBLE);
		iv_vedio_play.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Opens the player only when the post has a url, passing the file url as its
				// picture; otherwise it shows a failure toast.
				if (null != info.getUrl() && info.getUrl().length() > 0) {
					bundle.putString("url", info.getUrl());
					bundle.putString("url_picture", ServerAddress.urlSuffix
							+ info.getPaste_file_url());
					jumpToActivity(AnnouncementDetailActivity.this,
							VideoPlayActivity.class, bundle, false);
				} else {
					showToastMsg("获取视屏失败");
				}
			}
		});
	}

	private void setAct(CommunityCommonInfo info) {
		// 活动
		tv_announcement_shafa.setText("发动活动:" + info.getActivity_num() + "次");
		tv_change.setVisibility(View.VISIBLE);
		tv_is_change.setText("时间：" + info.getAct_start_time());
		tv_is_change_right.setText("地点:" + info.getAddress());

	}

	private void setPet(CommunityCommonInfo info) {
		tv_announcement_shafa.setText(info.getType());
		// 领养 gets orange, 转送 gets blue, and any other type gets green.
		tv_announcement_shafa
				.setBackgroundResource(info.getType()
						.equals("领养") ? R.drawable.background_orange_rect
						: info.getType()
								.equals("转送") ? R.drawable.background_blue_rect
								: R.drawable.background_green_rect);
		// 4种可能 是否有 是否有值 显示值 根据长度隐藏
		if (!info.getVariety().equals("") || !info.getPet_sex().equals("")
				|| !info.getHabit().equals("") || !info.getAge().equals("")) {
			// The four-field panel appears if any one field is non-empty, and each label is filled
			// only when its own value is non-empty.
			ll_four_pet.setVisibility(View.VISIBLE);
			if (!info.getVariety().equals(""))
				tv_phone_num.setText("品种:" + info.getVariety());
			if (!info.getPet_sex().equals(""))
				tv_phone_num_right.setText("性别:" + info.getPet_sex());
			if (!info.getHabit().equals(""))
				tv_is_change_pet.setText("习性:" + info.getHabit());
			if (!info.getAge().equals(""))
				tv_is_change_right_pet.setText("年龄:" + info.getAge());

		}

	}

	private void setCar(CommunityCommonInfo info) {
		// 拼车
		// 背景颜色 找车主 green 其他 orange

		tv_announcement_shafa.setText(info.getType());
		tv_announcement_shafa
				.setBackgroundResource(info.getType().equals("找车主") ? R.drawable.background_green_rect
						: R.drawable.background_orange_rect);
		// Carpool posts hide the title. If brand, number and type are all empty, the method
		// returns before the detail row is shown.
		tv_announcement_title.setVisibility(View.GONE);// 车的不需要标题
		// 品牌（有可能） 车号（有可能） 车型（有可能）
		if (info.getCar_brand().equals("") && info.getCar_number().equals("")
				&& info.getCar_type().equals(""))
			return;
		tv_change.setVisibility(View.VISIBLE);

		if (!info.getCar_number().equals(""))
			tv_is_change.setText("车牌号：" + info.getCar_number());
		if (!info.getCar_type().equals(""))
			tv_is_change_right.setText("车型：" + info.getCar_type());
		if (!info.getCar_brand().equals("")) {
			// The brand line is the only label here that is also made visible, so it shows only
			// for posts with a brand.
			tv_is_change_data.setVisibility(View.VISIBLE);
			tv_is_change_data.setText("车品牌：" + info.getCar_brand());
		}
	}

	private void setFlea(CommunityCommonInfo info) {
		// 二手
		ll_object_info.setVisibility(View.VISIBLE);
		tv_announcement_shafa.setText(info.getIcon());
		tv_announcement_shafa
				.setBackgroundResource(info.getIcon().equals("求二手") ? R.drawable.background_green_rect
						: R.drawable.background_orange_rect);
		// A price of "0.00" shows 面议; any other value gets 元 appended, for example "12.50" shows
		// 价格:12.50元.
		tv_price.setText("价格:"
				+ (info.getPrice().equals("0.00") ? "面议" : info.getPrice()
						+ "元"));

		tv_level.setText("新旧：" + info.getLevel());
		// 情况 有物物交换 有联系电话 都有 都没有
		if (!info.getDisplace().equals("") || !info.getContact().equals("")) {
			tv_change.setVisibility(View.VISIBLE);
		} else {
			return;
		}
		// Only a trimmed value of "1" counts as 支持.
		tv_is_change.setText("物物交换:"
				+ (info.getDisplace().trim().equals("1") ? "支持" : "不支持"));
		// 电话在不在
		if (info.getContact().trim().equals(""))
			tv_is_change_right.setVisibility(View.GONE);// 没有电话就隐藏
		else
			tv_is_change_right.setText("电话：" + info.getContact());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_user_info:
			// Passes the community name shown in the header together with user_id, which is set
			// once the header is filled.
			jumpUser(tv_community_name.getText().toString(), user_id);
			break;

		case R.id.btn_msg_send:
			// The send button stays disabled until mHandler gets a 221, 224 or reply-success
			// message, which stops duplicate sends.
			btn_msg_send.setEnabled(false);
			actionType = 2;
			// The reply endpoint comes from the post type, and the target id and name come from
			// the adapter's static fields.
			sendTextMessage(mHandler, et_input_msg.getText().toString().trim(),
					id, CommunityReplyAdapter.reply_id, sendMenondNmae(type),
					CommunityReplyAdapter.reply_name);
			break;
		case R.id.iv_input_picture:
			// Tag 1 marks picture mode, which isResizeLayout checks.
			iv_input_picture.setTag(1);
			// 标记选择的是图片
			showDialogPhoto(this, iv_input_picture);
			break;
		case R.id.tv_shequ_gu_ding:
			// The button's current colour is the state. The highlight colour sends the undo
			// request with code 335 and actionType 9; any other colour sends code 331 with
			// actionType 5. The two blocks below work the same way with their own codes and
			// colours.
			if (tv_shequ_gu_ding.getCurrentTextColor() == Color.parseColor("#008200")) {
				actionType = 9;
				banzhuFunction(335, id, mHandler);
				return;
			}
			actionType = 5;
			banzhuFunction(331, id, mHandler);
			break;
		case R.id.tv_bankuai_gu_ding:
			if (tv_bankuai_gu_ding.getCurrentTextColor() == Color.parseColor("#fe0000")) {
				actionType = 10;
				banzhuFunction(336, id, mHandler);
				return;
			}
			actionType = 6;
			banzhuFunction(332, id, mHandler);
			break;
		case R.id.tv_jia_jing:
			if (tv_jia_jing.getCurrentTextColor() == Color.parseColor("#ff00cd")) {
				actionType = 11;
				banzhuFunction(337, id, mHandler);
				return;
			}
			actionType = 7;
			banzhuFunction(333, id, mHandler);
			break;
		case R.id.tv_delete:
			// actionType is set only inside the confirm callback, so dismissing the dialog leaves
			// the pending state unchanged.
			showMyDialog(this, "删除帖子", "帖子删除后无法恢复，是否删除？", new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					actionType = 8;
					banzhuFunction(334, id, mHandler);

				}
			});

			break;
		case R.id.btn_head_right:
			// 分享
			jumpShare(paste_title, id);
			break;
		default:
			break;
		}
	}

	// 表情相关事件处理 start
	private boolean pressExpressionButton = false;
	private CommunityReplyAdapter adapter;
	private ImageView iv_user_icon, iv_user_sex, iv_announcemtn_pic,
			iv_vedio_play, iv_input_emotion, iv_input_picture;
	private ListView lv_reply;
	private Button btn_msg_send;
	private View headerView;
	private TextView replyNumTv;
	/**
	 * Post type, from 1 to 8, taken from the intent.
	 */
	private int type;
	private String id;
	private String reply_id = "";
	private String reply_content;
	private TextView tv_announcement_title, tv_community_name,
			tv_announcement_read_num, tv_announcement_floor,
			tv_announcement_content, tv_publish_time, tv_user_name,
			tv_jia_jing, tv_delete, tv_price, tv_level, tv_bankuai_gu_ding,
			tv_shequ_gu_ding, tv_is_change_data, tv_announcement_shafa;
	/**
	 * The pending request, read by mHandler: 1 load, 2 reply, 3 collect, 4 cancel collect, 5 to 7
	 * set community top, list top and essence, 8 delete, 9 to 11 undo 5 to 7. Starts at 0, which
	 * matches no branch.
	 */
	private int actionType = 0;
	// 首先判定是第一轮加载还是第n轮加载 如果第一轮加载就走设置list 的方法 如果是第n轮加载走list.add(n_list);
	private EditText et_input_msg;
	private RelativeLayout rl_user, rl_announcement_pic, rl_num_reply;
	private LinearLayout viewpager_emotion_linear, function_banzhu,
			ll_object_info, tv_change, ll_four_pet;
	private ViewPager viewpager_emotion;
	private ResizeLayout rl_root;
	private RelativeLayout rl_getfocus_layout;
	private TextView tv_is_change;
	private TextView tv_is_change_right;
	private TextView tv_phone_num;
	private TextView tv_phone_num_right;
	private TextView tv_is_change_pet;
	private TextView tv_is_change_right_pet;
	private String user_id;

	@Override
	public void onShown() {
		Log.e("执行onShown方法", "0");
		System.out.println("弹起--------");
		// While the keyboard is up, the box grows to 3 lines, the reply count hides and the focus
		// layout shows; onHidden reverses each step.
		et_input_msg.setLines(3);
		rl_num_reply.setVisibility(View.GONE);
		rl_getfocus_layout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onHidden() {
		Log.e("执行onHidden方法", "0");
		System.out.println("收起-----------");
		et_input_msg.setLines(1);
		rl_num_reply.setVisibility(View.VISIBLE);
		rl_getfocus_layout.setVisibility(View.GONE);
	}

	@Override
	public boolean isResizeLayout() {
		System.out.println(iv_input_emotion.getTag() + "  TAG----");
		// Returns false when the emoji tag or the picture tag is the Integer 1, or when the box
		// has text; for example, typing "hi" gives false. It returns true only when all three are
		// clear. The tags are cast to Integer, so they must be set only with int values.
		if ((iv_input_emotion.getTag() != null && ((Integer) iv_input_emotion
				.getTag()).equals(1))
				|| (iv_input_picture.getTag() != null && ((Integer) iv_input_picture
						.getTag()).equals(1))
				|| !TextUtils.isEmpty(et_input_msg.getText())) {
			Log.e("不重绘", "0");
			return false;
		} else {
			// 隐藏了
			return true;
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		// Any touch that lands on the list closes both the keyboard and the emoji panel, then
		// passes the event on to the activity's own touch handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			SoftInputUtils.closeSoftInput(this);
			BiaoQingViewPager.closeBiaoqianSoft(this, et_input_msg,
					iv_input_emotion);
		}
		return super.onTouchEvent(event);
	}

	// 表情相关处理 end

	public String sendMenondNmae(int pos) {
		// Any type outside 1 to 8 keeps this default; for example 9 gives "announcementReply".
		String name = "announcementReply";
		// 发帖的类型 1 公告 2 话题 3 二手 4 活动 5 媒体 6 视频 7 拼车 8 宠物
		// 回帖的接口
		// announcementReply 帖子公告的回复 1
		// chat_reply 帖子话题的回复 2
		// flea_reply 帖子二手的回复 3
		// activity_reply 帖子活动的回复 4
		// hotmom_reply 帖子媒体的回复 5
		// video_reply 帖子视频的回复 6
		// car_reply 帖子拼车的回复 7
		// pet_reply 帖子宠物的回复 8
		switch (pos) {
		case 1:
			name = "announcementReply";
			break;
		case 2:
			name = "chat_reply";
			break;
		case 3:
			name = "flea_reply";
			break;
		case 4:
			name = "activity_reply";
			break;
		case 5:// 帖子媒体
			name = "hotmom_reply";
			break;
		case 6:// 帖子视频
			name = "video_reply";
			break;
		case 7:
			name = "car_reply";
			break;
		case 8:
			name = "pet_reply";
			break;
		default:
			break;
		}

		return name;

	}
}
