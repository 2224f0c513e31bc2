/*
 * Signs the user in, either with an account and password or through ShareSDK authorization on
 * QZone, SinaWeibo or Douban. Click handlers check the input or start platform authorization.
 * Server results return as Handler messages: 221 carries failure text and 222 carries a UserInfo,
 * so dialog, preference and navigation work runs on the main thread. A third-party success first
 * tries to download and scale the profile icon on a worker thread, then calls the third-party
 * login endpoint. On success the user is stored, jumpToIntentActivity routes by the "intent"
 * extra, and a registration-success broadcast also closes the screen.
 */
package com.lorsarix.lorsarix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.lorsarix.ac.R;
import com.lorsarix.ac.activity.shop.CheckInsActivity;
import com.lorsarix.ac.activity.shop.CommentActivity;
import com.lorsarix.ac.activity.shop.CommodityActivity;
import com.lorsarix.ac.models.networkmodels.user.UserInfo;
import com.lorsarix.ac.network.conveying.BaseHttpRequestListener;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.IParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.plugin.AppKeySetting;
import com.lorsarix.ac.system.BaseApplication;
import com.lorsarix.ac.utils.Until;
import com.lorsarix.lorsarix.common.Constant;
import com.lorsarix.lorsarix.common.community.activity.CommunityFirstUseBuildCommunityActivity;
import com.lorsarix.lorsarix.utils.PicUtil;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.utils.VerifyTool;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.UUID;

/**
 * 登录Activity
 */
public class LoginActivity extends BaseObjectActivity implements View.OnClickListener, PlatformActionListener {

    private TextView tv_fast_login_qq, tv_fast_login_xinlang, tv_fast_login_douban; // 第三方登录的按钮
    private TextView tv_forget_password; // 忘记密码textview
    private EditText et_accout, et_password; // 帐号和密码
    private CheckBox cb_display_password; // 显示密码
    private Button btn_register, btn_login; // 注册、登录按钮
    private String id;// 第三方平台的token，用于用户登录
    private String nicheng, name; // 第三方昵称 平台名
    private int sex;// 性别，1为男，0为女
    /**
     * Written by the download thread and read by the handler's 55555 case; the message is sent
     * only after the write, so the handler sees either the decoded image or null.
     */
    private Bitmap bitmap; // 头像图片
    /**
     * Assigned only after the scaled icon has been saved under the same file name.
     */
    private File touxiang; // 要上传的头像图像
    private String touxiangurl; // 头像url
    private String access_token;
    private String profile_image_url, screen_name,statuses_count; // 微博头像地址昵称
    private String denglumima;
    private String denglumobile;
    private boolean isumeng;
    public UMSocialService mController;
    /**
     * Value of the "intent" extra, which may be null; jumpToIntentActivity treats null or empty as
     * "just close".
     */
    private String intentActivity;

    /**
     * shop_type and shopid are passed unchanged to the shop screens in jumpToIntentActivity.
     */
    private String shop_type;
    private String shopid;

    /**
     * 注册结果广播，注册成功则关闭登录页
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "action_register_state" action is handled: the loading dialog is dismissed
            // for any state, but the screen closes only when the state equals Constant.SUCCESS.
            String action = intent.getAction();
            String state = intent.getStringExtra("result_register_state");
            if ("action_register_state".equals(action)) {
                dismissLoadingDialog();
                if (Constant.SUCCESS.equals(state)) {
                    finish();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ShareSDK is initialised before any click can call ShareSDK.getPlatform.
        ShareSDK.initSDK(this);
        setContentView(R.layout.activity_login_layout);
        initDataAndLayout(false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The filter action matches the action string checked in onReceive.
        IntentFilter intentFilter = new IntentFilter("action_register_state");
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * 初始化值
     */
    protected void initDatas() {
        // Social service handle for the "com.umeng.login" descriptor, kept in a public field.
        mController = UMServiceFactory.getUMSocialService("com.umeng.login", RequestType.SOCIAL);
        // Missing extras give null here; shop_type and shopid are forwarded as they are.
        intentActivity = getIntent().getStringExtra("intent");
        shop_type = getIntent().getStringExtra("type");
        shopid = getIntent().getStringExtra("shopid");
    }

    /**
     * 控件
     */
    protected void initViews() {
        setHeadTitle("用户登录");
        goBack();
        et_accout = (EditText) findViewById(R.id.et_account);
        et_password = (EditText) findViewById(R.id.et_password);

        cb_display_password = (CheckBox) findViewById(R.id.cb_display_password);

        tv_fast_login_qq = (TextView) findViewById(R.id.tv_fast_login_qq);
        tv_fast_login_xinlang = (TextView) findViewById(R.id.tv_fast_login_xinlang);
        tv_fast_login_douban = (TextView) findViewById(R.id.tv_fast_login_douban);
        tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);

        btn_register = (Button) findViewById(R.id.btn_register);
        btn_login = (Button) findViewById(R.id.btn_login);
    }

    /**
     * 监听
     */
    protected void initListeners() {
        cb_display_password.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checked shows the password as plain text; unchecked puts back text class
                    // plus password variation, which masks it again.
                    et_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        tv_fast_login_qq.setOnClickListener(this);
        tv_fast_login_xinlang.setOnClickListener(this);
        tv_fast_login_douban.setOnClickListener(this);

        tv_forget_password.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        setEditTextString(et_accout);
        setEditTextString(et_password);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 忘记密码
            case R.id.tv_forget_password:
                jumpToActivity(FindPasswordActivity.class, false);
                break;
        // 注册账号
            case R.id.btn_register:
                jumpToActivity(RegisterActivity.class, false);
                break;
        // 登录
            case R.id.btn_login:
                // The checks run in order: empty account, then an account that is neither a mobile
                // number nor an email per VerifyTool, then an empty password. For example "abc"
                // fails the second check and shows a toast, so userLogin runs only when all three
                // pass.
                if (TextUtils.isEmpty(et_accout.getText().toString().trim())) {
                    showToastMsg(getString(R.string.please_input_eleven_phone_number));
                } else if (!VerifyTool.isMobileNO(et_accout.getText().toString().trim())
                        && !VerifyTool.isEmail(et_accout.getText().toString().trim())) {
                    showToastMsg("请输入正确的账号");
                } else if (TextUtils.isEmpty(et_password.getText().toString().trim())) {
                    showToastMsg(getString(R.string.please_input_password));
                } else {
                    userLogin();
                }
                break;
            // QQ登录
            case R.id.tv_fast_login_qq:
                // type and name are kept in fields because authorize() reports back later through
                // this activity's PlatformActionListener callbacks, and thirdUserLogin reads type
                // then.
                type = "3";
                name = QZone.NAME;
                Platform qq = ShareSDK.getPlatform(this, name);
                qq.setPlatformActionListener(this);
                qq.authorize();
                break;
            // 新浪微博登录
            case R.id.tv_fast_login_xinlang:
                type = "1";
                name = SinaWeibo.NAME;
                Platform sina = ShareSDK.getPlatform(this, name);
                sina.setPlatformActionListener(this);
                sina.authorize();
                break;
            // 豆瓣登录
            case R.id.tv_fast_login_douban:
                type = "2";
                name = Douban.NAME;
                Platform douban = ShareSDK.getPlatform(this, name);
                douban.setPlatformActionListener(this);
                douban.authorize();
                break;
        }
    }

    /**
     * 第三方登陆成功，后台调用登陆接口
     */
    private void thirdUserLogin() {
        // Every parameter comes from fields filled by onComplete (type, id as the platform token,
        // nicheng), plus coordinates turned into strings by concatenation. The devicetoken is a
        // fresh random UUID on each call.
        RequestParameters params = new RequestParameters();
        params.put("type", type);
        params.put("id", id);
        params.put("lat", PreferencesHelper.getCurrentLatitude() + "");
        params.put("lng", PreferencesHelper.getCurrentLongitude() + "");
        params.put("name", nicheng);
        params.put("devicetoken", UUID.randomUUID().toString());
        // 调用接口
        httpApi.thirdUserLogin(params, new UserInfo(), new BaseHttpRequestListener() {
            @Override
            public void onComplete(IParseable iParseable, String message) {
                super.onComplete(iParseable, message);
                // Passes the parsed UserInfo to handler case 222 so the success work runs on the
                // main thread.
                sendHandlerMsg(222, iParseable, mHandler);
            }
            @Override
            public void onError(IParseable iParseable, int errorCode, String message) {
                super.onError(iParseable, errorCode, message);
            }

            @Override
            public void onNetworkUnavailable(String message) {
                super.onNetworkUnavailable(message);
            }
        });
    }

    /**
     * 普通登录
     */
    private void userLogin() {
        // The trimmed account is sent as "mobile" even when it is an email address, and fromType
        // is fixed at 1.
        RequestParameters params = new RequestParameters();
        params.add("mobile", et_accout.getText().toString().trim());
        params.add("pas", et_password.getText().toString().trim());
        params.add("lat", PreferencesHelper.getCurrentLatitude() + "");
        params.add("lng", PreferencesHelper.getCurrentLongitude() + "");
        params.add("fromType",1);
        // The dialog is shown before the request starts; each listener path below sends 221 or
        // 222, and both handler cases dismiss it.
        loadingDialog.setTitle("正在登录");
        loadingDialog.show();
        httpApi.login(params, new UserInfo(), new BaseHttpRequestListener() {
            @Override
            public void onComplete(IParseable iParseable, String message) {
                super.onComplete(iParseable, message);
                // 更新sharedpreference和Applications中登录的用户
                sendHandlerMsg(222, iParseable, mHandler);
            }

            @Override
            public void onError(IParseable iParseable, int errorCode, String message) {
                super.onError(iParseable, errorCode, message);
                // Casts the result to BaseJsonParseable to read the server's mStateDescription,
                // which case 221 shows as a toast.
                sendHandlerMsg(221, ((BaseJsonParseable) iParseable).mStateDescription, mHandler);
            }

            @Override
            public void onNetworkUnavailable(String message) {
                super.onNetworkUnavailable(message);
                sendHandlerMsg(221, getString(R.string.network_unavailable), mHandler);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created while the activity is constructed on the main thread, so messages from the download
     * thread and the network listeners are handled on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 221:    //登录失败
                    loadingDialog.dismiss();
                    showToastMsg((String) msg.obj);
                    break;

                case 222:    //登录成功
                    loadingDialog.dismiss();
                    UserInfo userInfo = (UserInfo) msg.obj;
                    // The devicetoken returned by the server is stored as "alias" and also
                    // registered through AppKeySetting.
                    PreferencesHelper.setString("alias",userInfo.getDevicetoken());
                    AppKeySetting.setAlias(context, userInfo.getDevicetoken());
                    System.out.println(userInfo.toString());

                    // An empty stored user name means no earlier login on this device, so only the
                    // flag is set to 1 and community data is left alone.
                    if (TextUtils.isEmpty(getCurrentUserName())) {
                        //第一次登陆
                        PreferencesHelper.setInt("account_chang_and_no_ruzhu_record", 1);
                    } else {
                        String newUsername = VerifyTool.isEmail(getCurrentUserName()) ? userInfo.getUserEmail()
								: userInfo.getPhone();
                        if (getCurrentUserName().equals(newUsername)) {//帐号没改变
                            // Community name and id are copied into both the last-entered and
                            // current community settings only when the server returns a forum
                            // name.
                            if (!TextUtils.isEmpty(userInfo.getForum_name())) {
                                PreferencesHelper.setLastEnterCommunity(userInfo.getForum_name());
                                PreferencesHelper.setLastEnterCommunityId(userInfo.getForum_id());
                                PreferencesHelper.setCurrentCommunity(userInfo.getForum_name());
                                PreferencesHelper.setCurrentCommunityId(userInfo.getForum_id());
                            }
                        } else {
                            //帐号改变

                            if (!TextUtils.isEmpty(userInfo.getForum_name())) {
                                //有小区，显示上次所在小区、首页对应社区
                                PreferencesHelper.setLastEnterCommunity(userInfo.getForum_name());
                                // This branch stores the same four values as the same-account
                                // branch.
                                PreferencesHelper.setLastEnterCommunityId(userInfo.getForum_id());
                                PreferencesHelper.setCurrentCommunity(userInfo.getForum_name());
                                PreferencesHelper.setCurrentCommunityId(userInfo.getForum_id());

                            }
                        }
                    }
                    // Saves whatever the password field holds, trimmed. After a third-party login
                    // this may be empty.
                    PreferencesHelper.setPwClaim(et_password.getText().toString().trim());
                    // Stores the phone and the server-returned password, then the user object,
                    // then turns on auto-login before routing away.
                    PreferencesHelper.setUserNameAndPW(userInfo.getPhone(), userInfo.getUserPW());
                    // 保存用户信息至sp
                    BaseApplication.setLoginUser(userInfo);
                    PreferencesHelper.setAutoLogin(true);
                    jumpToIntentActivity();
                    break;
                case 55555://图片加载完成
                    Log.e("图片加载完成", "0");
                    WindowManager wm = getWindowManager();
                    Display display = wm.getDefaultDisplay();
                    int width = display.getWidth();// 获取屏幕的宽
                    // A null bitmap means the download or decode failed, so login goes ahead
                    // without an icon.
                    Bitmap img = bitmap;
                    if (img == null) {
                        thirdUserLogin();
                        break;
                    }
                    // The ternary gives the screen width either way, and the height keeps the
                    // aspect ratio. For example, on a 1080-wide screen a 100x150 icon becomes
                    // 1080x1620.
                    int img_width = img.getWidth() > width ? width : width;// 图片的宽度按手机的宽度;
                    int imgHeight = img_width * img.getHeight() / img.getWidth();
                    bitmap = Bitmap.createScaledBitmap(img, img_width, imgHeight, true);
                    // The saved file name must match the name used to build touxiang on the next
                    // line.
                    PicUtil.savaBitmapToSd(bitmap, "usericon.jpg");
                    touxiang = new File(Constant.SDCARD + "usericon.jpg");
                    thirdUserLogin();
                    break;
            }
        }
    };

    /**
     * 头像图片加载线程
     */
    private void downLoadPic() {
        // Worker thread with 3-second connect and read timeouts. Each caught failure sets bitmap
        // to null and still sends 55555, so the login step is reached; a stream that cannot be
        // decoded also gives a null bitmap.
        new Thread() {
            @Override
            public void run() {
                try {
                    URL u = new URL(touxiangurl);
                    URLConnection urllCon = u.openConnection();
                    urllCon.setConnectTimeout(3000);
                    urllCon.setReadTimeout(3000);
                    urllCon.connect();
                    InputStream in = urllCon.getInputStream();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                    mHandler.sendEmptyMessage(55555);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    bitmap = null;
                    mHandler.sendEmptyMessage(55555);
                } catch (IOException e) {
                    e.printStackTrace();
                    bitmap = null;
                    mHandler.sendEmptyMessage(55555);
                }
            };
        }.start();
    }

    /**
     * Set by onClick before authorization and sent as the "type" parameter by thirdUserLogin.
     */
    private String type;// 登录类型,1为新浪微博，2为豆瓣，3为QQ


    @Override
    public void onCancel(Platform platform, int arg1) {

    }

    @Override
    public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
        // Token, user name, gender and icon URL all come from the platform's stored data after
        // authorization.
        id = platform.getDb().getToken();


        nicheng = platform.getDb().getUserName();
        // Only "f" maps to 0; any other value, including null, maps to 1.
        if ("f".equals(platform.getDb().getUserGender())) {
            sex = 0;
        } else {
            sex = 1;
        }
        touxiangurl = platform.getDb().getUserIcon();
        Log.e("头像", platform.getDb().getUserIcon() + "");
        // The icon is downloaded only when its URL is non-null and contains "http"; otherwise
        // login starts at once without one.
        if (null != platform.getDb().getUserIcon() && platform.getDb().getUserIcon().contains("http")) {
            Log.e("xiatupian", "xiatupian");
            downLoadPic();
        } else {
            Log.e("xia>>>>>>>>>>>>>>>>>>>>tupian", "xiatupian");
            thirdUserLogin();
        }
    }

    /**
     * Authorization errors are ignored, so no message or dialog change follows.
     */
    @Override
    public void onError(Platform platform, int arg1, Throwable arg2) {

    }

    /**
     * 跳转到制定页面。
     */
    private void jumpToIntentActivity() {
        // With no target the method falls through to finish, which simply closes the login screen.
        if(!TextUtils.isEmpty(intentActivity)){
            System.out.println(intentActivity+"  ----boolean -----"+Until.isNumber(intentActivity));
            if(intentActivity.equals("CommunityFirstUseBuildCommunityActivity")){
                jumpToActivity(CommunityFirstUseBuildCommunityActivity.class, true);
            }else if(Until.isNumber(intentActivity)){
                System.out.println("--------");
                if(Integer.parseInt(intentActivity)>10){
                    finish();
                }else{
                    jumpTiezi(Integer.parseInt(intentActivity));
                }
            }else if(intentActivity.equals("HomePageActivity")){
                // For HomePageActivity only the selection source is set to 4; no new screen is
                // started here.
                PreferencesHelper.setInt("select_community_source", 4);
            }else if(intentActivity.equals("CommodityActivity")){
                // Each shop screen gets shopid, and CommodityActivity and CommentActivity also get
                // type, taken from the extras read in initDatas.
                Bundle bundle = new Bundle();
                bundle.putString("type",shop_type);
                bundle.putString("shopid",shopid);
                jumpToActivity(LoginActivity.this, CommodityActivity.class, bundle, true);
            }else if(intentActivity.equals("CheckInsActivity")){
                Bundle bundle = new Bundle();
                bundle.putString("shopid",shopid);
                jumpToActivity(LoginActivity.this, CheckInsActivity.class, bundle, true);
            }else if(intentActivity.equals("CommentActivity")){
                Bundle bundle = new Bundle();
                bundle.putString("shopid",shopid);
                bundle.putString("type",shop_type);
                jumpToActivity(LoginActivity.this, CommentActivity.class, bundle, true);
            }
        }
        // Runs after every branch, so the login screen always closes once login succeeds.
        finish();
    }
}
