/*
 * Shows the settings-style More screen: it displays the current cache size, toggles a stored
 * message-reminder flag, clears image and file caches, and opens sharing, feedback, about and
 * app-list screens. Views are looked up in initViews and wired in initListeners to the single
 * onClick, which dispatches by view id. onResume and clearCache both refresh tv_system_cache from
 * FileTool.getCacheSizeString.
 */
package com.lorsarix.lorsarix.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.activity.more.AboutUsActivity;
import com.lorsarix.ac.activity.more.AdviceFeedbackActivity;
import com.lorsarix.lorsarix.common.Constant;
import com.lorsarix.lorsarix.utils.FileTool;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.vov.vitamio.utils.Log;

import java.io.File;

/**
 * 更多
 */
public class MoreActivity extends BaseObjectActivity implements View.OnClickListener{
	/**
	 * Assigned in initViews; onResume and clearCache write the cache size here.
	 */
	private TextView tv_system_cache ;

	private ImageButton ib_message_call ;
	private RelativeLayout rl_clear_cache ;
	private RelativeLayout rl_tell_friend ;
	private RelativeLayout rl_advice_feedback ;
	private RelativeLayout rl_about_us ;
    private RelativeLayout rl_better_app ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_layout);
		initDataAndLayout(false);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Logs the per-app cache directory that Universal Image Loader resolves for this context.
		Log.e("缓存目录", StorageUtils.getIndividualCacheDirectory(context));
		// An empty size string leaves whatever text the label already holds; otherwise the freshly
		// computed size is shown each time the screen returns to the foreground.
		if(!TextUtils.isEmpty(FileTool.getCacheSizeString())){
			tv_system_cache.setText(FileTool.getCacheSizeString());
		}
	}

	@Override
	protected void initDatas() {

	}

	@Override
	protected void initViews() {
		setHeadTitle("更多");
		ib_message_call = (ImageButton) findViewById(R.id.ib_message_call);
		rl_clear_cache = (RelativeLayout) findViewById(R.id.rl_clear_cache);
		rl_tell_friend = (RelativeLayout) findViewById(R.id.rl_tell_friend);
		rl_advice_feedback = (RelativeLayout) findViewById(R.id.rl_advice_feedback);
		rl_about_us = (RelativeLayout) findViewById(R.id.rl_about_us);
        rl_better_app = (RelativeLayout) findViewById(R.id.rl_better_app);
		tv_system_cache = (TextView) findViewById(R.id.tv_system_cache);
		// The switch image starts from the stored preference, so it matches the flag before any
		// tap.
		ib_message_call.setImageResource(PreferencesHelper.getMessageRemind()?R.drawable.slide_on:R.drawable.slide_off);
	}

	@Override
	protected void initListeners() {
		ib_message_call.setOnClickListener(this);
		rl_clear_cache.setOnClickListener(this);
		rl_tell_friend.setOnClickListener(this);
		rl_about_us.setOnClickListener(this);
		rl_advice_feedback.setOnClickListener(this);
		rl_better_app.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_message_call:
			// Flips the stored flag, then reads it back so the image follows the saved value
			// rather than a local copy.
			PreferencesHelper.setMessageRemind(!PreferencesHelper.getMessageRemind());
			if(PreferencesHelper.getMessageRemind()){
				ib_message_call.setImageResource(R.drawable.slide_on);
			}else{
				ib_message_call.setImageResource(R.drawable.slide_off);
			}
			break;
		case R.id.rl_clear_cache://清除缓存
			clearCache();
			break;
		case R.id.rl_tell_friend://告诉朋友
			jumpToActivity(TellFriendActivity.class, false);
			break;
		case R.id.rl_advice_feedback://意见反馈
			jumpToActivity(AdviceFeedbackActivity.class, false);
			break;
		case R.id.rl_about_us://关于我们
			jumpToActivity(AboutUsActivity.class, false);
			break;
        case R.id.rl_better_app://更多精品app
            jumpToActivity(MoreEssenceAppActivity.class, false);
			break;
		default:
			break;
		}
	}
	/**
	 * 清除缓存
	 */
	private void clearCache(){
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiscCache() ;
		FileTool.clear(new File(Constant.HOMEDIR));//清除文件缓存
		// The size is measured again after clearing, so the label shows what remains; unlike
		// onResume, this sets the text even when the string is empty.
		String cache = FileTool.getCacheSizeString() ;
		tv_system_cache.setText(cache);
		showToastMsg("缓存已清空");
	}
}
