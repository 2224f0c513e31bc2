/*
 * Shows one activity post with its paged replies, loaded by the "actionDetail" request using the
 * post id, the user's credentials and the current page. Page 1 fills the post header through
 * jaxPaste and replaces the reply list, while footer pulls append further pages. Collecting,
 * cancelling a collection and sending a reply each go out with a handler from handlerFor, which
 * sets flag to that request's kind before delegating to mHandler. On success, flag picks the
 * branch. After a sent reply, the input state is reset and page 1 is reloaded. Soft-keyboard
 * callbacks swap the reply-count bar for the input area.
 */
package com.lorsarix.lorsarix.community.activity.activity;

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
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.community.CommunityCommonInfo;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.ac.utils.JsonIParse;
import com.lorsarix.lorsarix.activity.BaseListActivity;
import com.lorsarix.lorsarix.control.CommunityReplyAdapter;
import com.lorsarix.lorsarix.model.Comment;
import com.lorsarix.lorsarix.model.Group;
import com.lorsarix.lorsarix.utils.ExpressionUtilz;
import com.lorsarix.lorsarix.utils.SoftInputUtils;
import com.lorsarix.lorsarix.utils.Utils;
import com.lorsarix.lorsarix.utils.VerifyTool;
import com.lorsarix.lorsarix.view.BiaoQingViewPager;
import com.lorsarix.lorsarix.view.PullToRefreshView;
import com.lorsarix.lorsarix.view.ResizeLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动详情
 */
public class CommunityActivityDetailActivity extends BaseListActivity implements
		PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener,
		ResizeLayout.OnSoftKeyboardListener, View.OnTouchListener {

	private ListView lv_reply;
	private CommunityReplyAdapter adapter;

	private TextView user_name, form_address, title, content, address,
			create_time, brow_num, action_num, start_time, landlord,
			replyNumTv;
	private ImageView iv_user_icon, iv_user_sex;

	private RelativeLayout lv_user;

	private LinearLayout tv_shequ_gu_ding;

	private ImageView iv_announcemtn_pic;

	/**
	 * Selects how a 222 response is handled: 0 for detail and replies, 1 for collect, 2 for cancel
	 * collect, 3 for a sent reply. Each request's handlerFor sets it when that request's reply
	 * arrives.
	 */
	private int flag = 0;

	private Button sendMsg;

	// 输入框
	private EditText et_input_msg;

	private String user_id;

	private Group<Comment> datas;

	// 跟新
	private PullToRefreshView ll_announcement_content;

	private RelativeLayout rl_num_reply;

	private ResizeLayout rl_root;

	private RelativeLayout rl_getfocus_layout;

	private LinearLayout la;

	/**
	 * Decides whether a click on the collect button cancels the collection or creates one; it is
	 * set from the post's "collection" field and after each collect reply.
	 */
	private boolean isCollect;

	private String paste_title;

	private String id;

	private ImageView liaotian_biaoqing, liao_tupian;
	private ViewPager viewpager;
	private LinearLayout viewpager_linear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_detail_layout);
		initDataAndLayout(true);
	}

	@Override
	protected void initDatas() {
		id = getIntent().getStringExtra("id");
		datas = new Group<Comment>();
		inflater = LayoutInflater.from(this);
		generateData("actionDetail");
	}

	@Override
	protected void initViews() {
		goBack();
		bindHeadRightButton(R.drawable.share, this);
		// No listener is attached at first; jaxPaste and the collect branches rebind this button
		// with the activity as listener.
		bindHeadRightSecondButton(R.drawable.shoucang, null);

		ll_announcement_content = (PullToRefreshView) findViewById(R.id.ll_announcement_content);
		iv_announcemtn_pic = (ImageView) findViewById(R.id.iv_announcemtn_pic);
		et_input_msg = (EditText) findViewById(R.id.et_input_msg_flea);
		rl_num_reply = (RelativeLayout) findViewById(R.id.rl_num_reply_flea);
		rl_root = (ResizeLayout) findViewById(R.id.rl_root_flea);
		rl_getfocus_layout = (RelativeLayout) findViewById(R.id.rl_getfocus_layout_flea);

		lv_reply = (ListView) findViewById(R.id.clv_reply);

		user_name = (TextView) findViewById(R.id.tv_user_name);
		form_address = (TextView) findViewById(R.id.tv_publish_time);
		title = (TextView) findViewById(R.id.tv_flea_title);
		action_num = (TextView) findViewById(R.id.tv_announcement_shafa);
		landlord = (TextView) findViewById(R.id.tv_activity_floor);
		content = (TextView) findViewById(R.id.tv_flea_content);
		start_time = (TextView) findViewById(R.id.tv_phone_num);
		address = (TextView) findViewById(R.id.tv_is_change);
		create_time = (TextView) findViewById(R.id.tv_flea_publishtime);
		brow_num = (TextView) findViewById(R.id.tv_flea_replynum);

		tv_shequ_gu_ding = (LinearLayout) findViewById(R.id.function_banzhu);

		iv_user_icon = (ImageView) findViewById(R.id.iv_user_icon);
		iv_user_sex = (ImageView) findViewById(R.id.iv_user_sex);
		lv_user = (RelativeLayout) findViewById(R.id.rl_user_info);
		sendMsg = (Button) findViewById(R.id.btn_msg_send);

		la = (LinearLayout) findViewById(R.id.act_la);
		la.setOnTouchListener(this);

		liaotian_biaoqing = (ImageView) findViewById(R.id.ib_input_emotion);
		liao_tupian = (ImageView) findViewById(R.id.ib_input_picture);

		replyNumTv = (TextView) findViewById(R.id.tv_reply_num);

		viewpager = (ViewPager) findViewById(R.id.viewpager_emotion);
		viewpager_linear = (LinearLayout) findViewById(R.id.viewpager_emotion_linear);
		// The adapter holds the input field, and its reply_id is sent as the reply target when a
		// message goes out.
		adapter = new CommunityReplyAdapter(this, et_input_msg);
		// 初始化表情
		BiaoQingViewPager.init(this, getWindow().getDecorView(), et_input_msg,
				liaotian_biaoqing, viewpager, viewpager_linear, null);
	}

	@Override
	protected void initListeners() {
		ll_announcement_content.setOnFooterRefreshListener(this);
		ll_announcement_content.setOnHeaderRefreshListener(this);
		lv_reply.setAdapter(adapter);
		Utils.setListViewHeightBasedOnChildren(lv_reply);
		lv_user.setOnClickListener(this);
		rl_root.setOnSoftKeyboardListener(this);
		sendMsg.setOnClickListener(this);
		liao_tupian.setOnClickListener(this);
	}

	@Override
	protected void executeAsynTaskForList() {
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		super.onHeaderRefresh(view);
		// The header pull is finished at once without sending a request.
		ll_announcement_content.onHeaderRefreshComplete();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page is advanced before the request; a 221 or 224 reply, or an empty reply array in
		// getDatas, steps it back.
		page++;
		generateData("actionDetail");
	}

	/**
	 * 请求服务器，获取活动详情和回复
	 * 参数paste_id,email或mobile,pas,url_page,page_size
	 * 
	 * @param fileName
	 */
	private void generateData(String fileName) {
		// flag is reset here, and handlerFor(0) sets it to 0 again when the reply arrives.
		flag = 0;
		RequestParameters param = new RequestParameters();
		param.add("paste_id", id);
		// The login name goes under "email" when VerifyTool treats it as an address, otherwise
		// under "mobile".
		param.add(VerifyTool.isEmail(getCurrentUserName()) ? "email"
				: "mobile", getCurrentUserName());
		param.add("pas", getCurrentUserPW());
		param.add("url_page", page);
		param.add("page_size", page_size);
		api(fileName, param, new BaseJsonParseable(), handlerFor(0));
	}

	/**
	 * Returns a handler that sets flag to the given request before passing the reply to mHandler.
	 */
	private Handler handlerFor(final int requestFlag) {
		// Each request gets its own handler that captures its kind. flag is overwritten just
		// before mHandler runs, so a later request that changed flag does not misroute this reply.
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				flag = requestFlag;
				mHandler.handleMessage(msg);
			}
		};
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dismissLoadingDialog();
			// Every reply, including collect and send replies, ends the footer refresh and
			// re-enables the send button.
			ll_announcement_content.onFooterRefreshComplete();
			sendMsg.setEnabled(true);
			switch (msg.what) {
			case 221:// 失败
				// Only a failed detail page load rolls the page back, and never below page 1.
				if (flag == 0 && page > 1) {
					page--;
				}
				showToastMsg((String) msg.obj);
				break;

			case 222:
				switch (flag) {
				case 0:
					BaseJsonParseable baseJson = (BaseJsonParseable) msg.obj;

					try {
						// A JSON error is only printed, leaving the shown post and replies as they
						// were.
						getDatas(baseJson);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					break;
				case 1:
					isCollect = true;
					showToastMsg("收藏成功");
					bindHeadRightSecondButton(R.drawable.has_collect,
							CommunityActivityDetailActivity.this);
					break;
				case 2:
					showToastMsg("取消收藏成功");
					bindHeadRightSecondButton(R.drawable.shoucang,
							CommunityActivityDetailActivity.this);
					isCollect = false;
					break;
				case 3:// 添加回复
					showToastMsg("回复成功");

					SoftInputUtils.closeSoftInput(CommunityActivityDetailActivity.this);
					rl_getfocus_layout.setVisibility(View.GONE);

					et_input_msg.setText("");
					liao_tupian.setImageResource(R.drawable.announcement_picture);

					// The reply target is cleared, and page 1 is reloaded so that the new reply
					// shows in a freshly replaced list.
					adapter.reply_id = "";
					page = 1;
					generateData("actionDetail");
					et_input_msg.setHint("");
					// 关闭表情布局
					BiaoQingViewPager.closeBiaoqianSoft(
							CommunityActivityDetailActivity.this,
							et_input_msg, liaotian_biaoqing);

					break;
				}

				break;

			case 224:
				if (flag == 0 && page > 1) {
					page--;
				}
				showToastMsg((String) msg.obj);
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		System.out.println("dinji");
		switch (v.getId()) {
		case R.id.btn_head_right: // 分享
			jumpShare(paste_title, id);
			break;

		case R.id.rl_user_info: // 用户详情
			jumpUser("", user_id);
			break;

		// flag is set here and set again by handlerFor when the reply arrives.
		case R.id.btnCommitArticle: // 收藏
			System.out.println("---");
			if (isCollect) {
				flag = 2;
				cancelCollect(handlerFor(2), id);
			} else {
				flag = 1;
				collectPaste(handlerFor(1), id);
			}
			break;

		case R.id.ib_input_picture:// 选择图片 上传

			showDialogPhoto(this, liao_tupian);
			break;

		// 回复
		case R.id.btn_msg_send:

			// The button stays disabled until mHandler runs for any reply, which prevents a second
			// send meanwhile.
			sendMsg.setEnabled(false);
			flag = 3;

			sendTextMessage(handlerFor(3), et_input_msg.getText().toString().trim(),
					id, adapter.reply_id, "activity_reply");
			break;

		}

	}

	public void getDatas(BaseJsonParseable baseJson) throws JSONException {

		// The reply array is read from the "reply" field of the parsed message object.
		JSONArray jsonArray = baseJson.getJSONArray(baseJson.getString(
				baseJson.getJson(baseJson.message), "reply"));

		// Page 1 clears the replies and refills the post header from the "paste" object.
		if (page == 1) {
			datas.clear();

			// 转话题
			JSONObject json = new JSONObject(baseJson.getJson(baseJson.message)
					.getString("paste"));

			jaxPaste(json);

			datas.addAll(CommunityCommonInfo.jaxRelay(jsonArray));
			adapter.setGroup(datas);
			Utils.setListViewHeightBasedOnChildren(lv_reply);
		} else {
			// An empty later page steps the page back, for example from 3 to 2, and returns before
			// the reply count text is updated.
			if (jsonArray.length() == 0) {
				showToastMsg(getString(R.string.no_load_info));
				page--;
				return;
			}

			datas.addAll(CommunityCommonInfo.jaxRelay(jsonArray));
			adapter.setGroup(datas);
			Utils.setListViewHeightBasedOnChildren(lv_reply);
		}

		// The reply count is taken from the message's "num" field.
		replyNumTv.setText(baseJson.getString(baseJson.message, "num"));
	}

	public void jaxPaste(JSONObject json) throws JSONException {
		System.out.println("***" + json.toString());

		user_id = JsonIParse.getString(json, "user_id");

		// Only the exact value "0" counts as not collected; any other string, including an empty
		// one, marks the post as collected.
		if (JsonIParse.getString(json, "collection").equals("0")) { // 未收藏的

			bindHeadRightSecondButton(R.drawable.shoucang, this);

			isCollect = false;

		} else {
			isCollect = true;
			bindHeadRightSecondButton(R.drawable.has_collect, this);
		}
		paste_title = JsonIParse.getString(json, "paste_title");
		title.setText(paste_title);

		content.setText(ExpressionUtilz.getExpressionString(this,
				JsonIParse.getString(json, "paste_description")));

		landlord.setText(JsonIParse.getString(json, "icon"));

		// A sex value ending in "1" shows the male icon and any other value the female one. The
		// name colour uses a separate test on "0", so a value such as "2" gets the female icon
		// with the blue colour.
		iv_user_sex
				.setImageResource(JsonIParse.getString(json, "sex").endsWith(
						"1") ? R.drawable.sex_male : R.drawable.sex_female);

		// 头像
		String face = JsonIParse.getString(json, "face");
		System.out.println("face-" + face);
		// The avatar is loaded only when the face path is non-null, non-empty and not the text
		// "null".
		if (face != null && !face.equals("") && !face.equals("null")
				&& face.length() > 0)
			displayImageStyle(ServerAddress.urlSuffix + face, iv_user_icon,
					11);

		form_address.setText(JsonIParse.getString(json, "forum_name"));

		action_num.setText("发动活动:"
				+ JsonIParse.getString(json, "activity_num") + "次");

		// 帖子图片
		displayImageStyle(
				ServerAddress.urlSuffix
						+ JsonIParse.getString(json, "paste_file_url"),
				iv_announcemtn_pic, 11);

		// 发帖人
		user_name.setText(JsonIParse.getString(json, "user_name"));
		user_name
				.setTextColor(context.getResources().getColor(
						JsonIParse.getString(json, "sex").endsWith("0") ? R.color.reply_gril_red
								: R.color.reply_body_blue));

		start_time.setText("时间：" + JsonIParse.getString(json, "start_time"));

		create_time
				.setText(JsonIParse.getString(json, "paste_create_time"));

		brow_num.setText(JsonIParse.getString(json, "paste_browsenum"));

		address.setText("地点:" + JsonIParse.getString(json, "address"));

		// The moderator panel is shown unless the trimmed "is_mod" value is empty or "null".
		String id_mod = JsonIParse.getString(json, "is_mod").trim();
		tv_shequ_gu_ding.setVisibility(id_mod.equals("") || id_mod.equals("null") ? View.GONE
				: View.VISIBLE);

	}

	@Override
	public void onShown() {
		System.out.println("弹起----------------");
		// While the keyboard is up, the input grows to three lines and the reply-count bar gives
		// way to the input area; onHidden reverses both.
		et_input_msg.setLines(3);

		rl_num_reply.setVisibility(View.GONE);
		rl_getfocus_layout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onHidden() {

		System.out.println("隐藏---------------");
		et_input_msg.setLines(1);

		rl_num_reply.setVisibility(View.VISIBLE);
		rl_getfocus_layout.setVisibility(View.GONE);

	}

	/* 表情页面显示或输入框有内容时 不重绘 */
	@Override
	public boolean isResizeLayout() {
		// Returns false when the emotion pane's tag is 1 or the input has text, so the layout
		// keeps its size in those cases.
		if ((liaotian_biaoqing.getTag() != null && (Integer) liaotian_biaoqing
				.getTag() == 1)
				|| !TextUtils.isEmpty(et_input_msg.getText())) {
			Log.e("不重绘", "0");
			return false;
		} else
			return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		System.out.println("-----------sfasf--------------");
		// A touch down on the content closes both the keyboard and the emotion pane.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 隐藏键盘
			SoftInputUtils.closeSoftInput(this);
			// 隐藏表情页面 重绘
			BiaoQingViewPager.closeBiaoqianSoft(this, et_input_msg,
					liaotian_biaoqing);
		}

		// The return value comes from the activity's own onTouchEvent with this event.
		return super.onTouchEvent(event);
	}

}
