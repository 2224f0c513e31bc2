/*
 * Collects a title, a description and one recorded clip, then posts them together with a thumbnail
 * to the server as a community post. The video itself comes from CommunityVedioRecordActivity,
 * started for a result; only result code 19 is treated as a finished recording. That result sets
 * vedioFile and picFile together, and those two fields are what addVedio uploads. The quality
 * toggle writes the recorder's static VideoFrameRate, so it must be set before recording starts.
 * An emoji panel is attached to the description field, and several handlers close it before
 * anything else happens.
 */
package com.lorsarix.lorsarix.community.randomshot.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.ac.system.BaseApplication;
import com.lorsarix.ac.utils.PictrueCompress;
import com.lorsarix.lorsarix.activity.BaseObjectActivity;
import com.lorsarix.lorsarix.common.Constant;
import com.lorsarix.lorsarix.model.RequestParams;
import com.lorsarix.lorsarix.utils.AsyncHttpClient;
import com.lorsarix.lorsarix.utils.AsyncHttpResponseHandler;
import com.lorsarix.lorsarix.utils.PhotosDialogUtils;
import com.lorsarix.lorsarix.utils.PicUtil;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.utils.SoftInputUtils;
import com.lorsarix.lorsarix.view.BiaoQingViewPager;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityRandomShotPublishActivity extends BaseObjectActivity implements
		View.OnClickListener {
	private Button btn_random_shot_publish;
	private EditText  et_random_shot_title,et_random_shot_content;
	private ImageView iv_publish_emotion,iv_publish_vedio,iv_publish_vedio_density;
	private ViewPager viewpager_emotion;
	private File vedioFile, picFile;
	private LinearLayout viewpager_emotion_linear,la;
	private TextView tv_publish_vedio;
	private ImageView iv_vedio_pic;
	/**
	 * Tracks the quality toggle: true pairs with VideoFrameRate 100 and the high-quality icon,
	 * false with VideoFrameRate 1 and the fluency icon.
	 */
	private boolean Condition=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_random_shot_publish_layout);
		initDataAndLayout(false);
	}
	
	@Override
	protected void initDatas() {
		
	}

	@Override
	protected void initViews() {
		goBack();
		setHeadTitle("随拍");
		et_random_shot_title = (EditText) findViewById(R.id.et_random_shot_title);
		et_random_shot_content = (EditText) findViewById(R.id.et_random_shot_content);
		iv_publish_emotion = (ImageView) findViewById(R.id.iv_publish_emotion);
		iv_publish_vedio = (ImageView) findViewById(R.id.iv_publish_vedio);
		iv_publish_vedio_density= (ImageView) findViewById(R.id.iv_publish_vedio_density);
		btn_random_shot_publish = (Button) findViewById(R.id.btn_random_shot_publish);
		tv_publish_vedio=(TextView)findViewById(R.id.tv_publish_vedio);
		iv_vedio_pic=(ImageView)findViewById(R.id.iv_vedio_pic);
		viewpager_emotion = (ViewPager) findViewById(R.id.viewpager_emotion);
		viewpager_emotion_linear = (LinearLayout) findViewById(R.id.viewpager_emotion_linear);
		la=(LinearLayout)findViewById(R.id.la_vedio_publish);
		// 初始化表情面板
		BiaoQingViewPager.init(this, getWindow().getDecorView(), et_random_shot_content, iv_publish_emotion,
				viewpager_emotion, viewpager_emotion_linear, null);
	}

	@Override
	protected void initListeners() {
		iv_publish_vedio.setOnClickListener(this);
		iv_publish_vedio_density.setOnClickListener(this);
		btn_random_shot_publish.setOnClickListener(this);
		setEditTextString(et_random_shot_content);
		setEditTextString(et_random_shot_title);
		setTextLong(et_random_shot_title,et_random_shot_content);
		// Touching this area closes both the soft keyboard and the emoji panel; returning true
		// consumes every touch, not only ACTION_DOWN.
		la.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					SoftInputUtils.closeSoftInput(CommunityRandomShotPublishActivity.this);
					BiaoQingViewPager.closeBiaoqianSoft(
							CommunityRandomShotPublishActivity.this,
							et_random_shot_content,
							iv_publish_emotion);
				}
				return true;
			}
		});

		// The emoji panel is bound to the description field, so it is hidden whenever the title
		// gains focus.
		et_random_shot_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus){
					BiaoQingViewPager.cancelBiaoqianSoft(iv_publish_emotion);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_publish_vedio:
			BiaoQingViewPager.cancelBiaoqianSoft(iv_publish_emotion);
			Intent intent_rc=new Intent(CommunityRandomShotPublishActivity.this, CommunityVedioRecordActivity.class);
			startActivityForResult(intent_rc,0);
			break;
		case R.id.iv_publish_vedio_density:
			BiaoQingViewPager.cancelBiaoqianSoft(iv_publish_emotion);
			// The state flips on each tap. The recorder only checks whether VideoFrameRate equals
			// 1: 1 selects its low profile, and 100 is simply the other value, which selects the
			// high profile.
			Condition=!Condition?true:false;
			if(Condition){
				CommunityVedioRecordActivity.VideoFrameRate=100;
			}else{
				CommunityVedioRecordActivity.VideoFrameRate=1;
			}
			iv_publish_vedio_density.setImageResource(Condition?R.drawable.random_shot_hd:R.drawable.random_shot_fluency);
			break;
		case R.id.btn_random_shot_publish:
			if(et_random_shot_title.getText().toString().trim().equals("")){
				showToastMsg("请输入主题。。");
			}else if(et_random_shot_content.getText().toString().trim().equals("")){
				showToastMsg("请输入内容。。");
			}else if(null==vedioFile || vedioFile.length()==0){
				showToastMsg("请拍摄视屏。");
			}else{
				// The button stays disabled during the upload so repeated taps cannot post twice;
				// both onSuccess and onFailure enable it again.
				btn_random_shot_publish.setEnabled(false);
				addVedio();
			}
			break;
		}
	}
	/**
	 * Sends city, login credentials, current community and the trimmed texts as form fields, plus
	 * the clip as "file[]" and its compressed thumbnail as "pic[]".
	 */
	private void addVedio() {
		showZShequLogoDialog("数据加载中");
		String url = ServerAddress.addVedio;
		RequestParams param = new RequestParams();
		param.put("city_id",PreferencesHelper.getCityId());
		param.put("pas", BaseApplication.m_loginUser.getUserPW());
		param.put("mobile", BaseApplication.m_loginUser.getPhone());
		param.put("forum_id", PreferencesHelper.getCurrentCommunityId());
		param.put("title",et_random_shot_title.getText().toString().trim());
		param.put("description",et_random_shot_content.getText().toString().trim());
		try {
			// picFile is assigned in the same step as vedioFile in onActivityResult and cleared
			// with it in the dialog listener, so the two travel together here.
			if(null!=vedioFile && vedioFile.length()>0){
				System.out.println("veidoFIle ---"+vedioFile.getAbsolutePath()+"   "+vedioFile.length());
				System.out.println("peicFIle ---"+picFile.getAbsolutePath()+"   "+picFile.length());
				param.put("file[]", vedioFile);
				param.put("pic[]", picFile);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		AsyncHttpClient client = new AsyncHttpClient(this);
		client.post(url, param, new AsyncHttpResponseHandler(this) {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				btn_random_shot_publish.setEnabled(true);
				dismissLoadingDialog();
				try {
					System.out.println("發佈日誌---"+content);
					JSONObject json = new JSONObject(content);
					// Only a code of "1" closes the screen. Any other code shows the server
					// message and keeps the form so the user can retry. A reply that is not valid
					// JSON is only logged.
					if (json.getString("code").trim().equals("1")) {
						showToastMsg(json.getString("msg"));
						finish();
					}else{
						showToastMsg(json.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				btn_random_shot_publish.setEnabled(true);
				dismissLoadingDialog();
				System.out.println("tti  "+error+"  "+content);
			}
		});
	}
	
	/**摄影页面回调*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 19 is the value the recorder passes to setResult when it stops, whether by the button or
		// by the countdown. Leaving it with Back gives a different result, so nothing changes
		// here.
		if(resultCode==19){
			vedioFile=new File(Constant.SDCARD+"shipin.mp4");
			// Takes a frame from the saved clip, shows it, writes it out as sptp.jpg, then
			// compresses it into ZSQ_CACHE_DIR/temp.jpg. That compressed file is the one uploaded
			// as the thumbnail.
			Bitmap bmp=ThumbnailUtils.createVideoThumbnail(Constant.SDCARD+"shipin.mp4", 1);
			iv_vedio_pic.setVisibility(View.VISIBLE);
			iv_vedio_pic.setImageBitmap(bmp);
			PicUtil.savaBitmapToSd(bmp, "sptp.jpg");
			PictrueCompress.getPictrues(320, 100, Constant.SDCARD+"sptp.jpg", Constant.ZSQ_CACHE_DIR,"temp.jpg");
			picFile=new File(Constant.ZSQ_CACHE_DIR+"temp.jpg");
			// Tapping the thumbnail offers two choices, delete or re-record, both handled by
			// vedioDialogListener.
			iv_vedio_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PhotosDialogUtils.showDialogAndSetclick(CommunityRandomShotPublishActivity.this, "删除视频", "重新录制视频", vedioDialogListener);
				}
			});
		}
	}
	private View.OnClickListener vedioDialogListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Both files are cleared before the choice is read, so either option leaves no clip
			// attached until a new result arrives.
			vedioFile=picFile=null;
			PhotosDialogUtils.closeDialog();
			switch (v.getId()) {
			// The shared photo dialog's ids are reused here: the camera button re-records, and the
			// gallery button just hides the thumbnail.
			case R.id.get_photo_camera:
				Intent intent_rc=new Intent(CommunityRandomShotPublishActivity.this, CommunityVedioRecordActivity.class);
				startActivityForResult(intent_rc,0);
				break;
			case R.id.get_photo_gallery:
				iv_vedio_pic.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
	//使软键盘在本层级消失
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open emoji panel and consumes the key; only a second press leaves
		// the screen.
		if(keyCode==KeyEvent.KEYCODE_BACK && BiaoQingViewPager.isBiaoqin()){
			BiaoQingViewPager.cancelBiaoqianSoft( iv_publish_emotion);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
