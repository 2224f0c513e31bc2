/*
 * Splash screen that, 2000 ms after each onResume, picks the next screen and closes itself. The
 * delayed task runs on the main looper and is cleared in onPause, so leaving early cancels the
 * navigation and returning restarts the full delay. initLogin sends the user to the guide, the
 * main tabs or community selection, based on stored preferences and the app version code.
 */
package com.lorsarix.lorsarix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lorsarix.ac.R;
import com.lorsarix.ac.plugin.AppKeySetting;
import com.lorsarix.lorsarix.common.community.activity.CommunityFirstUseSelectCommunityActivity;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.utils.Utils;

/**
 *
 * 进入页面
 */
public class WelcomeActivity extends BaseObjectActivity {
    private SharedPreferences.Editor editor;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_two_layout);
        AppKeySetting.umentInit(this);
        mHandler = new Handler(Looper.getMainLooper());
    }
    @Override
    protected void onResume() {
        super.onResume();
            delayToInitData(2000);
    }
    /**
     * 延迟几秒进行初始化
     *
     * @param delayMillis
     */
    private void delayToInitData(int delayMillis) {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                initLogin();
            }

        }, delayMillis);

    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 页面跳转
     */
    private void initLogin() {
        Intent intent = new Intent();

        int cVersion = Utils.getVersionCode(WelcomeActivity.this);
        int getCurrent =  PreferencesHelper.getInt("currentVersionCode");
        int getVersion = PreferencesHelper.getInt("app_start_count");
        // The guide is chosen when app_start_count reads -1 and the version code is above 4, e.g.
        // code 5 goes to the guide but code 4 falls through; the current code is saved under
        // currentVersionCode.
        if(getVersion == -1 && cVersion > 4){
            Log.e("进入引导界面","0");
            PreferencesHelper.setInt("currentVersionCode",cVersion);
            intent.setClass(WelcomeActivity.this, GuideActivity.class);  //引导界面
        }else if (!TextUtils.isEmpty(PreferencesHelper.getLastEnterCommunity())
                || !TextUtils.isEmpty(PreferencesHelper.getLastExplorCommunity())) {
            Log.e("进入主界面","1");
            PreferencesHelper.setInt("main_tab_independent_road_map",11);
            intent.setClass(WelcomeActivity.this, MainTabActivity.class);  //主界面
        }else{
            Log.e("进入社区选择界面","2");
            intent.setClass(WelcomeActivity.this, CommunityFirstUseSelectCommunityActivity.class);  //社区选择界面
        }
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();//关闭当前Activity
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }
}
