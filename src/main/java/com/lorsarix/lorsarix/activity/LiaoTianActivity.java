/*
 * Runs one chat thread against the server API: getHistory loads pages into list, fasong and
 * sendFile post new messages, and a 5-second refresh Runnable on handler polls for incoming ones.
 * All requests share params(), and each reply goes to one of three Handlers that parse the data
 * field into LiaoTianInfo and update the adapter. list is kept oldest first, so history pages are
 * reversed and prepended while new and sent messages are appended. Photo and voice input both
 * write a file under Constant.SDCARD, store it in filen and then call sendFile.
 */
package com.lorsarix.lorsarix.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorsarix.ac.R;
import com.lorsarix.ac.models.LiaoTianAdapter;
import com.lorsarix.ac.models.LiaoTianInfo;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.utils.PlayMusic;
import com.lorsarix.lorsarix.common.Constant;
import com.lorsarix.lorsarix.utils.AudioRecorder;
import com.lorsarix.lorsarix.utils.Common;
import com.lorsarix.lorsarix.utils.PicUtil;
import com.lorsarix.lorsarix.utils.VerifyTool;
import com.lorsarix.lorsarix.view.BiaoQingViewPager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用户私聊(掌信、邻居的"私信")：对方为 extra "id"，标题为 extra "name"，style 默认 "1"。
 * 历史消息分页(列表头"更多"取更早的一页)，每5秒取对方发来的新消息；
 * 发送文字、图片(拍照/相册)与语音(按住说话，至少1秒)。
 */
public class LiaoTianActivity extends BaseObjectActivity implements OnClickListener {

	/** 对方的用户id(LiaoTianAdapter 点对方头像时用) */
	public static String user_id;
	private String style;

	private ImageView iv_left, liaotian_biaoqing, liaotian_jiahao, liaotian_tp, dialog_img;
	private TextView tv_center, liaotian_fasong, gengduo;
	private Button anzhushuohua, liaotian_yuyin;
	private EditText liaotian_et;
	private LinearLayout liaotian_lln, viewpager_linear;
	private ViewPager viewpager;
	private ListView liaotian_listview;
	private View hanView;
	private AlertDialog mDialog;

	private List<LiaoTianInfo> list = new ArrayList<LiaoTianInfo>();
	private LiaoTianAdapter adapter;
	/**
	 * Raised before each request for an older page and lowered again when that request fails.
	 */
	private int page = 1;
	private static final int LIMIT = 10;// 每页条数

	private static final int CAMERA_CODE = 101;// 拍照
	private static final int PIC_CODE = 201;// 相册
	/**
	 * Shared by photo and voice, so sendFile uploads whichever input finished last.
	 */
	private File filen;// 要发送的图片或语音
	private AudioRecorder recorder;
	/**
	 * True while recording; the recording Runnable stops rescheduling itself once this turns
	 * false.
	 */
	private boolean luyin;
	/**
	 * Counted from 0.2 s ticks, not measured by the recorder.
	 */
	private double recodeTime;// 录音秒数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liaotian);
		initDataAndLayout(true);
	}

	@Override
	protected void initDatas() {
		// Because user_id is static, opening a second chat screen overwrites it for every live
		// instance.
		user_id = getIntent().getStringExtra("id");
		style = getIntent().getStringExtra("style");
		// The adapter holds this same list instance, so changing list and then calling
		// notifyDataSetChanged is how the screen updates.
		adapter = new LiaoTianAdapter(this, list, getCurrentUserId());
	}

	@Override
	protected void initViews() {
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setVisibility(View.VISIBLE);
		tv_center = (TextView) findViewById(R.id.tv_center);
		tv_center.setText(getIntent().getStringExtra("name"));
		tv_center.setVisibility(View.VISIBLE);
		liaotian_fasong = (TextView) findViewById(R.id.liaotian_fasong);
		liaotian_biaoqing = (ImageView) findViewById(R.id.liaotian_biaoqing);
		liaotian_jiahao = (ImageView) findViewById(R.id.liaotian_jiahao);
		liaotian_tp = (ImageView) findViewById(R.id.liaotian_tp);
		dialog_img = (ImageView) findViewById(R.id.dialog_img);
		anzhushuohua = (Button) findViewById(R.id.anzhushuohua);
		liaotian_yuyin = (Button) findViewById(R.id.liaotian_yuyin);
		liaotian_et = (EditText) findViewById(R.id.liaotian_et);
		liaotian_lln = (LinearLayout) findViewById(R.id.liaotian_lln);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		viewpager_linear = (LinearLayout) findViewById(R.id.viewpager_linear);
		liaotian_listview = (ListView) findViewById(R.id.liaotian_listview);
		// 列表头"更多"：取更早的一页
		hanView = inflater.inflate(R.layout.handview_gengduo, null);
		hanView.setVisibility(View.GONE);
		liaotian_listview.addHeaderView(hanView);
		gengduo = (TextView) hanView.findViewById(R.id.handview_gengduo);
		liaotian_listview.setAdapter(adapter);
		BiaoQingViewPager.init(this, getWindow().getDecorView(), liaotian_et, liaotian_biaoqing,
				viewpager, viewpager_linear, null);
	}

	@Override
	protected void initListeners() {
		iv_left.setOnClickListener(this);
		liaotian_tp.setOnClickListener(this);
		gengduo.setOnClickListener(this);
		liaotian_jiahao.setOnClickListener(this);
		liaotian_fasong.setOnClickListener(this);
		liaotian_yuyin.setOnClickListener(this);
		liaotian_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Any editor action sends, whatever its actionId; returning false lets the default
				// handling run too.
				fasong();
				return false;
			}
		});
		anzhushuohua.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:// 按住录音
					dialog_img.setVisibility(View.VISIBLE);
					// The file later sent is voice.aac under Constant.SDCARD; it is deleted before
					// each new recording.
					new File(Constant.SDCARD, "voice.aac").delete();
					recorder = new AudioRecorder("voice");
					try {
						recorder.start();
						luyin = true;
						recodeTime = 0.0;
						// The tick loop starts only when start() succeeded, because luyin is set
						// just before it.
						handler.post(recording);
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				case MotionEvent.ACTION_UP:// 松开发送
					dialog_img.setVisibility(View.GONE);
					if (luyin) {
						luyin = false;
						try {
							recorder.stop();
							// Example: released after 4 ticks, recodeTime is about 0.8 and the
							// clip is dropped; after 6 ticks it is about 1.2, so it is sent with
							// miao rounded to 1.
							if (recodeTime < 1.0) {
								showToastMsg("时间太短");
							} else {
								filen = new File(Constant.SDCARD, "voice.aac");
								sendFile("3");
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					break;
				default:
					break;
				}
				// Returning false lets the button also handle the touch, so its pressed state
				// still shows.
				return false;
			}
		});
		// The first history page is requested and polling starts only after all listeners exist;
		// onDestroy removes the poll.
		getHistory();
		handler.postDelayed(refresh, 5000);
	}

	/** 每次请求都带的参数：当前用户、对方、类型 */
	private RequestParameters params() {
		RequestParameters params = new RequestParameters();
		// The account goes under the key email or mobile, depending on whether VerifyTool.isEmail
		// accepts the stored user name.
		params.add(VerifyTool.isEmail(getCurrentUserName()) ? "email" : "mobile", getCurrentUserName());
		params.add("pas", getCurrentUserPW());
		params.add("targetid", user_id);
		params.add("style", TextUtils.isEmpty(style) ? "1" : style);
		return params;
	}

	/** 历史消息，第 page 页(新的在前) */
	private void getHistory() {
		RequestParameters params = params();
		// Page 1 holds the newest messages, and each higher page is older.
		params.add("url_page", page);
		params.add("page_size", LIMIT);
		api("getMessageList", params, new BaseJsonParseable(), historyHandler);
	}

	// 发送文字消息
	private void fasong() {
		// Empty input sends nothing and shows no dialog.
		if (!liaotian_et.getText().toString().equals("")) {
			RequestParameters params = params();
			params.add("content", liaotian_et.getText().toString());
			showZShequLogoDialog("发送中");
			api("sendTextMessage", params, new BaseJsonParseable(), sendHandler);
		}
	}

	// 发送图片(type 2)或语音(type 3, 带秒数)
	private void sendFile(String type) {
		RequestParameters params = params();
		params.add("type", type);
		if (type.equals("3")) {
			// The duration is sent in whole seconds: 2.4 s rounds to 2 and 2.6 s to 3.
			params.add("miao", (int) Math.round(recodeTime));
		}
		try {
			// A missing file is only logged, and the request is sent anyway.
			params.put("file", filen);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		showZShequLogoDialog("发送中");
		api("sendFileMessage", params, new BaseJsonParseable(), sendHandler);
	}

	/** 回复 data 里的消息列表 */
	private List<LiaoTianInfo> messages(Object reply) {
		BaseJsonParseable data = (BaseJsonParseable) reply;
		String array = data.getString(data.message, "data");
		// A missing or empty data field, or a null parse, yields an empty list, so callers never
		// get null.
		List<LiaoTianInfo> items = TextUtils.isEmpty(array) ? null : JSON.parseArray(array, LiaoTianInfo.class);
		return items == null ? new ArrayList<LiaoTianInfo>() : items;
	}

	private void showNew(List<LiaoTianInfo> items) {
		list.addAll(items);
		// ALWAYS_SCROLL makes the list jump to the bottom so appended messages come into view.
		liaotian_listview.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		adapter.notifyDataSetChanged();
	}

	private Handler historyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissLoadingDialog();
			switch (msg.what) {
			case 222:
				List<LiaoTianInfo> items = messages(msg.obj);
				// 满一页时可能还有更早的消息
				hanView.setVisibility(items.size() == LIMIT ? View.VISIBLE : View.GONE);
				// The server page arrives newest first; reversing it before inserting at 0 keeps
				// list oldest first.
				Collections.reverse(items);
				list.addAll(0, items);
				if (page == 1) {
					liaotian_listview.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					adapter.notifyDataSetChanged();
				} else {
					// 更早的一页加在上面，停在原来的第一条
					liaotian_listview.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
					adapter.notifyDataSetChanged();
					// Example: 10 older messages are prepended, so the old first message is at
					// item 10, plus 1 for the header row, which gives 11.
					liaotian_listview.setSelection(items.size() + 1);
				}
				break;
			case 221:
			case 224:
				// Undoes the increment from the click, so the next tap requests the same older
				// page again.
				if (page != 1) {
					page--;
				}
				showToastMsg(msg.obj + "");
				break;
			default:
				break;
			}
		}
	};

	private Handler sendHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissLoadingDialog();
			if (msg.what == 222) {
				BaseJsonParseable data = (BaseJsonParseable) msg.obj;
				LiaoTianInfo info = JSON.parseObject(data.getString(data.message, "data"), LiaoTianInfo.class);
				// Only subtype 1 clears the input box; other subtypes leave typed text alone.
				if (info.getSubtype().equals("1")) {
					liaotian_et.setText("");
				}
				List<LiaoTianInfo> items = new ArrayList<LiaoTianInfo>();
				items.add(info);
				showNew(items);
				showToastMsg("发送成功");
			} else {
				showToastMsg("发送失败");
			}
		}
	};

	/** 对方发来的新消息(按时间先后) */
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any other what is ignored, and the next poll five seconds later tries again.
			if (msg.what == 222) {
				List<LiaoTianInfo> items = messages(msg.obj);
				if (items.size() > 0) {
					showNew(items);
				}
			}
		}
	};

	private Handler handler = new Handler();

	// 每5秒取一次新消息
	private Runnable refresh = new Runnable() {
		@Override
		public void run() {
			api("refurbishChatUserMessageList", params(), new BaseJsonParseable(), refreshHandler);
			// Rescheduling right after issuing the request keeps a fixed 5 s cadence, whatever the
			// reply time, until onDestroy removes it.
			handler.postDelayed(this, 5000);
		}
	};

	// 录音时每0.2秒计时并显示音量
	private Runnable recording = new Runnable() {
		@Override
		public void run() {
			if (luyin) {
				recodeTime += 0.2;
				// Each tick picks the dialog image from the recorder's current amplitude through
				// Common.setDialogImage.
				Common.setDialogImage(recorder.getAmplitude(), dialog_img);
				handler.postDelayed(this, 200);
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Removing refresh ends the poll chain; without it, requests would continue after the
		// screen closes.
		handler.removeCallbacks(refresh);
		if (PlayMusic.isplay) {
			// Sends message 901 to PlayMusic.handler2 only while PlayMusic.isplay is set.
			PlayMusic.handler2.sendEmptyMessage(901);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.liaotian_tp:// 拍照或相册
			showltDialog();
			break;
		case R.id.liaotian_jiahao:
			anzhushuohua.setVisibility(View.GONE);
			liaotian_et.setVisibility(View.VISIBLE);
			liaotian_yuyin.setBackgroundResource(R.drawable.fabu_yuyin);
			// Toggles the extra panel and always switches back to text input.
			liaotian_lln.setVisibility(liaotian_lln.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
			break;
		case R.id.liaotian_yuyin:// 文字与语音切换
			liaotian_lln.setVisibility(View.GONE);
			viewpager.setVisibility(View.GONE);
			viewpager_linear.setVisibility(View.GONE);
			liaotian_biaoqing.setImageResource(R.drawable.fbiaoqing);
			// voice is true when switching from text to voice; the emoji pager and the extra panel
			// are closed either way.
			boolean voice = anzhushuohua.getVisibility() == View.GONE;
			anzhushuohua.setVisibility(voice ? View.VISIBLE : View.GONE);
			liaotian_et.setVisibility(voice ? View.GONE : View.VISIBLE);
			liaotian_yuyin.setBackgroundResource(voice ? R.drawable.jianpan : R.drawable.fabu_yuyin);
			break;
		case R.id.liaotian_fasong:
			fasong();
			break;
		case R.id.handview_gengduo:
			showZShequLogoDialog("数据加载中...");
			// page is raised before the request, and historyHandler lowers it again on failure.
			page++;
			getHistory();
			break;
		default:
			break;
		}
	}

	private void showltDialog() {
		mDialog = new AlertDialog.Builder(this).create();
		mDialog.setCanceledOnTouchOutside(false);
		View view = inflater.inflate(R.layout.dialog_xuanzezhaopian, null);
		// setContentView is called after show(), replacing the AlertDialog's own content with the
		// custom layout.
		mDialog.show();
		mDialog.setContentView(view);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		// The dialog is the screen width minus 30 px wide and is anchored to the bottom edge.
		mDialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth() - 30, LayoutParams.WRAP_CONTENT);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		view.findViewById(R.id.tv_take_picture).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				new File(Constant.SDCARD).mkdirs();
				File f = new File(Constant.SDCARD + "grally.jpg");
				// The camera writes to this fixed file, and onActivityResult reads it back;
				// deleting it first keeps an older photo from being decoded.
				f.delete();
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
				startActivityForResult(camera, CAMERA_CODE);
			}
		});
		view.findViewById(R.id.tv_select_from_album).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, PIC_CODE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = null;
		if (requestCode == CAMERA_CODE && resultCode == RESULT_OK) {// 拍照
			path = Constant.SDCARD + "grally.jpg";
		} else if (requestCode == PIC_CODE && data != null && data.getData() != null) {// 相册
			// The picked Uri is resolved to a file path through the MediaStore DATA column; a null
			// or empty cursor leaves path null, and nothing is sent.
			Cursor cursor = managedQuery(data.getData(), new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		}
		if (path != null) {
			// 两种来源都存成 tp.jpg 后发送
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap == null) {
				showToastMsg("图片读取失败");
				return;
			}
			PicUtil.savaBitmapToSd(bitmap, "tp.jpg");
			filen = new File(Constant.SDCARD + "tp.jpg");
			sendFile("2");
		}
	}
}
