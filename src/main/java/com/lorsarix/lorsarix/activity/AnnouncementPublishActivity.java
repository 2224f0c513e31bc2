/*
 * Writes and submits a post with a title, text and an optional picture for the current community.
 * The "community_title" extra sets type: 1 for announcement, 2 for chat, 3 otherwise. type chooses
 * the server action in annountcement and how success is reported. An emoticon panel from
 * BiaoQingViewPager is bound to the content field. Touching the blank area, focusing the title,
 * picking a picture or pressing back closes it. The publish button is disabled while a request is
 * running and enabled again by the handler on every reply.
 */
package com.lorsarix.lorsarix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.community.AnnouncementInfo;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.system.BaseApplication;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.utils.SoftInputUtils;
import com.lorsarix.lorsarix.view.BiaoQingViewPager;

import java.io.FileNotFoundException;

import org.json.JSONException;

/**
 * 发布公告页面
 * 
 */
public class AnnouncementPublishActivity extends BaseObjectActivity implements
		View.OnClickListener {

	public static final String NOTICE = "notice";

	/** 公告发布成功回执码 */
	public static final int PUBLISH_RESULT = 1;

	private String title;
	private int type;
	private ImageView iv_publish_emotion, iv_publish_pic;
	private Button btn_announcement_publish;
	private EditText et_announcement_content, et_announcement_title;
	private LinearLayout la;
	private AnnouncementInfo annInfo;
	private ViewPager viewpager_emotion;
	private LinearLayout viewpager_emotion_linear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_announcement_layout);
		initDataAndLayout(false);
	}

	@Override
	protected void initDatas() {
		title = getIntent().getStringExtra("community_title");
		// The first comparison is exact and the second trims, so a chat title with surrounding
		// spaces still gives 2. A missing extra leaves title null, and this line then throws
		// NullPointerException.
		type = title.equals(getString(R.string.announcement)) ? 1 : title
				.trim().equals(getString(R.string.chat)) ? 2 : 3;
	}

	@Override
	protected void initViews() {
		goBack();
		setHeadTitle(title);
		viewpager_emotion = (ViewPager) findViewById(R.id.viewpager_emotion);
		viewpager_emotion_linear = (LinearLayout) findViewById(R.id.viewpager_emotion_linear);

		et_announcement_title = (EditText) findViewById(R.id.et_announcement_title);
		et_announcement_content = (EditText) findViewById(R.id.et_announcement_content);
		iv_publish_emotion = (ImageView) findViewById(R.id.iv_publish_emotion);
		iv_publish_pic = (ImageView) findViewById(R.id.iv_publish_pic);
		btn_announcement_publish = (Button) findViewById(R.id.btn_announcement_publish);

		la = (LinearLayout) findViewById(R.id.la_ann_publish);
		// The panel inserts into et_announcement_content only, with iv_publish_emotion as its
		// toggle.
		BiaoQingViewPager.init(this, getWindow().getDecorView(),
				et_announcement_content, iv_publish_emotion, viewpager_emotion,
				viewpager_emotion_linear, null);
	}

	@Override
	protected void initListeners() {
		iv_publish_pic.setOnClickListener(this);
		btn_announcement_publish.setOnClickListener(this);

		setEditTextString(et_announcement_title);
		setEditTextString(et_announcement_content);

		setTextLong(et_announcement_title, et_announcement_content);
		la.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 点击空白处收起软键盘和表情面板
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					SoftInputUtils.closeSoftInput(AnnouncementPublishActivity.this);
					BiaoQingViewPager.closeBiaoqianSoft(
							AnnouncementPublishActivity.this,
							et_announcement_content, iv_publish_emotion);
				}
				// Returning true consumes every touch on this layout.
				return true;
			}
		});
		et_announcement_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Emoticons go only into the content field, so focusing the title hides the
					// panel.
					BiaoQingViewPager.cancelBiaoqianSoft(iv_publish_emotion);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_publish_pic:// 选取图片

			BiaoQingViewPager.cancelBiaoqianSoft(iv_publish_emotion);
			showDialogPhoto(AnnouncementPublishActivity.this, iv_publish_pic);
			break;

		case R.id.btn_announcement_publish:
			// Only exactly empty strings are rejected; text made only of spaces passes.
			if (et_announcement_title.getText().toString().equals("")) {
				showToastMsg(getString(R.string.please_input_notice_title));
			} else if (et_announcement_content.getText().toString().equals("")) {
				showToastMsg("请输入内容");
			} else {
				annountcement();
			}
			break;
		default:
			break;
		}
	}

	public void annountcement() {
		showZShequLogoDialog("数据提交中。。。");
		// Disabled to block a second submission until the handler re-enables it.
		btn_announcement_publish.setEnabled(false);
		RequestParameters param = new RequestParameters();
		param.add("city_id", PreferencesHelper.getCityId());
		// Reads the logged-in user's password and phone, so BaseApplication.m_loginUser must be
		// non-null here.
		param.add("pas", BaseApplication.m_loginUser.getUserPW());
		param.add("mobile", BaseApplication.m_loginUser.getPhone());
		param.add("forum_id", PreferencesHelper.getCurrentCommunityId());
		param.add("description", et_announcement_content.getText().toString());
		param.add("title", et_announcement_title.getText().toString());

		String fileName = "";
		if (type == 1) {
			fileName = "publishNotice";
		} else if (type == 2) {
			fileName = "publishChat";
		} else {
			fileName = "publisHotmom";
		}

		// file comes from the base class; if it is null or empty, or opening it fails, the post is
		// sent without a picture.
		if (null != file && file.length() > 0) {
			try {
				param.put("file[]", file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		api(fileName, param, new BaseJsonParseable(), mHandler);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissLoadingDialog();
			btn_announcement_publish.setEnabled(true);
			switch (msg.what) {
			case 221:
				showToastMsg(getString(R.string.publish_fail));
				break;
			case 222:
				if (type == 1) {
					BaseJsonParseable data = (BaseJsonParseable) msg.obj;
					// The default "0" means a missing or unreadable is_mod is reported as pending
					// review.
					String isMod = "0";

					try {
						isMod = data.getJson(data.message).getString("is_mod");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (isMod.equals("0")) {
						showToastMsg("发布成功，正在审核。。。");
					} else {
						showToastMsg("发布成功");
					}
				} else {

					showToastMsg(getString(R.string.publish_scuess));
				}
				// No result is set before finishing; the list screen reloads anyway because it
				// ignores resultCode.
				finish();
				break;
			case 224:
				btn_announcement_publish.setEnabled(true);
				showToastMsg("响应异常");
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the emoticon panel is open, back closes only the panel; the next back press is
		// handled normally.
		if (keyCode == KeyEvent.KEYCODE_BACK && BiaoQingViewPager.isBiaoqin()) {
			BiaoQingViewPager.cancelBiaoqianSoft(iv_publish_emotion);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
