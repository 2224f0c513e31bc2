/*
 * Shows one community post with its paged list of replies, and lets the user reply, collect or
 * uncollect the post, share it, open the poster's profile and, for the "随拍" type, play its video.
 * Every network call returns through a Handler made by handlerFor, which writes the shared flag
 * field and then passes the message to mHandler, where flag decides how a 222 result is handled.
 * generateData loads the post header and the current page of replies into datas, and getDatas
 * either merges that page into datas or rolls page back. The subclass must supply an
 * OnOperatedListener before initDatas runs, because the type it returns changes both layout and
 * parsing.
 */
package com.lorsarix.lorsarix.common.community.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.community.CommunityCommonInfo;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.ac.system.BaseApplication;
import com.lorsarix.ac.utils.JsonIParse;
import com.lorsarix.lorsarix.activity.BaseListActivity;
import com.lorsarix.lorsarix.activity.VideoPlayActivity;
import com.lorsarix.lorsarix.control.CommunityReplyAdapter;
import com.lorsarix.lorsarix.model.Comment;
import com.lorsarix.lorsarix.model.Group;
import com.lorsarix.lorsarix.utils.ExpressionUtilz;
import com.lorsarix.lorsarix.utils.SoftInputUtils;
import com.lorsarix.lorsarix.utils.Utils;
import com.lorsarix.lorsarix.view.BiaoQingViewPager;
import com.lorsarix.lorsarix.view.PullToRefreshView;
import com.lorsarix.lorsarix.view.ResizeLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通告详情 继承此方法后，必要要实现接口 OnOperatedListener
 */
public class CommunityAnnouncementDetailBaseActivity extends BaseListActivity implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener,
		View.OnTouchListener {

	private TextView replyNumTv;
	private LayoutInflater inflater;
	private CommunityReplyAdapter adapter;
	private RelativeLayout rl_getfocus_layout;
	private String video_id; // 文章id 图片id
	private Button sendMsg;

	private int first = 0;
	/**
	 * Replies gathered across all loaded pages; getDatas clears it only when page is 1, so later
	 * pages append to it.
	 */
	private Group<Comment> datas;
	private TextView forum_name, paste_title, paste_browsenum, paste_name, carte_time, tv_service_time, tv_call_phone;
	private LinearLayout container;
	private ResizeLayout rl_root;// 有效操作控件
	private ListView lv_reply;
	private ImageView liaotian_biaoqing, liao_tupian, iv_user_sex, iv_user_icon, iv_vedio_play;
	private ScrollView ScrollViewAnnouncement;
	private PullToRefreshView ll_announcement_content;
	private EditText et_input_msg;
	private String type;
	private RelativeLayout rl_user;
	private ImageView iv_announcemtn_pic;
	private ViewPager viewpager;
	private LinearLayout tv_shequ_gu_ding, viewpager_linear, la;
	private TextView tv_time;
	private View mRefreshView;
	private RelativeLayout rl_num_reply;
	private String url;// 视屏播放路径
	private String title; // 标题
	private boolean isCollect; // 记录此是否收藏？ true 已收藏，false 已取消收藏

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initDatas() {
		// The post id read here is reused as paste_id for loading, as the target for replies,
		// collect and uncollect, and as the id passed to share.
		video_id = getIntent().getStringExtra("id");
		// onOperatedListener must already be set at this point, since nothing here guards against
		// it being null.
		type = onOperatedListener.setType();
		datas = new Group<Comment>();
		inflater = LayoutInflater.from(this);
		generateData("videoDetail");
	}

	private int flag = 0; // 用来处理收藏记录的，0，get请求，1，收藏成功，2，取消收藏成功，3，回复

	private void generateData(String fileName) {

		// flag starts at 0 so that the 222 reply is parsed as post data rather than as a collect
		// or reply result.
		flag = 0;
		RequestParameters param = new RequestParameters();
		param.add("paste_id", video_id);
		param.add("pas", BaseApplication.m_loginUser.getUserPW());
		param.add("mobile", BaseApplication.m_loginUser.getPhone());
		param.add("page_size", page_size);
		param.add("url_page", page);
		// handlerFor(0) also sets flag to 0 when the reply arrives, so a collect or reply that
		// started in between cannot change how this response is parsed.
		api(fileName, param, new BaseJsonParseable(), handlerFor(0));
	}

	/**
	 * Returns a handler that sets flag to the given request before passing the reply to mHandler.
	 */
	private Handler handlerFor(final int requestFlag) {
		// A new Handler per request carries that request's own flag, so mHandler sees the right
		// flag when the reply is handled.
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				flag = requestFlag;
				mHandler.handleMessage(msg);
			}
		};
	}

	@Override
	protected void initViews() {
		goBack();
		bindHeadRightButton(R.drawable.share, this);
		// The collect button has no click listener yet; jaxPaste binds it to this activity once
		// the post's collect state is known.
		bindHeadRightSecondButton(R.drawable.shoucang, null);

		ll_announcement_content = (PullToRefreshView) findViewById(R.id.ll_announcement_content);
		container = (LinearLayout) findViewById(R.id.container);
		ScrollViewAnnouncement = (ScrollView) findViewById(R.id.ScrollViewAnnouncement);
		iv_announcemtn_pic = (ImageView) findViewById(R.id.iv_announcemtn_pic);
		et_input_msg = (EditText) findViewById(R.id.et_input_msg);
		rl_num_reply = (RelativeLayout) findViewById(R.id.rl_num_reply);
		rl_root = (ResizeLayout) findViewById(R.id.rl_root);

		rl_getfocus_layout = (RelativeLayout) findViewById(R.id.rl_getfocus_layout);
		lv_reply = (ListView) findViewById(R.id.clv_reply);
		tv_service_time = (TextView) findViewById(R.id.tv_service_time);
		tv_call_phone = (TextView) findViewById(R.id.tv_call_phone);
		tv_time = (TextView) findViewById(R.id.tv_time);
		iv_vedio_play = (ImageView) findViewById(R.id.iv_vedio_play);
		rl_user = (RelativeLayout) findViewById(R.id.rl_user_info);
		forum_name = (TextView) findViewById(R.id.tv_announcement_address);
		paste_title = (TextView) findViewById(R.id.tv_announcement_title);
		paste_browsenum = (TextView) findViewById(R.id.tv_announcement_num);
		paste_name = (TextView) findViewById(R.id.tv_user_name);
		carte_time = (TextView) findViewById(R.id.tv_publish_time);
		tv_shequ_gu_ding = (LinearLayout) findViewById(R.id.function_banzhu);
		iv_user_icon = (ImageView) findViewById(R.id.iv_user_icon);
		iv_user_sex = (ImageView) findViewById(R.id.iv_user_sex);

		liaotian_biaoqing = (ImageView) findViewById(R.id.ib_input_emotion);
		liao_tupian = (ImageView) findViewById(R.id.ib_input_picture);
		replyNumTv = (TextView) findViewById(R.id.tv_reply_num);
		sendMsg = (Button) findViewById(R.id.btn_msg_send);
		viewpager = (ViewPager) findViewById(R.id.viewpager_emotion);
		viewpager_linear = (LinearLayout) findViewById(R.id.viewpager_emotion_linear);
		la = (LinearLayout) findViewById(R.id.lt_id);

		adapter = new CommunityReplyAdapter(this, et_input_msg);
		// The emotion pager is tied to the input box and the emotion toggle; its tag value of 1 is
		// read in isResizeLayout below.
		BiaoQingViewPager.init(this, getWindow().getDecorView(), et_input_msg, liaotian_biaoqing, viewpager,
				viewpager_linear, null);

	}

	@Override
	protected void initListeners() {
		rl_root.setOnSoftKeyboardListener(new ResizeLayout.OnSoftKeyboardListener() {

			@Override
			public void onShown() {
				// While the keyboard is up the input grows to three lines and the reply count bar
				// is swapped for the focus layout; onHidden reverses both.
				et_input_msg.setLines(3);
				rl_num_reply.setVisibility(View.GONE);
				rl_getfocus_layout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onHidden() {
				et_input_msg.setLines(1);
				rl_num_reply.setVisibility(View.VISIBLE);
				rl_getfocus_layout.setVisibility(View.GONE);
			}

			@Override
			public boolean isResizeLayout() {
				// The layout is redrawn only when the emotion toggle's tag is missing or not 1 and
				// the input box is empty; an open emotion pager or any typed text blocks the
				// redraw.
				if ((liaotian_biaoqing.getTag() == null || (((Integer) liaotian_biaoqing.getTag()).intValue() != 1))
						&& TextUtils.isEmpty(et_input_msg.getText())) {
					return true;
				} else {
					Log.e("不重绘", "0");
					return false;
				}
			}
		});
		// Only the "随拍" type hides the phone and time rows and shows a clickable video play icon.
		if (type.equals("随拍")) {
			tv_call_phone.setVisibility(View.GONE);
			tv_time.setVisibility(View.GONE);
			iv_vedio_play.setVisibility(View.VISIBLE);
			iv_vedio_play.setOnClickListener(this);
		}

		rl_user.setOnClickListener(this);
		ll_announcement_content.setOnFooterRefreshListener(this);
		ll_announcement_content.setOnHeaderRefreshListener(this);
		lv_reply.setAdapter(adapter);
		// The list's height is recalculated from its children, and again in getDatas after each
		// data change.
		Utils.setListViewHeightBasedOnChildren(lv_reply);
		lv_reply.setFocusable(false);
		// Touching this layout closes the keyboard and the emotion pager, as handled in onTouch.
		la.setOnTouchListener(this);

		liao_tupian.setOnClickListener(this);
		sendMsg.setOnClickListener(this);
	}

	@Override
	protected void executeAsynTaskForList() {

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// page is increased before the request, and getDatas lowers it again if the new page comes
		// back empty.
		page++;
		generateData("videoDetail");
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		super.onHeaderRefresh(view);
		// The header pull is ended at once and triggers no new request here.
		ll_announcement_content.onHeaderRefreshComplete();
	}

	public void setOnOperatedListener(OnOperatedListener _onOperatedListener) {
		// A null listener is ignored, so an earlier listener stays in place.
		if (_onOperatedListener != null) {
			onOperatedListener = _onOperatedListener;
		}
	}

	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each response, whatever its code, dismisses the loading dialog and ends any footer
			// refresh that is still running.
			dismissLoadingDialog();
			ll_announcement_content.onFooterRefreshComplete();
			switch (msg.what) {
				// Code 221 shows the server's message and closes the screen.
				case 221:

					showToastMsg((String) msg.obj);
					finish();
					break;

				case 222:// 随拍信息

					// flag was set by the handlerFor wrapper just before this call, so it names
					// the request this response answers.
					switch (flag) {
						case 0:

							BaseJsonParseable baseJson = (BaseJsonParseable) msg.obj;
							System.out.println(baseJson.message);
							try {
								getDatas(baseJson);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							break;
						case 1:

							isCollect = true;
							showToastMsg("收藏成功");
							bindHeadRightSecondButton(R.drawable.has_collect,
									CommunityAnnouncementDetailBaseActivity.this);
							break;
						case 2:

							showToastMsg("取消收藏成功");

							bindHeadRightSecondButton(R.drawable.shoucang,
									CommunityAnnouncementDetailBaseActivity.this);
							isCollect = false;
							break;
						case 3: // 发送

							sendMsg.setEnabled(true);
							showToastMsg("回复成功");
							SoftInputUtils.closeSoftInput(CommunityAnnouncementDetailBaseActivity.this);
							rl_getfocus_layout.setVisibility(View.GONE);
							et_input_msg.setText("");
							liao_tupian.setImageResource(R.drawable.announcement_picture);
							// The static reply target is cleared so the next reply goes to the
							// post and not to the comment chosen earlier.
							CommunityReplyAdapter.reply_id = "";
							// After a successful reply, page is reset to 1 so that getDatas clears
							// datas and reloads the header and first page, which now include the
							// new reply.
							page = 1;
							generateData("videoDetail");
							et_input_msg.setHint("");
							BiaoQingViewPager.closeBiaoqianSoft(CommunityAnnouncementDetailBaseActivity.this,
									et_input_msg, liaotian_biaoqing);
							break;
					}
					break;

				// Code 224 only shows a toast; the screen stays open.
				case 224:
					showToastMsg("响应异常");

					break;
			}

		}
	};

	public void getDatas(BaseJsonParseable baseJson) throws JSONException {
		// Replies are read from the "reply" field of the message JSON; the post itself is read
		// from "paste", and the reply count from "num".
		String jsonStr = baseJson.getString(baseJson.getJson(baseJson.message), "reply");
		JSONArray jsonArray = baseJson.getJSONArray(jsonStr);
		// Page 1 replaces everything, both header and list. A later page that is empty is dropped,
		// and page goes back one: for example, a pull to page 3 that returns nothing sets page
		// back to 2, so the next pull asks for 3 again.
		if (page == 1) {
			datas.clear();
			JSONObject json = new JSONObject(baseJson.getJson(baseJson.message).getString("paste"));
			jaxPaste(json);
			replyNumTv.setText(baseJson.getString(baseJson.message, "num"));
		} else {
			if (jsonArray.length() == 0) {
				showToastMsg(getString(R.string.no_load_info));
				--page;
				return;
			}
		}

		System.out.println("----------------page------------------------" + page);

		// New replies are added after the ones already held, and the adapter gets the whole
		// accumulated group.
		datas.addAll(CommunityCommonInfo.jaxRelay(jsonArray));
		System.out.println(datas.size() + "  size");
		adapter.setGroup(datas);
		Utils.setListViewHeightBasedOnChildren(lv_reply);
	}

	/**
	 * 
	 * 功能描述:解析随拍添加信息 <br> 
	 * 
	 * @param json
	 * @throws JSONException
	 */
	public void jaxPaste(JSONObject json) throws JSONException {

		// A "collection" value of exactly "0" means not collected. Any other value counts as
		// collected and shows the collected icon, and both cases bind the button so onClick can
		// toggle it.
		if (JsonIParse.getString(json, "collection").equals("0")) {// 没有收藏
			bindHeadRightSecondButton(R.drawable.shoucang, this);
			isCollect = false;

		} else {
			isCollect = true;
			bindHeadRightSecondButton(R.drawable.has_collect, this);

		}

		paste_name.setText(JsonIParse.getString(json, "user_name"));
		forum_name.setText(JsonIParse.getString(json, "forum_name"));
		title = JsonIParse.getString(json, "title");
		paste_title.setText(title);
		paste_browsenum.setText(JsonIParse.getString(json, "paste_replynum"));
		carte_time.setText(JsonIParse.getString(json, "paste_create_time"));
		url = JsonIParse.getString(json, "file_url");
		// user_id is kept for the profile jump in onClick.
		user_id = JsonIParse.getString(json, "user_id");

		String id_mod = JsonIParse.getString(json, "is_mod").trim();
		// The moderator bar is hidden when "is_mod" is empty or the literal text "null", and shown
		// otherwise.
		tv_shequ_gu_ding.setVisibility(id_mod.equals("") || id_mod.equals("null") ? View.GONE : View.VISIBLE);
		if (type.equals("随拍")) {
			tv_service_time.setText(ExpressionUtilz.getExpressionString(this,
					JsonIParse.getString(json, "description")));
			// Both the description text and the thumbnail are filled only for the "随拍" type; the
			// thumbnail path is prefixed with the server URL suffix.
			displayImageStyle(ServerAddress.urlSuffix + JsonIParse.getString(json, "thumbnail"), iv_announcemtn_pic, 11);
		}
		// The male icon is used only when "sex" ends in "1"; the name colour is red only when it
		// ends in "0".
		iv_user_sex.setImageResource(JsonIParse.getString(json, "sex").endsWith("1") ? R.drawable.sex_male
				: R.drawable.sex_female);
		String face = JsonIParse.getString(json, "face");
		System.out.println("face-" + face);
		// The avatar is loaded only when "face" is a non-empty value other than the text "null";
		// otherwise the image already in the layout stays.
		if (face != null && !face.equals("") && !face.equals("null") && face.length() > 0) {
			displayImageStyle(ServerAddress.urlSuffix + face, iv_user_icon, 10);
		}
		paste_name.setTextColor(context.getResources().getColor(
				!JsonIParse.getString(json, "sex").endsWith("0") ? R.color.reply_body_blue : R.color.reply_gril_red));
	}

	private String user_id;

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

			case R.id.rl_user_info:// 用户像头
				jumpUser("", user_id);
				break;
			case R.id.iv_vedio_play:// 播放视频
				Bundle bundle = new Bundle();
				// A missing or empty video URL, including before the post has loaded, shows a
				// failure toast instead of opening the player.
				if (url != null && url.length() > 0) {
					bundle.putString("url", url);
					jumpToActivity(this, VideoPlayActivity.class, bundle, false);
				} else {
					showToastMsg("获取视屏失败");
				}
				break;
			case R.id.ib_input_picture:// 相片发送
				showDialogPhoto(this, liao_tupian);
				break;
			case R.id.btn_msg_send:// 回复发送
				// The send button stays disabled until a reply succeeds, which blocks duplicate
				// sends; case 3 in mHandler enables it again.
				sendMsg.setEnabled(false);
				flag = 3;
				sendTextMessage(handlerFor(3), et_input_msg.getText().toString().trim(), video_id,
						CommunityReplyAdapter.reply_id, "video_reply");

				break;
			case R.id.btn_head_right:// 右边
				jumpShare(title, video_id);
				break;
			case R.id.btnCommitArticle:// 第二个按钮
				System.out.println("---");
				// isCollect, set by jaxPaste and by mHandler, decides whether this click sends an
				// uncollect request or a collect request.
				if (isCollect) {
					flag = 2;
					cancelCollect(handlerFor(2), video_id);
				} else {
					flag = 1;
					collectPaste(handlerFor(1), video_id);
				}
				break;
		}
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
			SoftInputUtils.closeSoftInput(CommunityAnnouncementDetailBaseActivity.this);
			BiaoQingViewPager.closeBiaoqianSoft(CommunityAnnouncementDetailBaseActivity.this, et_input_msg,
					liaotian_biaoqing);
		}
		// Returning false lets the touch go on to child views after the keyboard and the emotion
		// pager are closed.
		return false;
	}

	private OnOperatedListener onOperatedListener;

	/**
	 * Subclasses supply the post type through setType, which initDatas reads once.
	 */
	public static interface OnOperatedListener {
		/**
		 * 
		 * 功能描述:设置随拍类型 <br>
		 *
		 * @return
		 */
		public String setType();

	}
}
