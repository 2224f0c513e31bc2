/*
 * Collects a shop rating, an optional text, an optional picture and emoticons, then submits them
 * as either a message or a check-in for the shop whose id arrives in the launching intent. The
 * initDatas, initViews and initListeners overrides read the shop id, bind the views and wire the
 * listeners; onActivityResult fills photo_path and picFile from a picked or captured image.
 * Pressing the header confirm button chooses actionType from whether any text or photo exists and
 * calls signOrMessage. signOrMessage shows a progress dialog and passes mHandler to the api call;
 * mHandler closes the dialog and reacts to message codes 222 and 221.
 */
package com.lorsarix.ac.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.lorsarix.activity.BaseObjectActivity;
import com.lorsarix.lorsarix.utils.AsyncHttpClient;
import com.lorsarix.lorsarix.utils.ImageUtils;
import com.lorsarix.lorsarix.utils.PhotosDialogUtils;
import com.lorsarix.lorsarix.view.BiaoQingViewPager;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 签到/留言
 */
public class CheckInsActivity extends BaseObjectActivity implements
		View.OnClickListener {
	private RatingBar rb_star;
	private TextView tv_available_num;
	private EditText et_content;
	private ImageView iv_pic;
	private ViewPager viewpager_emotion;// 表情viewpager
	private LinearLayout viewpager_emotion_linear;// 下面的点 线性布局
	private ImageView iv_emotion;// 表情
	/**
	 * 操作类型(1为留言,2为签到)
	 */
	private int actionType = 0;
	private AsyncHttpClient client;

	private File picFile;

	/**
	 * Besides locating the picture, a non-empty value here makes the confirm button send a message
	 * (type 1) instead of a check-in.
	 */
	private String photo_path;

	private String shopid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkins_layout);
		initDataAndLayout(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_pic:
				PhotosDialogUtils.showDialog(this);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 reads the returned Uri's media-store DATA column as a file path; no
		// resultCode check is made, only that data is non-null.
		if (requestCode == 1 && data != null) {
			Uri uri = data.getData();
			if (uri != null) {
				String[] proj = { MediaStore.Images.Media.DATA };
				@SuppressWarnings("deprecation")
				Cursor cursor = managedQuery(uri, proj, null, null, null);
				int column_index = cursor == null ? -1 : cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				// column_index is -1 whenever the cursor is null, so the short-circuit keeps
				// moveToFirst from running on a null cursor.
				if (column_index >= 0 && cursor.moveToFirst()) {
					photo_path = cursor.getString(column_index);
				}
				// If the lookup fails, photo_path keeps any earlier value, so the preview and
				// upload refer to the previously chosen picture.
				if (!TextUtils.isEmpty(photo_path)) {
					picFile = new File(photo_path);
					ImageUtils.setBitmap(iv_pic, photo_path, 100, 100);
				}
			}
		} else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			try {
				// The fixed path is set even if no file exists there; length() is then 0, so no
				// preview is shown, yet photo_path is non-empty and the submission becomes a
				// message.
				photo_path = "mnt/sdcard/temp.jpg";
				picFile = new File(photo_path);
				if (picFile.length() > 0) {
					ImageUtils.setBitmap(iv_pic, photo_path, 100, 100);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 签到、留言
	 */
	private void signOrMessage() {
		RequestParameters parameters = new RequestParameters();
		parameters.add("uid", getCurrentUserId());
		parameters.add("shopid", shopid);
		// actionType and the rating are sent as strings, e.g. "2" and "3.5".
		parameters.add("subtype", actionType + "");
		parameters.add("content", et_content.getText().toString().trim());
		parameters.add("star", rb_star.getRating() + "");
		try {
			// A FileNotFoundException is only printed and the request is still sent.
			parameters.put("file", picFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// The dialog opened here is closed by mHandler when a reply message arrives.
		showZShequLogoDialog("数据提交中");
		api("signOrMessage", parameters,
				new BaseJsonParseable(), mHandler);
	}

	@Override
	protected void initDatas() {
		// getStringExtra yields null when the caller supplied no "shopid" extra.
		shopid = getIntent().getStringExtra("shopid");
	}

	@Override
	protected void initViews() {
		setHeadTitle("签到留言");
		goBack();
		viewpager_emotion = (ViewPager) findViewById(R.id.viewpager_emotion);
		viewpager_emotion_linear = (LinearLayout) findViewById(R.id.viewpager_emotion_linear);
		rb_star = (RatingBar) findViewById(R.id.rb_star);// 星星
		et_content = (EditText) findViewById(R.id.et_content);// 内容
		iv_pic = (ImageView) findViewById(R.id.iv_pic);// 图片
		iv_emotion = (ImageView) findViewById(R.id.iv_emotion);// 表情
		tv_available_num = (TextView) findViewById(R.id.tv_available_num);// 剩余字数

		bindHeadRightButton(R.drawable.confirm_right, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断是留言还是签到
				if (TextUtils.isEmpty(et_content.getText().toString().trim())
						&& TextUtils.isEmpty(photo_path)) {
					// 签到
					actionType = 2;
				} else {
					// 留言
					actionType = 1;
				}
				signOrMessage();
			}
		});

		// 初始化表情
		BiaoQingViewPager.init(this,
				getWindow().getDecorView(), et_content, iv_emotion,
				viewpager_emotion, viewpager_emotion_linear, null);
	}

	@Override
	protected void initListeners() {
		iv_pic.setOnClickListener(this);

		setEditTextString(et_content);
		et_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				int num = et_content.length();
				// Shows how many of 45 characters remain, e.g. 12 typed characters display "33".
				tv_available_num.setText(String.valueOf(45
						- num));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			// Closing the dialog first means it disappears for every message code, including ones
			// the switch ignores.
			dismissLoadingDialog();
			switch (message.what) {
				case 222:
					showToastMsg(actionType == 1 ? "留言成功"
							: "签到成功");
					Intent intent = getIntent();
					// Returns the launching intent to the caller under result code 123221 before
					// closing this screen.
					setResult(123221, intent);
					finish();
					break;
				case 221:
					showToastMsg("错误");
					break;
			}
		}
	};

}
