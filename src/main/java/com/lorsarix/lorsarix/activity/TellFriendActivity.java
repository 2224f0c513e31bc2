/*
 * Offers six share targets and sends a fixed promotional text, from R.string.share_zshequ, through
 * ShareSDK to whichever one is tapped. Each click builds that platform's ShareParams, fetches the
 * Platform from ShareSDK, registers this activity as its PlatformActionListener and calls share;
 * the two WeChat targets first check isValid and show a toast instead when it fails. Sina Weibo
 * takes a longer path: authorize() either posts MSG_AUTH_COMPLETE at once for an already
 * authorized account or starts authorization, and mHandler then opens an editable dialog whose
 * confirm button shares the edited text. Share completions from the SDK are reposted to mHandler.
 * ShareSDK is initialized in initDatas and stopped in onDestroy, so every click must fall between
 * the two.
 */
package com.lorsarix.lorsarix.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.lorsarix.ac.R;
import com.lorsarix.ac.network.dataresolve.ServerAddress;

import java.util.HashMap;

/**
 * 告诉朋友页面
 */
public class TellFriendActivity extends BaseObjectActivity implements View.OnClickListener, PlatformActionListener {

    private RelativeLayout rl_tell_friend_qq;
    private RelativeLayout rl_tell_friend_weixin;
    private RelativeLayout rl_tell_friend_circle;
    private RelativeLayout rl_tell_friend_message;
    private RelativeLayout rl_tell_friend_xinlang;
    private RelativeLayout rl_tell_friend_qqzone;

    /**
     * Sina Weibo platform kept between the click, authorize() and the handler's dialog callback,
     * which all act on this same reference; it is null until the Sina Weibo row is first tapped.
     */
    private Platform weibo;
    /**
     * Message codes for mHandler; only MSG_USERID_FOUND and MSG_AUTH_COMPLETE have a case there,
     * so any other code posted to it has no effect.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR= 4;
    private static final int MSG_AUTH_COMPLETE = 5;

    final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share", RequestType.SOCIAL);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tallfriend_layout);
        initDataAndLayout(false);
    }


    @Override
    protected void initDatas() {
        // Must run before any ShareSDK.getPlatform call in onClick; onDestroy undoes it with
        // stopSDK.
        ShareSDK.initSDK(this);
    }

    @Override
    protected void initViews() {
        setHeadTitle("告诉朋友");
        goBack();
        rl_tell_friend_qq = (RelativeLayout) findViewById(R.id.rl_tell_friend_qq);
        rl_tell_friend_weixin = (RelativeLayout) findViewById(R.id.rl_tell_friend_weixin);
        rl_tell_friend_circle = (RelativeLayout) findViewById(R.id.rl_tell_friend_circle);
        rl_tell_friend_message = (RelativeLayout) findViewById(R.id.rl_tell_friend_message);
        rl_tell_friend_xinlang = (RelativeLayout) findViewById(R.id.rl_tell_friend_xinlang);
        rl_tell_friend_qqzone = (RelativeLayout) findViewById(R.id.rl_tell_friend_qqzone);
    }


    /**
     * Dereferences the six rows found in initViews, so initViews must have run before this.
     */
    @Override
    protected void initListeners() {
        rl_tell_friend_qq.setOnClickListener(this);
        rl_tell_friend_weixin.setOnClickListener(this);
        rl_tell_friend_circle.setOnClickListener(this);
        rl_tell_friend_message.setOnClickListener(this);
        rl_tell_friend_xinlang.setOnClickListener(this);
        rl_tell_friend_qqzone.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareSDK.stopSDK(this);
    }

    @Override
    public void onClick(View v) {
        // Each case targets one platform; a view id not listed here does nothing.
        switch (v.getId()) {
            // QQ分享
            case R.id.rl_tell_friend_qq:
                QQ.ShareParams sp_qq = new QQ.ShareParams();
                sp_qq.text = getResources().getString(R.string.share_zshequ);
                // QQ, SMS and QZone are shared without an isValid check, unlike the two WeChat
                // cases.
                Platform weibo_qq = ShareSDK.getPlatform(TellFriendActivity.this, QQ.NAME);
                weibo_qq.setPlatformActionListener(this); // 设置分享事件回调
                weibo_qq.share(sp_qq);
                break;
            // 微信分享
            case R.id.rl_tell_friend_weixin:
                Wechat.ShareParams sp = new Wechat.ShareParams();
                sp.shareType = 2;
                sp.text = getResources().getString(R.string.share_zshequ);
                sp.title = getResources().getString(R.string.share_zshequ);
                Platform platform = ShareSDK.getPlatform(TellFriendActivity.this, Wechat.NAME);
                platform.setPlatformActionListener(this); // 设置分享事件回调
                // 执行分享
                if (platform.isValid()) {
                    platform.share(sp);
                } else {
                    Toast.makeText(getApplicationContext(), "尚未安装微信", Toast.LENGTH_SHORT).show();
                }
                break;
            // 朋友圈分享
            case R.id.rl_tell_friend_circle:
                WechatMoments.ShareParams sp_wechatmoments = new WechatMoments.ShareParams();
                sp_wechatmoments.shareType = 2;
                // The cast requires R.drawable.ic_logo to resolve to a BitmapDrawable; this is the
                // only target that attaches an image as bitmap data rather than by URL.
                sp_wechatmoments.imageData = ((BitmapDrawable) (getResources().getDrawable(R.drawable.ic_logo))).getBitmap();
                sp_wechatmoments.text = getResources().getString(R.string.share_zshequ);
                sp_wechatmoments.title = getResources().getString(R.string.share_zshequ);
                Platform platform_moments = ShareSDK.getPlatform(TellFriendActivity.this, WechatMoments.NAME);
                platform_moments.setPlatformActionListener(this); // 设置分享事件回调
                // 执行分享
                if (platform_moments.isValid()) {
                    platform_moments.share(sp_wechatmoments);
                } else {
                    Toast.makeText(getApplicationContext(), "尚未安装微信", Toast.LENGTH_SHORT).show();
                }
                break;
            // 短信分享
            case R.id.rl_tell_friend_message:
                ShortMessage.ShareParams sp_message = new ShortMessage.ShareParams();
                sp_message.text = getResources().getString(R.string.share_zshequ);

                Platform weibo_message= ShareSDK.getPlatform(TellFriendActivity.this, ShortMessage.NAME);
                weibo_message.setPlatformActionListener(this); // 设置分享事件回调

                weibo_message.share(sp_message);
                break;
            // 新浪分享
            case R.id.rl_tell_friend_xinlang:
                // Fetched on each tap and stored in the field rather than a local, because
                // authorize() and the MSG_AUTH_COMPLETE dialog both read weibo.
                weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
                authorize();
                break;
            // QQ空间分享
            case R.id.rl_tell_friend_qqzone:
                QZone.ShareParams sp_qzone = new QZone.ShareParams();
                sp_qzone.title = "掌上社区";
                // The QZone share carries links: titleUrl and siteUrl both use
                // ServerAddress.fengxianglianjie, and the image is referenced as
                // ServerAddress.urlSuffix plus a fixed path rather than embedded.
                sp_qzone.titleUrl = ServerAddress.fengxianglianjie; // 标题的超链接
                sp_qzone.text = getResources().getString(R.string.share_zshequ);
                sp_qzone.imageUrl = ServerAddress.urlSuffix + "uploads/ad/ic_logo.png";
                sp_qzone.site = "掌上社区";
                sp_qzone.siteUrl = ServerAddress.fengxianglianjie;

               Platform weibo_qzone= ShareSDK.getPlatform(TellFriendActivity.this, QZone.NAME);
               weibo_qzone.setPlatformActionListener(this); // 设置分享事件回调

                weibo_qzone.share(sp_qzone);
                break;
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Hands the completed Platform to mHandler so the toast is shown on the handler's thread,
        // whatever thread the SDK calls back on.
        Message msg = Message.obtain();
        msg.what = MSG_USERID_FOUND;
        msg.obj = platform;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        mHandler.sendEmptyMessage(MSG_LOGIN);
    }

    /**
     * Created during field initialization, so it is bound to the looper of the thread that
     * constructs the activity.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Platform info;
            switch (msg.what) {
                case MSG_USERID_FOUND:
                    info = (Platform) msg.obj;
                    // Only a completion from the platform equal to ShareSDK's SinaWeibo instance
                    // produces the success toast; completions from QQ, WeChat, SMS or QZone show
                    // nothing.
                    if (info.equals(ShareSDK.getPlatform(TellFriendActivity.this, SinaWeibo.NAME))) {
                        showToastMsg("分享成功");
                    }
                    break;
                case MSG_AUTH_COMPLETE: {
                    // 授权完成后弹出分享内容编辑框
                    weibo.setPlatformActionListener(TellFriendActivity.this);
                    showInputMsgDialog(
                            TellFriendActivity.this,
                            "新浪微博分享",
                            getString(R.string.share_zshequ),
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Reads the text from the EditText carried as the clicked
                                    // view's tag, so the user's edits, not the default string, are
                                    // what gets posted.
                                    EditText et = (EditText) v.getTag();
                                    SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
                                    sp.text = et.getText().toString();
                                    weibo.share(sp);
                                    mDialog.dismiss();
                                }
                            });
                }
                break;
            }
        }

    };


    /**
     * Skips authorization when the platform is valid and its stored database already holds a
     * non-empty user id; otherwise it installs a listener and starts authorization, and only a
     * successful authorization continues to the share dialog, while an error or cancel leaves the
     * page as it is.
     */
    private void authorize() {
        if (weibo != null) {
            if (weibo.isValid()) {
                String userId = weibo.getDb().getUserId();
                if (!TextUtils.isEmpty(userId)) {
                    mHandler.sendEmptyMessage(MSG_AUTH_COMPLETE);
                    return;
                }
            }
            // This listener replaces the activity as the platform's listener, which is why the
            // MSG_AUTH_COMPLETE case sets the activity back before sharing.
            weibo.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Log.e("授权成功", "0");
                    mHandler.sendEmptyMessage(MSG_AUTH_COMPLETE);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                }

                @Override
                public void onCancel(Platform platform, int i) {
                }
            });
            weibo.SSOSetting(true); // 设置为使用SSO或者web认证
            weibo.authorize();

        }
    }
}
