/*
 * Lets a user review a shop by scoring three five-step rows of buttons, giving an overall star
 * rating, typing text and an optional per-person price, and optionally attaching one photo from
 * the gallery or camera. Each row's click listener resets its buttons to grey and then highlights
 * every button up to the tapped one, storing the zero-based index as a string in mTaste,
 * mEnvironment or mService. onActivityResult turns a chosen or captured picture into picFile and
 * shows a preview in the add-photo view. The submit button in the header calls submitData, which
 * sends those fields plus picFile to the "addShopComment" API with mHandler as the reply target,
 * and mHandler either shows an error text or reports success and closes the screen.
 */
package com.lorsarix.ac.activity.shop;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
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
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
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

public class CommentActivity extends BaseObjectActivity implements
		OnClickListener {
	/**
	 * onActivityResult treats a result with this request code, and non-null data, as a gallery
	 * pick whose file path is read through MediaStore.
	 */
	private static final int RESULT_LOAD_IMG = 1;
	/**
	 * onActivityResult treats a result with this request code as a camera capture and reads the
	 * picture from one fixed file path.
	 */
	private static final int ImageCaptureCode = 2;
	/** 口味 */
	private Button tasteBtn1, tasteBtn2, tasteBtn3, tasteBtn4, tasteBtn5;
	/** 环境 */
	private Button environmentBtn1, environmentBtn2, environmentBtn3,
			environmentBtn4, environmentBtn5;
	/** 服务 */
	private Button serviceBtn1, serviceBtn2, serviceBtn3, serviceBtn4,
			serviceBtn5;

	/**
	 * Holds "0" to "4" after a tap in the first row and is sent as "taste"; it stays null until a
	 * button in that row is tapped, and submitData sends whatever it holds.
	 */
	private String mTaste;
	private String mEnvironment;
	private String mService;

	private RatingBar rb_comment;
	private AsyncHttpClient client;
	/** 口味 */
	private Button[] mTasteBtns;
	/** 环境 */
	private Button[] mEnvironmentBtns;
	/** 服务 */
	private Button[] mServiceBtns;
	/** 获取屏幕宽度 */
	private int screenWidth;
	/** 获取屏幕高度 */
	private int screenHeight;
	/**
	 * The first field is the review text, whose length drives the remaining-count label; the
	 * second is sent as "percapita" after trimming.
	 */
	private EditText et_comment_content, et_comment_per_price;
	/** 总共字符数100 */
	private TextView textView_num;
	private ImageView imageButton_addphotos;
	private String photo_path;
	/**
	 * When non-null, submitData attaches this file under "file"; each new gallery or camera result
	 * replaces it.
	 */
	private File picFile;
	private String shopid;
	private ViewPager viewpager;

	private ImageView imageView_expression;
	private LinearLayout viewpager_linear;
	private TextView desc_textview, taste_textView, taste_textView1,service_textView1,environment_textView1 ;
	/**
	 * When non-empty and not equal to "美食", initViews relabels the first scoring row and its
	 * description text.
	 */
	private String type;

	/**
	 * Handles the replies for the call made in submitData: every message first dismisses the
	 * loading dialog, what 221 shows msg.obj as a toast, and what 222 returns result code 123221
	 * with the launching intent and finishes.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dismissLoadingDialog();
			switch (msg.what) {
			case 221:
				showToastMsg(msg.obj + "");
				break;
			case 222:
				showToastMsg("点评成功");
				Intent intent=getIntent();
				setResult(123221, intent);
				finish();
				break;

			default:
				break;
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens, even though it contains text
		// fields.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The layout is set before initDataAndLayout so the findViewById lookups in initViews have
		// views to find.
		setContentView(R.layout.activity_comment_layout);

		initDataAndLayout(false);
	}

	@Override
	protected void initDatas() {

		client = new AsyncHttpClient(getApplicationContext());
		// Either extra may be absent, which leaves shopid or type null; initViews guards type with
		// TextUtils.isEmpty before comparing it.
		shopid = getIntent().getStringExtra("shopid");
		type=getIntent().getStringExtra("type");
	}

	@Override
	protected void initViews() {

		setHeadTitle("点评");

		goBack();
		bindHeadRightText("提交", new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the review text is required; a blank or whitespace-only entry blocks
				// submission, while unscored rows and an empty price field are not checked.
				if (TextUtils.isEmpty(et_comment_content.getText().toString()
						.trim())) {
					showToastMsg("请输入评论内容");
				} else {
					submitData();
				}
			}
		});

		tasteBtn1 = (Button) findViewById(R.id.taste_button1);
		tasteBtn2 = (Button) findViewById(R.id.taste_button2);
		tasteBtn3 = (Button) findViewById(R.id.taste_button3);
		tasteBtn4 = (Button) findViewById(R.id.taste_button4);
		tasteBtn5 = (Button) findViewById(R.id.taste_button5);
		environmentBtn1 = (Button) findViewById(R.id.environment_button1);
		environmentBtn2 = (Button) findViewById(R.id.environment_button2);
		environmentBtn3 = (Button) findViewById(R.id.environment_button3);
		environmentBtn4 = (Button) findViewById(R.id.environment_button4);
		environmentBtn5 = (Button) findViewById(R.id.environment_button5);
		serviceBtn1 = (Button) findViewById(R.id.service_button1);
		serviceBtn2 = (Button) findViewById(R.id.service_button2);
		serviceBtn3 = (Button) findViewById(R.id.service_button3);
		serviceBtn4 = (Button) findViewById(R.id.service_button4);
		serviceBtn5 = (Button) findViewById(R.id.service_button5);

		// The array order must match button1 to button5, because the change and reset methods
		// address buttons by position 0 to 4.
		mTasteBtns = new Button[] { tasteBtn1, tasteBtn2, tasteBtn3, tasteBtn4,
				tasteBtn5 };
		mEnvironmentBtns = new Button[] { environmentBtn1, environmentBtn2,
				environmentBtn3, environmentBtn4, environmentBtn5 };
		mServiceBtns = new Button[] { serviceBtn1, serviceBtn2, serviceBtn3,
				serviceBtn4, serviceBtn5 };

		rb_comment = (RatingBar) findViewById(R.id.ratingBar1);
		desc_textview = (TextView) findViewById(R.id.desc_textview);
		taste_textView = (TextView) findViewById(R.id.taste_textView);
		taste_textView1=(TextView)findViewById(R.id.taste_textView1);
		environment_textView1=(TextView)findViewById(R.id.environment_textView1);
		service_textView1=(TextView)findViewById(R.id.service_textView1);
		
		imageView_expression = (ImageView) findViewById(R.id.imageView_expression);

		imageView_expression.setOnClickListener(this);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		viewpager_linear = (LinearLayout) findViewById(R.id.viewpager_linear);
		et_comment_content = (EditText) findViewById(R.id.editText1);
		textView_num = (TextView) findViewById(R.id.textView_num);
		et_comment_per_price = (EditText) findViewById(R.id.editText2);

		imageButton_addphotos = (ImageView) findViewById(R.id.imageButton_addphotos);

		// The isEmpty check runs first so a null type never reaches equals.
		if (!TextUtils.isEmpty(type)&&!type.equals("美食")) {
			taste_textView.setText("产品");
			desc_textview.setText("请分别对产品、环境和服务评分");
		}

		// Connects the expression pager to the review field so picked expressions are inserted
		// into et_comment_content.
		BiaoQingViewPager.init(CommentActivity.this, getWindow()
				.getDecorView(), et_comment_content, imageView_expression,
				viewpager, viewpager_linear, null);

	}

	@Override
	protected void initListeners() {

		tasteBtn1.setOnClickListener(new onChangeTasteListener());
		tasteBtn2.setOnClickListener(new onChangeTasteListener());
		tasteBtn3.setOnClickListener(new onChangeTasteListener());
		tasteBtn4.setOnClickListener(new onChangeTasteListener());
		tasteBtn5.setOnClickListener(new onChangeTasteListener());

		environmentBtn1.setOnClickListener(new onChangeEnvironmentListener());
		environmentBtn2.setOnClickListener(new onChangeEnvironmentListener());
		environmentBtn3.setOnClickListener(new onChangeEnvironmentListener());
		environmentBtn4.setOnClickListener(new onChangeEnvironmentListener());
		environmentBtn5.setOnClickListener(new onChangeEnvironmentListener());

		serviceBtn1.setOnClickListener(new onChangeServiceListener());
		serviceBtn2.setOnClickListener(new onChangeServiceListener());
		serviceBtn3.setOnClickListener(new onChangeServiceListener());
		serviceBtn4.setOnClickListener(new onChangeServiceListener());
		serviceBtn5.setOnClickListener(new onChangeServiceListener());
		setEditTextString(et_comment_content);
		setEditTextString(et_comment_per_price);
		// The counter is recomputed from the field's full length after every edit, so deleting
		// raises it: with 37 characters the label shows 63.
		et_comment_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 显示剩余可输入字数
				int length = et_comment_content.length();
				textView_num.setText(String.valueOf(100 - length));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		imageButton_addphotos.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Only the add-photo view has a case here; any other view routed to this listener does
		// nothing.
		switch (v.getId()) {

		case R.id.imageButton_addphotos:
            PhotosDialogUtils.showDialog(this);
			break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 当图片是从相册中选择的，做的处理
		if (requestCode == RESULT_LOAD_IMG && data != null) {
			Uri selectedImage = data.getData();
			if (selectedImage != null) {
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				// Asks MediaStore for the DATA column of the picked item to get a file-system
				// path; a null cursor or an empty result returns early and keeps any earlier
				// photo.
				Cursor cursor = managedQuery(selectedImage, filePathColumn,
						null, null, null);
				if (cursor == null || !cursor.moveToFirst()) {
					return;
				}
				int columnIndex = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

				photo_path = cursor.getString(columnIndex);

				// An empty path also leaves photo_path's earlier file and preview untouched;
				// otherwise the preview is scaled to 100 by 100.
				if (!TextUtils.isEmpty(photo_path)) {
					picFile = new File(photo_path);
					ImageUtils.setBitmap(imageButton_addphotos, photo_path,
							100, 100);
				}

			}
		} else if (requestCode == ImageCaptureCode) {// 相机
			if (resultCode == RESULT_OK) {
				try {
					// The captured picture is read back from this fixed path; picFile is set even
					// when the file is empty, but the preview is drawn only when its length is
					// above zero.
					photo_path = "mnt/sdcard/temp.jpg";
					picFile = new File(photo_path);
					if (picFile.length() > 0) {
						ImageUtils.setBitmap(imageButton_addphotos, photo_path,
								100, 100);
					}
				} catch (Exception e) {
				}
			}

		}
	}

	// 提交数据
	private void submitData() {

		// Collects every review field into one request; for example, tapping the third taste
		// button, fourth environment button and fifth service button sends taste "2", environment
		// "3" and service "4".
		final RequestParameters params = new RequestParameters();
		params.add("userid", getCurrentUserId());
		params.add("taste", mTaste);
		params.add("environment", mEnvironment);
		params.add("service", mService);
		params.add("shopid", shopid);
		params.add("percapita", et_comment_per_price.getText().toString()
				.trim());
		params.add("text", et_comment_content.getText().toString().trim());
		// The float rating is turned into text, so three and a half stars is sent as "3.5".
		params.add("star", rb_comment.getRating() + "");
		// These two values are fixed and do not depend on the type extra read in initDatas.
		params.add("cid", "0");
		params.add("type", "1");
		// A FileNotFoundException is only printed, and the request is still sent.
		if (picFile != null) {
			try {
				params.put("file", picFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
        // The loading dialog is shown before the request, and mHandler dismisses it whatever
        // message comes back.
        showZShequLogoDialog("数据提交中");
        api("addShopComment",params,new BaseJsonParseable(),mHandler);

	}

	// 改变服务
	public void changeService(String index) {

		// Highlights buttons 0 through index in white with pressed backgrounds: the first uses the
		// left shape, the inner ones the middle shape, and only index "4" reaches the right shape
		// on the last button. Buttons above index are not touched, so initChangeService must run
		// first to clear an earlier higher score; for "2", buttons 0 to 2 turn white and 3 and 4
		// keep their state.
		if (index.equals("0")) {
			mServiceBtns[0].setTextColor(Color.WHITE);
			mServiceBtns[0]
					.setBackgroundResource(R.drawable.shop_comment_pressed_left);
		} else if (index.equals("1")) {
			mServiceBtns[0].setTextColor(Color.WHITE);
			mServiceBtns[0]
					.setBackgroundResource(R.drawable.shop_comment_pressed_left);
			mServiceBtns[1].setTextColor(Color.WHITE);
			mServiceBtns[1]
					.setBackgroundResource(R.drawable.shopcommentbutton_pressed_middle);
		} else if (index.equals("2")) {
			mServiceBtns[0].setTextColor(Color.WHITE);
			mServiceBtns[0]
					.setBackgroundResource(R.drawable.shop_comment_pressed_left);
			mServiceBtns[1].setTextColor(Color.WHITE);
			mServiceBtns[1]
					.setBackgroundResource(R.drawable.shopcommentbutton_pressed_middle);
			mServiceBtns[2].setTextColor(Color.WHITE);
			mServiceBtns[2]
					.setBackgroundResource(R.drawable.shopcommentbutton_pressed_middle);
		} else if (index.equals("3")) {
			mServiceBtns[0].setTextColor(Color.WHITE);
			mServiceBtns[0]
					.setBackgroundResource(R.drawable.shop_comment_pressed_left);
			mServiceBtns[1].setTextColor(Color.WHITE);
			mServiceBtns[1]
					.setBackgroundResource(R.drawable.shopcommentbutton_pressed_middle);
			mServiceBtns[2].setTextColor(Color.WHITE);
			mServiceBtns[2]
					.setBackgroundResource(R.drawable.shopcommentbutton_pressed_middle);
			mServiceBtns[3].setTextColor(Color.WHITE);
			mServiceBtns[3]
					.setBackgroundResource(R.drawable.shopcommentbutton_pressed_middle);
		} else if (index.equals("4")) {
			mServiceBtns[0].setTextColor(Color.WHITE);
			mServiceBtns[0]
					.setBackgroundResource(R.drawable.shop_comment_pressed_left);
			mServiceBtns[1].setTextColor(Color.WHITE);
			mServiceBtns[1]
					.setBackgroundResource(R.drawable.shopcommentbutton_pressed_middle);
			mServiceBtns[2].setTextColor(Color.WHITE);
			mServiceBtns[2]
					.setBackgroundResource(R.drawable.shopcommentbutton_pressed_middle);
			mServiceBtns[3].setTextColor(Color.WHITE);
			mServiceBtns[3]
					.setBackgroundResource(R.drawable.shopcommentbutton_pressed_middle);
			mServiceBtns[4].setTextColor(Color.WHITE);
			mServiceBtns[4]
					.setBackgroundResource(R.drawable.shop_comment_pressed_right);
		}
		// The index is stored even when it matches none of "0" to "4", in which case no button
		// changes.
		mService = index;
	}

	// 改变环境
	public void changeEnvironment(String index) {

		// Follows the same fill-up-to-index rule as changeService for the environment row and must
		// likewise be preceded by initChangeEnvironment.
		if (index.equals("0")) {
			mEnvironmentBtns[0].setTextColor(Color.WHITE);
			mEnvironmentBtns[0]
					.setBackgroundResource(R.drawable.shop_comment_pressed_left);
		} else if (index.equals("1")) {
			mEnvironmentBtns[0].setTextColor(Color.WHITE);
			mEnvironmentBtns[0]
					.setBackgroundResource(R.drawable.shop_comment_pressed_left);
			mEnvironmentBtns[1].setTextColor(Color.WHITE);
			mEnvironmentBtns[1]
					.setBackgroundResource(R.drawable.shopcommentbutton_pressed_middle);
		} else if (index.equals("2")) {
			mEnvironmentBtns[0].setTextColor(Color.WHITE);
			mEnvironmentBtns[0]
					.setBackgroundResource(R.drawable.shop_comment_pressed_left);
			mEnvironmentBtns[1].setTextColor(Color.WHITE);
			mEnvironmentBtns[1]
					.setBackgroundResource(R.drawable.shopcommentbutton_pressed_middle);
			mEnvironmentBtns[2].setTextColor(Color.WHITE);
			mEnvironmentBtns[2]
					.setBackgroundResource(R.drawable.shopcommentbutton_pressed_middle);
		} else if (index.equals("3")) {
			mEnvironmentBtns[0].setTextColor(Color.WHITE);
			mEnvironmentBtns[0]
					.setBackgroundResource(R.drawable.shop_comment_pressed_left);
			mEnvironmentBtns[1].setTextColor(Color.WHITE);
			mEnvironmentBtns[1]
					.setBackgroundResource(R.drawable.shopcommentbutton_pressed_middle);
			mEnvironmentBtns[2].setTextColor(Color.WHITE);
			mEnvironmentBtns[2]
					.setBackgroundResource(R.drawable.shopcommentbutton_pressed_middle);
			mEnvironmentBtns[3].setTextColor(Color.WHITE);
			mEnvironmentBtns[3]
					.setBackgroundResource(R.drawable.shopcommentbutton_pressed_middle);
		} else if (index.equals("4")) {
			mEnvironmentBtns[0].setTextColor(Color.WHITE);
			mEnvironmentBtns[0]
					.setBackgroundResource(R.drawable.shop_comment_pressed_left);
			mEnvironmentBtns[1].setTextColor(Color.WHITE);
			mEnvironmentBtns[1]
					.setBackgroundResource(R.drawable.shopcommentbutton_pressed_middle);
			mEnvironmentBtns[2].setTextColor(Color.WHITE);
			mEnvironmentBtns[2]
					.setBackgroundResource(R.drawable.shopcommentbutton_pressed_middle);
			mEnvironmentBtns[3].setTextColor(Color.WHITE);
			mEnvironmentBtns[3]
					.setBackgroundResource(R.drawable.shopcommentbutton_pressed_middle);
			mEnvironmentBtns[4].setTextColor(Color.WHITE);
			mEnvironmentBtns[4]
					.setBackgroundResource(R.drawable.shop_comment_pressed_right);
		}
		mEnvironment = index;
	}

	// 改变口味
	public void changeTaste(String index) {

		// Follows the same fill-up-to-index rule for the first row; the value stored here is what
		// submitData sends as "taste".
		if (index.equals("0")) {
			mTasteBtns[0].setTextColor(Color.WHITE);
			mTasteBtns[0]
					.setBackgroundResource(R.drawable.shop_comment_pressed_left);
		} else if (index.equals("1")) {
			mTasteBtns[0].setTextColor(Color.WHITE);
			mTasteBtns[0]
					.setBackgroundResource(R.drawable.shop_comment_pressed_left);
			mTasteBtns[1].setTextColor(Color.WHITE);
			mTasteBtns[1]
					.setBackgroundResource(R.drawable.shopcommentbutton_pressed_middle);
		} else if (index.equals("2")) {
			mTasteBtns[0].setTextColor(Color.WHITE);
			mTasteBtns[0]
					.setBackgroundResource(R.drawable.shop_comment_pressed_left);
			mTasteBtns[1].setTextColor(Color.WHITE);
			mTasteBtns[1]
					.setBackgroundResource(R.drawable.shopcommentbutton_pressed_middle);
			mTasteBtns[2].setTextColor(Color.WHITE);
			mTasteBtns[2]
					.setBackgroundResource(R.drawable.shopcommentbutton_pressed_middle);
		} else if (index.equals("3")) {
			mTasteBtns[0].setTextColor(Color.WHITE);
			mTasteBtns[0]
					.setBackgroundResource(R.drawable.shop_comment_pressed_left);
			mTasteBtns[1].setTextColor(Color.WHITE);
			mTasteBtns[1]
					.setBackgroundResource(R.drawable.shopcommentbutton_pressed_middle);
			mTasteBtns[2].setTextColor(Color.WHITE);
			mTasteBtns[2]
					.setBackgroundResource(R.drawable.shopcommentbutton_pressed_middle);
			mTasteBtns[3].setTextColor(Color.WHITE);
			mTasteBtns[3]
					.setBackgroundResource(R.drawable.shopcommentbutton_pressed_middle);
		} else if (index.equals("4")) {
			mTasteBtns[0].setTextColor(Color.WHITE);
			mTasteBtns[0]
					.setBackgroundResource(R.drawable.shop_comment_pressed_left);
			mTasteBtns[1].setTextColor(Color.WHITE);
			mTasteBtns[1]
					.setBackgroundResource(R.drawable.shopcommentbutton_pressed_middle);
			mTasteBtns[2].setTextColor(Color.WHITE);
			mTasteBtns[2]
					.setBackgroundResource(R.drawable.shopcommentbutton_pressed_middle);
			mTasteBtns[3].setTextColor(Color.WHITE);
			mTasteBtns[3]
					.setBackgroundResource(R.drawable.shopcommentbutton_pressed_middle);
			mTasteBtns[4].setTextColor(Color.WHITE);
			mTasteBtns[4]
					.setBackgroundResource(R.drawable.shop_comment_pressed_right);
		}
		mTaste = index;
	}

	// 初始化服务改变按钮
	public void initChangeService() {

		// Returns every button in the row to grey text and unpressed shapes; position 4 is
		// hard-coded as the right end, which assumes exactly five buttons.
		for (int i = 0; i < mServiceBtns.length; i++) {
			Button btn = mServiceBtns[i];
			btn.setTextColor(Color.LTGRAY);
			if (i == 0) {
				btn.setBackgroundResource(R.drawable.shop_comment_left);
			} else if (i == 4) {
				btn.setBackgroundResource(R.drawable.shop_comment_right);
			} else {
				btn.setBackgroundResource(R.drawable.shopcommentbutton_middle);
			}
		}
	}

	// 初始化环境改变按钮
	public void initChangeEnvironment() {

		// Same reset as initChangeService, applied to the environment row.
		for (int i = 0; i < mEnvironmentBtns.length; i++) {
			Button btn = mEnvironmentBtns[i];
			btn.setTextColor(Color.LTGRAY);
			if (i == 0) {
				btn.setBackgroundResource(R.drawable.shop_comment_left);
			} else if (i == 4) {
				btn.setBackgroundResource(R.drawable.shop_comment_right);
			} else {
				btn.setBackgroundResource(R.drawable.shopcommentbutton_middle);
			}
		}
	}

	// 初始化口味改变按钮
	public void initChangeTaste() {

		// Same reset as initChangeService, applied to the first row.
		for (int i = 0; i < mTasteBtns.length; i++) {
			Button btn = mTasteBtns[i];
			btn.setTextColor(Color.LTGRAY);
			if (i == 0) {
				btn.setBackgroundResource(R.drawable.shop_comment_left);
			} else if (i == 4) {
				btn.setBackgroundResource(R.drawable.shop_comment_right);
			} else {
				btn.setBackgroundResource(R.drawable.shopcommentbutton_middle);
			}
		}
	}

	// 改变口味
	class onChangeTasteListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Resetting first makes a lower score clear the higher buttons: going from the fifth
			// button to the second resets all five, then only buttons 0 and 1 are highlighted.
			initChangeTaste();
			switch (v.getId()) {
			// Button n maps to index n minus one, and the label beside the row shows the matching
			// word.
			case R.id.taste_button1:
				changeTaste("0");
				taste_textView1.setText("差");
				break;
			case R.id.taste_button2:
				changeTaste("1");
				taste_textView1.setText("一般");
				break;
			case R.id.taste_button3:
				changeTaste("2");
				taste_textView1.setText("好");
				break;
			case R.id.taste_button4:
				changeTaste("3");
				taste_textView1.setText("很好");
				break;
			case R.id.taste_button5:
				changeTaste("4");
				taste_textView1.setText("非常好");
				break;
			}

		}
	}

	// 改变环境
	class onChangeEnvironmentListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Same reset-then-highlight order as the first row, so lowering the environment score
			// clears the buttons above it.
			initChangeEnvironment();
			switch (v.getId()) {
			case R.id.environment_button1:
				changeEnvironment("0");
				environment_textView1.setText("差");
				break;
			case R.id.environment_button2:
				changeEnvironment("1");
				environment_textView1.setText("一般");
				break;
			case R.id.environment_button3:
				changeEnvironment("2");
				environment_textView1.setText("好");
				break;
			case R.id.environment_button4:
				changeEnvironment("3");
				environment_textView1.setText("很好");
				break;
			case R.id.environment_button5:
				changeEnvironment("4");
				environment_textView1.setText("非常好");
				break;
			}

		}
	}

	// 改变服务
	class onChangeServiceListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Same reset-then-highlight order as the first row; the chosen index becomes mService,
			// which submitData sends as "service".
			initChangeService();
			switch (v.getId()) {
			case R.id.service_button1:
				changeService("0");
				service_textView1.setText("差");
				break;
			case R.id.service_button2:
				changeService("1");
				service_textView1.setText("一般");
				break;
			case R.id.service_button3:
				changeService("2");
				service_textView1.setText("好");
				break;
			case R.id.service_button4:
				changeService("3");
				service_textView1.setText("很好");
				break;
			case R.id.service_button5:
				changeService("4");
				service_textView1.setText("非常好");
				break;
			}

		}
	}

}
