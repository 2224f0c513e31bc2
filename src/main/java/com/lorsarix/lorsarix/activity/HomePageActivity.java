/*
 * Runs the home screen: a list of community posts under a header that holds an advert gallery, two
 * side adverts, a two-page pager of shortcuts and four entry texts. Post pages are fetched for the
 * community id kept in preferences and handled in handler, which fills group_dynamic or shows a
 * no-data placeholder. Login, join and explore replies go to mHandler, which branches on
 * currentType. Broadcasts, activity results and network changes switch or reload the community,
 * and commmynityHasChange resets paging to page 1. A background loop controlled by the static flag
 * flings the gallery every 4.5 seconds.
 */
package com.lorsarix.lorsarix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.activity.shop.MerchantActivity;
import com.lorsarix.ac.models.AdvertInfo;
import com.lorsarix.ac.models.networkmodels.community.CommunityInfo;
import com.lorsarix.ac.models.networkmodels.community.DynamicInfo;
import com.lorsarix.ac.models.networkmodels.community.GalleryAdapter;
import com.lorsarix.ac.models.networkmodels.user.UserInfo;
import com.lorsarix.ac.network.conveying.BaseHttpRequestListener;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.IParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.ac.service.VersionUpdateService;
import com.lorsarix.ac.system.BaseApplication;
import com.lorsarix.ac.view.CustomGallery;
import com.lorsarix.ac.view.FlowIndicator;
import com.lorsarix.lorsarix.common.community.activity.CommunityFirstUseSelectCommunityActivity;
import com.lorsarix.lorsarix.community.activity.activity.CommunityActivityActivity;
import com.lorsarix.lorsarix.community.carsharing.activity.CommunityCarSharingActivity;
import com.lorsarix.lorsarix.community.express.activity.CommunityExpressMainTabActivity;
import com.lorsarix.lorsarix.community.flea.activity.CommunityFleaActivity;
import com.lorsarix.lorsarix.community.hotmom.activity.CommunityHotmomActivity;
import com.lorsarix.lorsarix.community.neighbor.activity.CommunityNeighborActivity;
import com.lorsarix.lorsarix.community.pet.activity.CommunityPetActivity;
import com.lorsarix.lorsarix.community.randomshot.activity.CommunityRandomShotActivity;
import com.lorsarix.lorsarix.control.DynamicAdapter;
import com.lorsarix.lorsarix.control.MyPagerAdapter;
import com.lorsarix.lorsarix.model.Group;
import com.lorsarix.lorsarix.utils.ImageUtilsz;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.utils.Utils;
import com.lorsarix.lorsarix.utils.VerifyTool;
import com.lorsarix.lorsarix.view.CustomViewPager;
import com.lorsarix.lorsarix.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class HomePageActivity extends BaseListActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
        AdapterView.OnItemClickListener {

    private int[] location = new int[2];

    private LinearLayout ll_root;

    private ImageView iv_page0, iv_page1;
    /**
     * Index of the pager page last selected, 0 or 1. onPageSelected keeps it current, and
     * initViewPager restores it after rebuilding the pages.
     */
    private int currentItem = 0;

    private View page_one, page_two;

    /**
     * Holds the two inflated pager pages in order. It is cleared and refilled on each rebuild, so
     * it never holds more than two views.
     */
    private ArrayList<View> al_view;
    private MyPagerAdapter vp_adapter;

    /** 公告 */
    private TextView tv_announcement;
    /** 社区 */
    private TextView tv_community_chat;
    /** 跳蚤 */
    private TextView tv_community_flea;
    /** 活动 */
    private TextView tv_community_activity;
    // 首页四个横幅 控件
    private CustomViewPager vp_function;

    // 第一页控件
    /** 家政 */
    private TextView tv_housekeeping;
    /** 热妈 */
    private TextView tv_hotmom;
    /** 随手拍 */
    private TextView tv_randomshot;
    /** 邻居 */
    private TextView tv_neighbor;

    // 第二页控件
    /** 顺风车 */
    private TextView tv_carsharing;
    /** 萌宠 */
    private TextView tv_pet;
    /** 便民 */
    private TextView tv_convenience;
    /** 快递 */
    private TextView tv_express;

    /**
     * The community that join and explore requests send, and that mHandler writes to preferences.
     * It comes from the launching intent, from any broadcast carrying a community extra, or from a
     * result with code 100.
     */
    private CommunityInfo info;

    protected static final int ADVERT = 0;
    /**
     * Gallery advert entries, each a map read by the keys imgurl, type, type_id, id and url. It
     * stays empty until an advert response arrives, so initViews requests adverts only while it is
     * empty.
     */
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    private ImageButton ib_close_advertisement;
    private ImageView iv_avder_left, iv_avder_right;

    /** 当前请求类型 */
    private int currentType = 0;

    private RelativeLayout rl_advertisement;
    private CustomGallery mGallery;
    private FlowIndicator flowView; // flowView:小灰点
    private GalleryAdapter adapter;
    /**
     * Static, so every instance of this screen shares it. It is true while the advert loop should
     * keep running: set just before the loop starts and cleared in onDestroy.
     */
    public static boolean flag = false;
    /**
     * Kept so onDestroy can interrupt the loop while it sleeps.
     */
    private Thread adThread;

    /** 标记社区是否已更换 */
    private boolean commmynityHasChange = false;

    /** 动态信息 */
    private ListView lv_dynamic;

    /** 下拉刷新,加载控件 */
    private PullToRefreshView root_pull_to_refresh_view;

    // 动态适配器
    private DynamicAdapter dynamicAdapter;
    /** 存放动态信息 */
    private Group<DynamicInfo> group_dynamic;

    /**
     * Set to 1000 when a join is refused because of the community limit. headClickListener passes
     * it once to the selection screen and then resets it to 0.
     */
    private int overFileCommunity = 0;
    /**
     * Set when a tap on the offline overlay opens the Wi-Fi settings.
     */
    private boolean hasSetWifi = false;
    private boolean hasEnterCommunity = false;

    /** 网络不可用提示 */
    private RelativeLayout view;
    
    /**
     * Static; set true when community selection returns result code 100. Nothing in this class
     * resets it.
     */
    public static boolean willChangeCommunity = false;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_layout_two);
        initDataAndLayout(false);
        // Runs after layout setup because lv_dynamic must already be assigned. The list starts
        // with the post adapter; handler may later swap in a placeholder adapter and later restore
        // this one.
        lv_dynamic.setAdapter(dynamicAdapter);
        
        // 启动版本更新服务
        Intent intent = new Intent(this,VersionUpdateService.class);
        intent.putExtra("source", "");
        // Started every time this screen is created.
        startService(intent);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the pager pages on every resume, including the first, since initViews builds
        // them as well. currentItem keeps the visible page.
        initViewPager();
        if (!TextUtils.isEmpty(PreferencesHelper.getCurrentCommunity())) {
            // Puts the current community name in the title with a drop-down icon; tapping it runs
            // headClickListener. This is skipped while no community name is stored.
            bindHeadTitleButton(PreferencesHelper.getCurrentCommunity(), R.drawable.title_push_down, headClickListener);
        }
    }
    
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // The pager has only two pages, so only cases 0 and 1 exist. The selected page gets the
        // page_now dot, the other the plain dot, and currentItem records the choice for the next
        // rebuild.
        switch (arg0) {
            case 0:
                iv_page0.setImageResource(R.drawable.page_now);
                iv_page1.setImageResource(R.drawable.page);
                currentItem = 0;
                break;
            case 1:
                iv_page0.setImageResource(R.drawable.page);
                iv_page1.setImageResource(R.drawable.page_now);
                currentItem = 1;
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    protected void initDatas() {
        // May be null until a broadcast or an activity result supplies a community.
        info = (CommunityInfo) getIntent().getSerializableExtra("community");

        al_view = new ArrayList<View>();
        vp_adapter = new MyPagerAdapter();
        dynamicAdapter = new DynamicAdapter(this);
        group_dynamic = new Group<DynamicInfo>();

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Unregistered in onDestroy, so connectivity changes are tracked for the whole life of the
        // screen.
        registerReceiver(netWorkReveiver, filter2);

        IntentFilter filter = new IntentFilter();
        // Each of these actions either joins or explores a community, or reloads the posts from
        // page 1.
        filter.addAction("action_enter_or_exploer_community");
        filter.addAction("action_from_my_change_community");
        filter.addAction("action_change_community_from_select_community");
        filter.addAction("build_community_success");
        // Not exported, so only the app's own broadcasts enter or explore a community (Android 13 on).
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        // 首页是否需要自动登录，若是，则进行自动登录
        if (PreferencesHelper.getAutoLogin() && !TextUtils.isEmpty(getCurrentUserName())) {
            // The reply reaches mHandler with currentType 1, which stores the logged-in user.
            userLogin();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers registered in initDatas are removed here.
        unregisterReceiver(receiver);
        unregisterReceiver(netWorkReveiver);
        // Clearing the shared flag stops the advert loop at its next check. The interrupt wakes
        // the loop from its 4.5 s sleep, so it ends through InterruptedException instead of
        // waiting out the sleep.
        flag = false;
        if (adThread != null) {
            adThread.interrupt();
        }
    }

    /**
     * Guests go to first-use community selection. Logged-in users open SelectCommunityActivity for
     * a result with request code 0 and source 1. The limit dialog in mHandler also uses this
     * listener as its confirm action.
     */
    private View.OnClickListener headClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isUserLogin()) {
                jumpToActivity(CommunityFirstUseSelectCommunityActivity.class, false);
            } else {
                Intent intent = new Intent(HomePageActivity.this, SelectCommunityActivity.class);
                intent.putExtra("select_community_source", 1);
                // Example: a refused join sets overFileCommunity to 1000, so the next tap sends
                // community_over_five=1000. The reset just below means later taps send nothing.
                if (overFileCommunity != 0) {
                    intent.putExtra("community_over_five", overFileCommunity);
                }
                startActivityForResult(intent, 0);
                overFileCommunity = 0;
                // When this listener runs from the limit dialog's button, that dialog is closed
                // here.
                if (mOneChoiceDialog != null && mOneChoiceDialog.isShowing()) {
                    mOneChoiceDialog.dismiss();
                }
            }
        }
    };

    @Override
    protected void initViews() {
        lv_dynamic = (ListView) findViewById(R.id.lv_dynamic);
        // Overlay shown while neither Wi-Fi nor mobile data is connected.
        view = (RelativeLayout) findViewById(R.id.network_not_available);
        view.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP opens the Wi-Fi settings, so one tap opens them once. Returning
                // true for every event consumes all touches on the overlay, so nothing underneath
                // reacts.
                switch(event.getAction()){
                    case MotionEvent.ACTION_UP:
                        hasSetWifi = true;
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        break;
                    default:
                        break;
                }
                return true;
            }});
        // On older Android versions a header must be added before an adapter is set. Every widget
        // below is looked up inside headerView, not in the activity layout.
        lv_dynamic.addHeaderView(headerView);

        root_pull_to_refresh_view = (PullToRefreshView) findViewById(R.id.root_pull_to_refresh_view);

        // 获取列表头部控件
        rl_advertisement = (RelativeLayout) headerView.findViewById(R.id.advertisement);
        mGallery = (CustomGallery) headerView.findViewById(R.id.gallery);
        flowView = (FlowIndicator) headerView.findViewById(R.id.myview);

        tv_announcement = (TextView) headerView.findViewById(R.id.tv_announcement);
        tv_community_chat = (TextView) headerView.findViewById(R.id.tv_chat);
        tv_community_flea = (TextView) headerView.findViewById(R.id.tv_flea);
        tv_community_activity = (TextView) headerView.findViewById(R.id.tv_activity);

        vp_function = (CustomViewPager) headerView.findViewById(R.id.whatsnew_viewpager);
        iv_page0 = (ImageView) headerView.findViewById(R.id.page0);
        iv_page1 = (ImageView) headerView.findViewById(R.id.page1);

        rl_advertisement = (RelativeLayout) headerView.findViewById(R.id.advertisement);
        ib_close_advertisement = (ImageButton) headerView.findViewById(R.id.ib_close_advertisement);
        iv_avder_left = (ImageView) headerView.findViewById(R.id.iv_left);
        iv_avder_right = (ImageView) headerView.findViewById(R.id.iv_right);

        // 获取广告
        if (list.size() == 0) {
            // Adverts are requested only while list is empty, so running initViews again after a
            // response does not fetch them again.
            guangGao();
        }

        // Builds the pager pages; onResume builds them again.
        initViewPager();
    }

    @Override
    protected void initListeners() {
        vp_function.setOnPageChangeListener(this);
        vp_function.setOnTouchListener(new View.OnTouchListener() {
            PointF downP = new PointF();
            PointF curP = new PointF();

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int act = event.getAction();
                // For down, move and up, asks the parent views not to intercept the gesture, so
                // the list or the pull-to-refresh container cannot take over a horizontal swipe on
                // the pager. Returning false lets the pager still handle the event itself.
                if (act == MotionEvent.ACTION_DOWN || act == MotionEvent.ACTION_MOVE || act == MotionEvent.ACTION_UP) {
                    // 通知不要截断点击和长按事件
                    ((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
                    if (downP.x == curP.x && downP.y == curP.y) {
                        return false;
                    }
                }
                return false;
            }
        });
        // Only the header texts and the close button are wired here. The eight pager shortcuts are
        // wired in initViewPager because their views are replaced on every rebuild.
        tv_announcement.setOnClickListener(this);
        tv_community_chat.setOnClickListener(this);
        tv_community_flea.setOnClickListener(this);
        tv_community_activity.setOnClickListener(this);
        lv_dynamic.setOnItemClickListener(this);
        ib_close_advertisement.setOnClickListener(this);
        // Both pull directions report to this activity through the two refresh listener interfaces
        // it implements.
        root_pull_to_refresh_view.setOnHeaderRefreshListener(this);
        root_pull_to_refresh_view.setOnFooterRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the header texts, the close button and the pager shortcuts.
        // Housekeeping and convenience both open MerchantActivity and differ only in the
        // firstSelectItem value, 3 or 2.
        switch (v.getId()) {
            case R.id.ib_close_advertisement:
                // Only hides the advert block. flag is not touched, so the fling loop keeps
                // running.
                rl_advertisement.setVisibility(View.GONE);
                break;
            case R.id.tv_housekeeping:// 家政
                Bundle b = new Bundle();
                b.putInt("firstSelectItem", 3);
                jumpToActivity(HomePageActivity.this, MerchantActivity.class, b, false);
                break;
            case R.id.tv_hotmom:// 热妈
                jumpToActivity(CommunityHotmomActivity.class, false);
                break;
            case R.id.tv_randomshot:// 随手拍
                jumpToActivity(CommunityRandomShotActivity.class, false);
                break;
            case R.id.tv_neighbor:// 邻居
                jumpToActivity(CommunityNeighborActivity.class, false);
                break;
            case R.id.tv_carsharing:// 顺风车
                jumpToActivity(CommunityCarSharingActivity.class, false);
                break;
            case R.id.tv_pet:// 萌宠
                jumpToActivity(CommunityPetActivity.class, false);
                break;
            case R.id.tv_convenience:// 便民
                Bundle bF = new Bundle();
                bF.putInt("firstSelectItem", 2);
                jumpToActivity(HomePageActivity.this, MerchantActivity.class, bF, false);
                break;
            case R.id.tv_express:// 快递
                jumpToActivity(CommunityExpressMainTabActivity.class, false);
                break;
            case R.id.tv_announcement:// 公告
                jumpToActivity(AnnouncementActivity.class, false);
                break;
            case R.id.tv_chat:// 社区
                jumpToActivity(CommunityChatActivity.class, false);
                break;
            case R.id.tv_flea:// 跳蚤
                jumpToActivity(CommunityFleaActivity.class, false);
                break;
            case R.id.tv_activity:// 活动
                jumpToActivity(CommunityActivityActivity.class, false);
                break;
            default:
                break;
        }
    }

    private void viewPagerIsGone() {
    }

    @Override
    protected void executeAsynTaskForList() {
        Log.e("执行executeAsynTaskForList的getCommunityInfo", "0");
        // Runs when connectivity returns. Posts load only when a community id is stored; with
        // none, the list stays as it is.
        if (!TextUtils.isEmpty(PreferencesHelper.getCurrentCommunityId())) {
            getCommunityInfo();
        }
    }

    /**
     * 初始化首页横幅控件
     */
    private void initViewPager() {
        // Inflates new views on each call, so the pager always gets fresh pages and the shortcut
        // fields point into the newest ones.
        page_one = getLayoutInflater().inflate(R.layout.first_page_home_layout, null);
        page_two = getLayoutInflater().inflate(R.layout.second_page_home_layout, null);
        al_view.clear();
        al_view.add(page_one);
        al_view.add(page_two);
        vp_adapter.setViewList(al_view);
        // The adapter is set again so the pager picks up the new page views.
        vp_function.setAdapter(vp_adapter);

        // 第一页
        // 家政
        tv_housekeeping = (TextView) page_one.findViewById(R.id.tv_housekeeping);
        // 热妈
        tv_hotmom = (TextView) page_one.findViewById(R.id.tv_hotmom);
        // 随手拍
        tv_randomshot = (TextView) page_one.findViewById(R.id.tv_randomshot);
        // 邻居
        tv_neighbor = (TextView) page_one.findViewById(R.id.tv_neighbor);

        // 第二页
        // 顺风车
        tv_carsharing = (TextView) page_two.findViewById(R.id.tv_carsharing);
        // 萌宠
        tv_pet = (TextView) page_two.findViewById(R.id.tv_pet);
        // 便民
        tv_convenience = (TextView) page_two.findViewById(R.id.tv_convenience);
        // 快递
        tv_express = (TextView) page_two.findViewById(R.id.tv_express);

        tv_housekeeping.setOnClickListener(this);
        tv_convenience.setOnClickListener(this);
        tv_hotmom.setOnClickListener(this);
        tv_carsharing.setOnClickListener(this);
        tv_pet.setOnClickListener(this);
        tv_randomshot.setOnClickListener(this);
        tv_neighbor.setOnClickListener(this);
        tv_express.setOnClickListener(this);

        // Restores the page recorded by onPageSelected before the rebuild.
        vp_function.setCurrentItem(currentItem); // 滚到上次滚动的位置
        vp_function.setOnPageChangeListener(this);

        Log.e("page_one高度", Utils.getHeight(page_one, 0) + "");
        Log.e("page_two高度", Utils.getHeight(page_two, 0) + "");
        Log.e("ViewPager高度", Utils.getHeight(vp_function, 0) + "");
        Log.e("VP子个数", vp_function.getChildCount() + "");
    }

    /** 广告 */
    private void guangGao() {
        Log.e("guangGao", "0");
        RequestParameters params = new RequestParameters();
        params.add("fromType", 1);
        // The reply goes to avdverHandler: 222 carries an AdvertInfo, 221 and 224 carry text that
        // is shown as a toast.
        api("advert", params, new AdvertInfo(), avdverHandler);
    }

    private Handler avdverHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 221:
                    showToastMsg("" + msg.obj);
                    break;
                case 222:
                    AdvertInfo adver = (AdvertInfo) msg.obj;
                    // list becomes the gallery entries. The two side lists are read only at index
                    // 0, so each side image shows and opens its first entry.
                    list = adver.list;
                    final List<Map<String, String>> list_right = adver.list_right;
                    final List<Map<String, String>> list_left = adver.list_left;
                    // Each image URL is ServerAddress.urlSuffix followed by the entry's imgurl
                    // value.
                    ImageUtilsz.setBitmap(HomePageActivity.this, iv_avder_left, ServerAddress.urlSuffix + list_left.get(0).get("imgurl"), false);
                    ImageUtilsz.setBitmap(HomePageActivity.this, iv_avder_right, ServerAddress.urlSuffix + list_right.get(0).get("imgurl"), false);

                    iv_avder_left.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            jumWebClass(0, list_left);// 0代表点击的第一张
                        }
                    });
                    iv_avder_right.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            jumWebClass(0, list_right);

                        }
                    });
                    adapter = new GalleryAdapter(context, list);

                    // The indicator gets one dot per gallery entry.
                    flowView.setCount(list.size());
                    mGallery.setAdapter(adapter);
                    // Starts at list.size() * 200, and positions are mapped back to entries by
                    // modulo. Example: with 3 adverts the start is 600, and 600 % 3 = 0 marks the
                    // first dot.
                    mGallery.setSelection(list.size() * 200);
                    mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {

                            // Any exception here, including division by zero when list is empty,
                            // is swallowed, so a failed dot update leaves the gallery working.
                            try {
                                flowView.setSeletion(position % list.size());
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {

                        }
                    });

                    mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                            // Maps the gallery position to an entry by modulo. Example: position
                            // 601 with 3 entries opens entry 1.
                            int index = arg2 % list.size();
                            jumWebClass(index, list);
                        }
                    });

                    // Starts the loop only while flag is false, so a second advert response does
                    // not start a second loop while one is running.
                    if (!flag) {
                        initThread();
                    }

                    break;
                case 224:
                    showToastMsg("" + msg.obj);
                    break;
            }
        }
    };

    /** 广告 的弹出类 */
    public void jumWebClass(int index, List<Map<String, String>> list) {

        try {

            // Integer.parseInt throws NumberFormatException on null or non-numeric text; the catch
            // below handles it.
            boolean isweb = Integer.parseInt(list.get(index).get("type")) == 1 ? true : false;

            Intent intent = new Intent(context, isweb ? AnnouncementDetailActivity.class : WebViewActivity.class);

            // 如果是1 那么id 和 type_id 要传递
            if (isweb) {

                Bundle b = new Bundle();

                b.putInt("type", Integer.parseInt(list.get(index).get("type_id")));
                b.putString("id", list.get(index).get("id"));

                intent.putExtras(b);

            } else {
                intent.putExtra("url", list.get(index).get("url"));
            }

            startActivity(intent);

        } catch (Exception e) {
            showToastMsg("广告异常");
        }

    }

    /**
     * Each cycle sleeps 4500 ms, checks flag again, builds a synthetic down and up event pair and
     * asks the gallery to fling with a horizontal value of -700. Exceptions inside a cycle are
     * swallowed, so a failed fling does not end the loop. Only an interrupt or a cleared flag ends
     * it.
     */
    private void initThread() {
        Thread thread = new Thread() {
            public void run() {
                try {
                    while (flag) {
                        // 广告图自动滚动间隔
                        sleep(4500);
                        // Checking again after the sleep means clearing flag during the sleep
                        // prevents one last fling.
                        if (flag) {
                            MotionEvent e1 = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 89.333336f, 265.33334f, 0);
                            MotionEvent e2 = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 300.0f, 238.00003f, 0);
                            try {
                                getResources().getDisplayMetrics();
                                int[] array = getResources().getIntArray(R.array.galleryarray);
                                if (array[0] == 0) {
                                    array[0] = -1890;
                                }
                                mGallery.onCustomFling(e1, e2, -700, 0);
                            } catch (Exception e) {

                            }
                        }
                    }
                } catch (InterruptedException ex) {
                    // The interrupt from onDestroy ends up here, and the loop ends.
                    ex.printStackTrace();
                }
            };
        };
        if (!thread.isAlive()) {
            // Set before start so the loop condition holds on its first check, and so
            // avdverHandler will not start another loop.
            flag = true;
            adThread = thread;
            thread.start();
        }
    }

    /**
     * Sends the stored phone, the stored credential, the current latitude and longitude, and
     * fromType 1. Success posts the UserInfo to mHandler as 222. Errors and network loss post
     * nothing, so a failed auto-login shows no message.
     */
    private void userLogin() {
        Log.e("userLogin", "1");
        currentType = 1;

        RequestParameters params = new RequestParameters();
        params.add("mobile", PreferencesHelper.getUserName());
        params.add("pas", PreferencesHelper.getPwClaim());
        params.add("lat", PreferencesHelper.getCurrentLatitude() + "");
        params.add("lng", PreferencesHelper.getCurrentLongitude() + "");
        params.add("fromType", 1);

        httpApi.login(params, new UserInfo(), new BaseHttpRequestListener() {
            @Override
            public void onComplete(IParseable data, String message) {
                super.onComplete(data, message);
                sendHandlerMsg(222, data, mHandler);
            }

            @Override
            public void onError(IParseable data, int errorCode, String message) {
                super.onError(data, errorCode, message);
            }

            @Override
            public void onNetworkUnavailable(String message) {
                super.onNetworkUnavailable(message);
            }
        });
    }

    /**
     * Handles replies to login, join and explore. Because all three share currentType, the branch
     * follows the request started most recently. Every 221 shows its message first; after a join
     * that message is the server state code.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissLoadingDialog();
            switch (msg.what) {
                case 221:
                    showToastMsg("" + msg.obj);
                    if (currentType == 2) {
                        int stateCode;
                        try {
                            // A network-unavailable reply carries text, so parsing fails and the
                            // handler stops after the toast.
                            stateCode = Integer.parseInt("" + msg.obj);
                        } catch (NumberFormatException e) {
                            break;
                        }
                        // 入驻社区数已达上限
                        if (stateCode == 0) {
                            // State 0 means the join was refused because of the limit. The
                            // dialog's confirm action is headClickListener, which opens the
                            // selection screen with this value.
                            overFileCommunity = 1000;
                            showMyConfirmDialog(context, "入驻社区数超过了5个", "请进入已入驻社区切换或者删除社区",
                                    headClickListener);
                            break;
                        }
                        // 已经入驻过该社区
                        if (stateCode == -1) {
                            showToastMsg("您已入驻该社区");
                        }
                    }
                    break;
                case 222:
                    if (currentType == 1) {
                        // Login reply: stores the user application-wide and stops.
                        BaseApplication.setLoginUser((UserInfo) msg.obj);
                        break;
                    }
                    if (currentType == 2) {
                        // Join succeeded. The community becomes both the last entered and the
                        // current one in preferences, the title is updated, and posts reload from
                        // page 1 because the change flag is set.
                        showToastMsg("" + msg.obj);
                        Log.e("info.getName()=", info.getName() + "info.getId()=" + info.getId());
                        PreferencesHelper.setLastEnterCommunity(info.getName());
                        PreferencesHelper.setLastEnterCommunityId(info.getId());
                        PreferencesHelper.setCurrentCommunity(info.getName());
                        PreferencesHelper.setCurrentCommunityId(info.getId());
                        bindHeadTitleButton(PreferencesHelper.getCurrentCommunity(), R.drawable.title_push_down,
                                headClickListener);
                        commmynityHasChange = true;
                        getCommunityInfo();
                        break;
                    }
                    if (currentType == 3) {
                        // Explore succeeded. Same steps as a join, but records the last explored
                        // community instead.
                        Log.e("info.getName()=", info.getName() + "info.getId()=" + info.getId());
                        PreferencesHelper.setLastExplorCommunity(info.getName());
                        PreferencesHelper.setLastExplorCommunityId(info.getId());
                        PreferencesHelper.setCurrentCommunity(info.getName());
                        PreferencesHelper.setCurrentCommunityId(info.getId());
                        bindHeadTitleButton(PreferencesHelper.getCurrentCommunity(), R.drawable.title_push_down,
                                headClickListener);
                        commmynityHasChange = true;
                        getCommunityInfo();
                        break;
                    }
                    if (currentType == 4) {
                        // Closes both refresh indicators and replaces the list only when the reply
                        // holds at least one post.
                        root_pull_to_refresh_view.onFooterRefreshComplete();
                        root_pull_to_refresh_view.onHeaderRefreshComplete();
                        Group<DynamicInfo> dynamicList = ((DynamicInfo) msg.obj).dynamicInfoList;
                        if (dynamicList.size() > 0) {
                            dynamicAdapter.setGroup(dynamicList);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Result 100 stores the returned community in info and sets willChangeCommunity without
        // sending any request. Result 1000 records enter mode and reloads from page 1. Result
        // 10000 joins the community held in info.
        if (resultCode == 100) {
            Log.e("info", "HomePageActivity onActivityResult");
            willChangeCommunity = true;
            info = (CommunityInfo) data.getSerializableExtra("community");
        } else if (resultCode == 1000){
            Log.e("执行onActivityResult的getCommunityInfo", "0");
            PreferencesHelper.setString("action_enter_or_exploer_community", "action_enter_community");
            commmynityHasChange = true;
            getCommunityInfo();
        }

        else if (resultCode == 10000) {
            addEnterCommunity();
        }
    }

    /**
     * 请求社区动态信息
     */
    private void getCommunityInfo() {
        // 如果标记设置了，表示更换了社区，页码置一
        if (commmynityHasChange) {
            CURRENT_PAGE = 1;
        }
        // Sends the current community id, the page counter and the page size. Success posts the
        // DynamicInfo to handler as 222. Failures post 221 with the server's description or the
        // network-unavailable text.
        RequestParameters params = new RequestParameters();
        params.add("forum_id", PreferencesHelper.getCurrentCommunityId());
        params.add("url_page", CURRENT_PAGE);
        params.add("page_size", PAGESIZE);

        Log.e("论坛ID", PreferencesHelper.getCurrentCommunityId());
        httpApi.getCommunityInfo(params, new DynamicInfo(), new BaseHttpRequestListener() {
            @Override
            public void onComplete(IParseable data, String message) {
                super.onComplete(data, message);
                Log.e("获取成功", "onComplete");
                sendHandlerMsg(222, data, handler);
            }

            @Override
            public void onError(IParseable data, int errorCode, String message) {
                super.onError(data, errorCode, message);
                Log.e("获取失败", "onError");
                // The cast to BaseJsonParseable is what gives access to mStateDescription.
                sendHandlerMsg(221, ((BaseJsonParseable) data).mStateDescription, handler);
            }

            @Override
            public void onNetworkUnavailable(String message) {
                super.onNetworkUnavailable(message);
                Log.e("网络错误", "onNetworkUnavailable");
                sendHandlerMsg(221, getString(R.string.network_unavailable), handler);
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoadingDialog();
            switch (msg.what) {
                case 222:
                    Log.e("CURRENT_PAGE",CURRENT_PAGE+"");
                    // This local variable hides the community field info inside this block.
                    DynamicInfo info = (DynamicInfo) msg.obj;
                    // 如果登陆社区加载第一页数据
                    if (CURRENT_PAGE == 1) {
                        // Page 1 replaces everything, with pinned top_list entries placed before
                        // regular posts. Example: 2 pinned and 10 regular posts give 12 rows,
                        // pinned first.
                        group_dynamic.clear();
                        group_dynamic.addAll(info.top_list);
                        group_dynamic.addAll(info.dynamicInfoList);
                        int count = group_dynamic.size();
                        // With zero rows, the divider is dropped and a one-line placeholder
                        // adapter is swapped in. The header view stays, since it belongs to the
                        // list and not to the adapter.
                        if (count == 0) {
                            Log.e("无数据", "0");
                            lv_dynamic.setDivider(null);
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(HomePageActivity.this, R.layout.home_page_no_data_tv_layout, new String[] { "暂无数据" });
                            lv_dynamic.setAdapter(adapter);
                        } else {
                            Log.e("有数据", "0");
                            // Restores the post adapter in case the placeholder was showing, with
                            // a 1 px grey divider.
                            lv_dynamic.setAdapter(dynamicAdapter);
                            lv_dynamic.setDivider(new ColorDrawable(Color.parseColor("#c8c7cc")));
                            lv_dynamic.setDividerHeight(1);
                            dynamicAdapter.setGroup(group_dynamic);
                        }
                        root_pull_to_refresh_view.onHeaderRefreshComplete();
                    }
                    // 不是第一页数据
                    else {
                        // Later pages append only dynamicInfoList, so pinned posts are not added a
                        // second time.
                        group_dynamic.addAll(info.dynamicInfoList);
                        if (group_dynamic.size() > 0) {
                            dynamicAdapter.setGroup(group_dynamic);
                        } else {
                            // 暂无数据
                            lv_dynamic.setDivider(null);
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(HomePageActivity.this, R.layout.home_page_no_data_tv_layout, new String[] { "暂无数据" });
                            lv_dynamic.setAdapter(adapter);
                        }
                        root_pull_to_refresh_view.onFooterRefreshComplete();
                    }
                    // Cleared only after a successful reply. On failure it stays set, so the next
                    // load still starts from page 1.
                    commmynityHasChange = false;
                    break;
                case 221:
                    showToastMsg("" + msg.obj);
                    // Steps the page counter back by one but never below 1, so the counter does
                    // not stay on a page that failed to load.
                    if (CURRENT_PAGE > 1) {
                        CURRENT_PAGE--;
                    }
                    root_pull_to_refresh_view.onHeaderRefreshComplete();
                    root_pull_to_refresh_view.onFooterRefreshComplete();
                    break;
                case 224:
                    showToastMsg("" + msg.obj);
                    if (CURRENT_PAGE > 1) {
                        CURRENT_PAGE--;
                    }
                    root_pull_to_refresh_view.onHeaderRefreshComplete();
                    root_pull_to_refresh_view.onFooterRefreshComplete();
                    break;
            }
        }
    };

    /**
     * Sends the user name under "email" or "mobile" depending on its format, the password and
     * info's id, so info must be set. On error it posts the numeric state code, not the text, so
     * mHandler can check for 0 and -1.
     */
    private void addEnterCommunity() {
        Log.e("addEnterCommunity", "2");
        currentType = 2;
        RequestParameters params = new RequestParameters();
        params.add(VerifyTool.isEmail(getCurrentUserName()) ? "email" : "mobile", getCurrentUserName());
        params.add("pas", getCurrentUserPW());
        params.add("forum_id", info.getId());

        httpApi.addEnterCommunity(params, new BaseJsonParseable(), new BaseHttpRequestListener() {
            @Override
            public void onComplete(IParseable data, String message) {
                super.onComplete(data, message);
                sendHandlerMsg(222, ((BaseJsonParseable) data).mStateDescription, mHandler);
            }

            @Override
            public void onError(IParseable data, int errorCode, String message) {
                super.onError(data, errorCode, message);
                // 如果已经进入过该社区
                sendHandlerMsg(221, ((BaseJsonParseable) data).mStateCode, mHandler);
            }

            @Override
            public void onNetworkUnavailable(String message) {
                super.onNetworkUnavailable(message);
                sendHandlerMsg(221, getString(R.string.network_unavailable), mHandler);
            }
        });
    }

    /**
     * Same request shape as a join, but with currentType 3. Errors post the description text, so
     * mHandler only shows it and does no code handling.
     */
    private void addExplorCommunity() {
        Log.e("addExplorCommunity", "3");
        currentType = 3;

        RequestParameters params = new RequestParameters();
        params.add(VerifyTool.isEmail(getCurrentUserName()) ? "email" : "mobile", getCurrentUserName());
        params.add("pas", getCurrentUserPW());
        params.add("forum_id", info.getId());

        httpApi.addExplorCommunity(params, new BaseJsonParseable(), new BaseHttpRequestListener() {
            @Override
            public void onComplete(IParseable data, String message) {
                super.onComplete(data, message);
                sendHandlerMsg(222, ((BaseJsonParseable) data).mStateDescription, mHandler);
            }

            @Override
            public void onError(IParseable data, int errorCode, String message) {
                super.onError(data, errorCode, message);
                sendHandlerMsg(221, ((BaseJsonParseable) data).mStateDescription, mHandler);
            }

            @Override
            public void onNetworkUnavailable(String message) {
                super.onNetworkUnavailable(message);
                sendHandlerMsg(221, getString(R.string.network_unavailable), mHandler);

            }
        });
    }

    // 进出社区广播
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // info is replaced only when the broadcast carries a community; otherwise the previous
            // one is kept.
            CommunityInfo infoTemp = (CommunityInfo) intent.getSerializableExtra("community");
            if (infoTemp != null) {
                info = infoTemp;
            }

            // Enter always joins through the server. Explore goes through the server for logged-in
            // users, and only locally for guests.
            if (action.equals("action_enter_or_exploer_community")) {
                if (intent.getStringExtra("action_enter_or_exploer_community").equals("action_enter_community")) {
                    addEnterCommunity();
                } else if (intent.getStringExtra("action_enter_or_exploer_community").equals("action_exploer_community")) {
                    PreferencesHelper.setString("action_enter_or_exploer_community", "action_exploer_community");
                    if (isUserLogin()) {
                        addExplorCommunity();
                    } else {
                        // Guest explore sends no request: the community is stored as current and
                        // last explored in preferences, the title is updated and posts load.
                        PreferencesHelper.setString("action_enter_or_exploer_community", "action_exploer_community");
                        PreferencesHelper.setCurrentCommunity(info.getName());
                        PreferencesHelper.setCurrentCommunityId(info.getId());
                        PreferencesHelper.setLastExplorCommunity(info.getName());
                        PreferencesHelper.setLastExplorCommunityId(info.getId());

                        bindHeadTitleButton(PreferencesHelper.getCurrentCommunity(), R.drawable.title_push_down,
                                headClickListener);

                        getCommunityInfo();
                    }
                }
            } else if (action.equals("action_from_my_change_community")) {
                // Reloads posts from page 1 for the community id now stored in preferences.
                commmynityHasChange = true;
                getCommunityInfo();
            }

            else if (action.equals("action_change_community_from_select_community")) {
                // Also records enter mode before reloading from page 1.
                PreferencesHelper.setString("action_enter_or_exploer_community", "action_enter_community");
                commmynityHasChange = true;
                getCommunityInfo();
            } else if (action.equals("build_community_success")) {
                commmynityHasChange = true;
                getCommunityInfo();
            }
        }
    };
    
    /**
     * Counts as online when Wi-Fi or mobile data is in the CONNECTED state; only these two network
     * types are checked.
     */
    private BroadcastReceiver netWorkReveiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("0","网络状态改变");
            boolean success = false;
            // 获得网络连接服务  
            ConnectivityManager connManager = (ConnectivityManager) HomePageActivity.this
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // WIFI
            NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo != null && NetworkInfo.State.CONNECTED == wifiInfo.getState()) {
                success = true;  
            }  
            
            // 移动数据
            NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileInfo != null && NetworkInfo.State.CONNECTED == mobileInfo.getState()) {
                success = true;  
            }  

            // Offline shows the overlay. Online hides it and reloads the list, and this happens on
            // every online broadcast, not only on a change from offline.
            if (!success) {   
                view.setVisibility(View.VISIBLE);
            } else if(success) {
                view.setVisibility(View.GONE);
                executeAsynTaskForList();
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicked positions include header rows. With one header, position 1 maps to post 0, while
        // the header itself gives -1 and is ignored. The post's type text is parsed to an int and
        // passed with its paste id to jumpTieziDetail.
        if (parent instanceof ListView) {
            int headerCount = ((ListView) parent).getHeaderViewsCount();
            int realPosition = position - headerCount;
            if (realPosition >= 0 && realPosition < dynamicAdapter.getCount()) {
                DynamicInfo info = (DynamicInfo) dynamicAdapter.getItem(realPosition);
                System.out.println(info.getPaste_id() + "  " + Integer.parseInt(info.getType()));
                jumpTieziDetail(info.getPaste_id(), Integer.parseInt(info.getType()));
            }
        }
    }
}
