/*
 * Shows the personal tab: on every resume it checks the login state and either shows the
 * not-logged-in panel or requests a user summary from the server. The request posts its outcome to
 * mHandler. Message 222 fills the logged-in panel with avatar, profile completion percentage, name
 * and sex icon, while messages 221 and 224 show their payload as a toast. Clicks on the rows are
 * routed through one onClick by view id; most entries refuse to navigate and show a toast when no
 * user is logged in.
 */
package com.lorsarix.lorsarix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.activity.my.MyHistoryActivity;
import com.lorsarix.ac.activity.my.MyShopActivity;
import com.lorsarix.ac.models.networkmodels.user.UserSummaryInfo;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.lorsarix.utils.VerifyTool;

/**
 * 我
 */
public class MyActivity extends BaseObjectActivity implements View.OnClickListener {

    private Button btn_login;
    private ImageView iv_user_icon;
    private ImageView iv_user_sex;

    private LinearLayout ll_user_information;
    private LinearLayout ll_has_login;
    private LinearLayout ll_not_login;

    private RelativeLayout rl_zhangxin;
    private RelativeLayout rl_tiezi;
    private RelativeLayout rl_shoucang;
    private RelativeLayout rl_history;
    private RelativeLayout rl_community;
    private RelativeLayout rl_merchant;

    private TextView tv_not_login;
    private TextView tv_user_informaiton_complete_percent;
    private TextView tv_user_name;

    private ProgressBar pb_user_document_complete_percent;

    /**
     * Created without an explicit Looper, so it binds to the main thread, where Android constructs
     * activities, and its view updates run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 221:
                    // String concatenation turns a null payload into the text null instead of
                    // throwing.
                    showToastMsg(msg.obj + "");
                    break;
                case 222:
                    // Only the completion scale is taken from the reply; avatar, name and sex come
                    // from getCurrentUserInfo.
                    UserSummaryInfo temp = (UserSummaryInfo) msg.obj;
                    // Panels switch to the logged-in view only here, once a summary has arrived.
                    ll_has_login.setVisibility(View.VISIBLE);
                    ll_not_login.setVisibility(View.GONE);
                    // The avatar falls back to the bundled default when the stored URL is empty or
                    // the literal text null.
                    if (TextUtils.isEmpty(getCurrentUserInfo().getImageUrl())
                            || getCurrentUserInfo().getImageUrl().equals("null")) {
                        iv_user_icon.setImageResource(R.drawable.morentu1);
                    } else {
                        // The stored path is relative and gets ServerAddress.urlSuffix in front
                        // before loading.
                        String icon = ServerAddress.urlSuffix + getCurrentUserInfo().getImageUrl();
                        displayImageStyle(icon, iv_user_icon, 10);
                    }
                    // Appends a percent sign only when it is missing: 80 shows as 80%, and 80%
                    // stays 80%.
                    tv_user_informaiton_complete_percent.setText(temp.getScale().contains("%") ? temp.getScale() : (temp.getScale() + "%"));
                    String percent = temp.getScale().replace("%", "");
                    // Strips the sign and surrounding spaces before parsing, so a scale of 80%
                    // sets the bar to 80.
                    pb_user_document_complete_percent.setProgress(Integer.parseInt(percent.trim()));
                    tv_user_name.setText(getCurrentUserInfo().getUserName());
                    // 性别未知时不显示性别图标
                    if (getCurrentUserInfo().getSex().equals("1")) {
                        iv_user_sex.setImageResource(R.drawable.sex_male);
                    } else if (getCurrentUserInfo().getSex().equals("0")) {
                        iv_user_sex.setImageResource(R.drawable.sex_female);
                    }
                    break;
                case 224:
                    showToastMsg(msg.obj + "");
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_layout);
        initDataAndLayout(false);
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void initViews() {
        setHeadTitle("我的");
        ll_user_information = (LinearLayout) findViewById(R.id.ll_user_information);

        ll_not_login = (LinearLayout) findViewById(R.id.ll_not_login);
        ll_has_login = (LinearLayout) findViewById(R.id.ll_has_login);

        rl_zhangxin = (RelativeLayout) findViewById(R.id.rl_zhangxin);
        rl_tiezi = (RelativeLayout) findViewById(R.id.rl_tiezi);
        rl_shoucang = (RelativeLayout) findViewById(R.id.rl_shoucang);
        rl_history = (RelativeLayout) findViewById(R.id.rl_history);

        rl_community = (RelativeLayout) findViewById(R.id.rl_community);
        rl_merchant = (RelativeLayout) findViewById(R.id.rl_merchant);
        tv_user_informaiton_complete_percent = (TextView) findViewById(R.id.tv_user_informaiton_complete_percent);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);

        iv_user_icon = (ImageView) findViewById(R.id.iv_user_icon);
        iv_user_sex = (ImageView) findViewById(R.id.iv_user_sex);

        btn_login = (Button) findViewById(R.id.btn_login);
        pb_user_document_complete_percent = (ProgressBar) findViewById(R.id.pb_user_document_complete_percent);
    }

    @Override
    protected void initListeners() {
        ll_user_information.setOnClickListener(this);
        rl_zhangxin.setOnClickListener(this);
        rl_tiezi.setOnClickListener(this);
        rl_shoucang.setOnClickListener(this);
        rl_history.setOnClickListener(this);
        rl_community.setOnClickListener(this);
        rl_merchant.setOnClickListener(this);
        ll_has_login.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        controlUserDisplay();
    }

    private void getMySummaryInfo() {
        RequestParameters params = new RequestParameters();
        // The stored user name goes under email when VerifyTool sees an email address, and under
        // mobile otherwise, for example a phone number string.
        params.add(VerifyTool.isEmail(getCurrentUserName()) ? "email" : "mobile", getCurrentUserName());
        params.add("pas", getCurrentUserPW());
        // Passes mHandler so the reply arrives as one of the messages handled in mHandler.
        api("getMySummaryInfo", params, new UserSummaryInfo(), mHandler);
    }

    @Override
    public void onClick(View v) {
        isUserLogin();
        switch (v.getId()) {
            case R.id.btn_login:
                // Tells LoginActivity it was opened from this screen through the sourceActivity
                // extra.
                Bundle b = new Bundle();
                b.putString("sourceActivity", "MyActivity");
                jumpToActivity(this, LoginActivity.class, b, false);
                break;
            // This panel is hidden whenever controlUserDisplay finds no login, so this case has no
            // login check.
            case R.id.ll_has_login:
                // 个人信息
                jumpToActivity(PersonSettingActivity.class, false);
                break;
            case R.id.rl_zhangxin:
                // The member-only rows use this guard: without a login it shows a toast and
                // returns before any navigation.
                if (!isUserLogin()) {
                    showToastMsg(getString(R.string.you_have_not_login));
                    return;
                }
                jumpToActivity(MyZhangXinActivity.class, false);
                break;
            case R.id.rl_tiezi:
                if (!isUserLogin()) {
                    showToastMsg(getString(R.string.you_have_not_login));
                    return;
                }
                // 我的帖子
                jumpToActivity(MyTieZiActivity.class, false);
                break;
            case R.id.rl_shoucang:
                if (!isUserLogin()) {
                    showToastMsg(getString(R.string.you_have_not_login));
                    return;
                }
                // 收藏
                Bundle bSC = new Bundle();
                // The title extra is what MyShouCangAndHistoryActivity receives for the favourites
                // view.
                bSC.putString("title", "收藏");
                jumpToActivity(this, MyShouCangAndHistoryActivity.class, bSC, false);
                break;
            // History opens without a login check, unlike the neighbouring rows.
            case R.id.rl_history:
                // 历史记录
                jumpToActivity(MyHistoryActivity.class, false);
                break;

            case R.id.rl_community:
                // 选择地址--判断是否登陆
                if (!isUserLogin()) {
                    showToastMsg(getString(R.string.you_have_not_login));
                    return;
                }
                Bundle b1 = new Bundle();
                // Passes 2 under select_community_source to SelectCommunityActivity.
                b1.putInt("select_community_source", 2);
                jumpToActivity(this, SelectCommunityActivity.class, b1, false);
                break;
            case R.id.rl_merchant:
                // 商家信息--判断是否登陆
                if (!isUserLogin()) {
                    showToastMsg(getString(R.string.you_have_not_login));
                    return;
                }
                jumpToActivity(MyShopActivity.class, false);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on every onResume, so coming back from the login screen triggers a fresh summary
     * request.
     */
    private void controlUserDisplay() {
        if (isUserLogin()) {
            // 登陆状态
            getMySummaryInfo();
        } else {
            // 未登录状态
            ll_has_login.setVisibility(View.GONE);
            // The not-logged-in panel appears at once; the logged-in panel only shows after the
            // server reply.
            ll_not_login.setVisibility(View.VISIBLE);
        }
    }

}
