/*
 * Exercises the My and More tabs, About with its version check, pushed notifications and the chat
 * connection under Robolectric. It runs against a backend whose JSON store the tests seed and read
 * directly, and a local chat server whose sessions they inspect. Tests add their own records
 * through user, post, message and shop, log in, open a screen, then wait with until or shows,
 * which keep settling until requests, chat packets or service work have updated the screen.
 * Appends go through put, which locks the store. Some tests read a private field through
 * reflection or hold the connection manager's lock to force an order of events.
 */
package com.lorsarix.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import backend.BackendServer;
import backend.XmppServer;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.lorsarix.ac.activity.more.AboutUsActivity;
import com.lorsarix.ac.activity.more.AdviceFeedbackActivity;
import com.lorsarix.ac.activity.my.MyHistoryActivity;
import com.lorsarix.ac.activity.my.MyShopActivity;
import com.lorsarix.ac.activity.shop.ShopDetailActivity;
import com.lorsarix.ac.service.VersionUpdateService;
import com.lorsarix.ac.system.AppInfo;
import com.lorsarix.ac.system.BaseApplication;
import com.lorsarix.lorsarix.activity.AnnouncementDetailActivity;
import com.lorsarix.lorsarix.activity.BaseActivity;
import com.lorsarix.lorsarix.activity.LiaoTianActivity;
import com.lorsarix.lorsarix.activity.LoginActivity;
import com.lorsarix.lorsarix.activity.MoreActivity;
import com.lorsarix.lorsarix.activity.MoreEssenceAppActivity;
import com.lorsarix.lorsarix.activity.MyActivity;
import com.lorsarix.lorsarix.activity.MyShouCangAndHistoryActivity;
import com.lorsarix.lorsarix.activity.MyTieZiActivity;
import com.lorsarix.lorsarix.activity.MyZhangXinActivity;
import com.lorsarix.lorsarix.activity.PersonSettingActivity;
import com.lorsarix.lorsarix.activity.SelectCommunityActivity;
import com.lorsarix.lorsarix.activity.ShopCommentActivity;
import com.lorsarix.lorsarix.activity.TellFriendActivity;
import com.lorsarix.lorsarix.activity.UseItemActivity;
import com.lorsarix.lorsarix.common.Constant;
import com.lorsarix.lorsarix.community.flea.activity.CommunityFleaDetailActivity;
import com.lorsarix.lorsarix.community.neighbor.activity.CommunityNeighborDetailActivity;
import com.lorsarix.lorsarix.receiver.JPushReceiver;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.xmpp.XmppConnectionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The My tab (summary, messages, posts, collections, history), the More tab, About with the
 * version update, pushed messages and the chat server connection. Each test acts as its own
 * users (ids from 1301, password abc123), whom it adds to the backend stand-in's store.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyAndMoreJobsTest {

    /**
     * Besides the location, every test starts in community 1, 阳光花园, which the posts made here use
     * as forum_id and which my-posts rows display.
     */
    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        Screens.resetApp();
        PreferencesHelper.setCurrentLatitude(39.92);
        PreferencesHelper.setCurrentLongitude(116.45);
        PreferencesHelper.setCurrentCommunity("阳光花园");
        PreferencesHelper.setCurrentCommunityId("1");
    }

    // ---- the jobs ----

    @Test
    public void myTabShowsTheSummaryAndOpensEachRow() throws Exception {
        user("1301", "陈五").put("sign", "爱下棋");
        Screens.login("13900001301", "abc123");
        Activity my = Screens.open(MyActivity.class, new Intent()); // the main screen's tab 3

        assertTrue(shows(my, "陈五", "66%")); // name, sex, sign and phone of six profile items
        // Four of six items filled gives 4 * 100 / 6 = 66 after integer division.
        assertEquals(66, ((ProgressBar) my.findViewById(R.id.pb_user_document_complete_percent)).getProgress());
        assertEquals(R.drawable.sex_male, shadowOf(((ImageView) my.findViewById(R.id.iv_user_sex)).getDrawable()).getCreatedFromResId());
        // rows and screens are parallel arrays: clicking rows[i] must start screens[i], and the
        // collections row also passes the title 收藏.
        int[] rows = { R.id.rl_zhangxin, R.id.rl_tiezi, R.id.rl_shoucang, R.id.rl_history, R.id.rl_community,
                R.id.rl_merchant, R.id.ll_has_login };
        Class<?>[] screens = { MyZhangXinActivity.class, MyTieZiActivity.class, MyShouCangAndHistoryActivity.class,
                MyHistoryActivity.class, SelectCommunityActivity.class, MyShopActivity.class, PersonSettingActivity.class };
        for (int i = 0; i < rows.length; i++) {
            my.findViewById(rows[i]).performClick();
            Intent next = Screens.nextStarted();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (rows[i] == R.id.rl_shoucang) {
                assertEquals("收藏", next.getStringExtra("title"));
            }
        }
    }

    @Test
    public void messagesOpenTheTalkWhereTextPictureAndVoiceAreSentAndRepliesArrive() throws Exception {
        // The incoming message is stored before login, so the inbox loads it as an unread
        // conversation with its sender.
        user("1302", "赵六");
        user("1303", "孙七");
        message("1303", "1302", "你好，我是孙七");
        Screens.login("13900001302", "abc123");
        Activity inbox = Screens.open(MyZhangXinActivity.class, new Intent());
        assertTrue(shows(inbox, "孙七", "你好，我是孙七"));
        tap(inbox.findViewById(R.id.zhangxin_listview), 0);
        Intent open = Screens.nextStarted();
        assertEquals(LiaoTianActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1303", open.getStringExtra("id"));
        assertEquals("孙七", open.getStringExtra("name"));

        // The talk screen is opened directly with the intent the inbox built, which carries the
        // partner's id and name.
        Activity talk = Screens.open(LiaoTianActivity.class, open);
        assertTrue(shows(talk, "孙七", "你好，我是孙七"));
        ((EditText) talk.findViewById(R.id.liaotian_et)).setText("你好孙七");
        talk.findViewById(R.id.liaotian_fasong).performClick();
        // Sending is asynchronous: wait for any toast, then check it is the success one.
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals("你好孙七", lastMessage().getString("content"));
        assertTrue(shows(talk, "你好孙七"));

        talk.findViewById(R.id.liaotian_tp).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_from_album).performClick();
        // Screens.pickPicture answers the album pick; the picture message is stored with subtype 2
        // and an uploaded big image that is not empty.
        Screens.pickPicture(talk);
        until(() -> lastMessage().optString("subtype").equals("2"));
        JSONObject picture = lastMessage();
        assertEquals("2", picture.getString("subtype"));
        assertTrue(BackendServer.store().file(picture.getString("bigimage")).length > 0);

        talk.findViewById(R.id.liaotian_yuyin).performClick();
        View hold = talk.findViewById(R.id.anzhushuohua);
        // Pressing the hold-to-talk view starts recording; the test writes the recording itself,
        // advances the main looper 1500 ms and releases, and the stored voice message then has
        // miao 2 and is addressed to the partner.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        write(new File(Constant.SDCARD, "voice.aac"), 800); // what the microphone records
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 0, 0, 0));
        ListView bubbles = talk.findViewById(R.id.liaotian_listview);
        until(() -> bubbles.getAdapter().getCount() - bubbles.getHeaderViewsCount() == 4);
        assertEquals(4, bubbles.getAdapter().getCount() - bubbles.getHeaderViewsCount()); // received, text, picture, voice
        JSONObject voice = lastMessage();
        assertEquals("3", voice.getString("subtype"));
        assertEquals("2", voice.getString("miao"));
        assertEquals("1303", voice.getString("reciever_uid"));

        // A message stored after the screen opened must appear once five seconds of main-looper
        // time have passed, with no user action.
        message("1303", "1302", "晚上一起下棋吧");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(shows(talk, "晚上一起下棋吧"));
    }

    @Test
    public void myPostsRepliesAndReviewsOpenOnTheScreenOfTheirType() throws Exception {
        user("1304", "周八");
        // Four posts of types 1, 5, 7 and 4 with equal times; the list shows them in reverse order
        // of creation, which is the order of opened.
        String notice = post("1304", "1", "楼道灯坏了");
        String hotmom = post("1304", "5", "宝宝辅食交流");
        String carpool = post("1304", "7", "周末拼车去密云");
        String activity = post("1304", "4", "端午包粽子");
        put("replies", new JSONObject().put("reply_id", "13041").put("paste_id", hotmom).put("user_id", "1304")
                .put("content", "我家宝宝爱吃南瓜泥"));
        put("shop_comments", new JSONObject().put("shopid", shop()).put("uid", "1304").put("star", "4.5")
                .put("text", "水煮鱼很地道").put("time", "2015-03-05 12:00:00"));
        Screens.login("13900001304", "abc123");
        Activity mine = Screens.open(MyTieZiActivity.class, new Intent());
        ListView list = mine.findViewById(R.id.zhangxin_listview);
        assertTrue(shows(mine, "端午包粽子", "周末拼车去密云", "宝宝辅食交流", "楼道灯坏了", "阳光花园"));
        // Each row must open AnnouncementDetailActivity with its post's id and its type as an int.
        String[][] opened = { { activity, "4" }, { carpool, "7" }, { hotmom, "5" }, { notice, "1" } };
        for (int i = 0; i < opened.length; i++) {
            tap(list, i);
            Intent detail = Screens.nextStarted();
            assertEquals(AnnouncementDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(opened[i][0], detail.getStringExtra("id"));
            assertEquals(Integer.parseInt(opened[i][1]), detail.getIntExtra("type", 1));
        }

        // The second tab lists the user's replies; tapping one opens the replied post (type 5)
        // with the reply text.
        mine.findViewById(R.id.tv_second_header).performClick();
        assertTrue(shows(mine, "我家宝宝爱吃南瓜泥"));
        tap(list, 0);
        Intent replied = Screens.nextStarted();
        assertEquals(5, replied.getIntExtra("type", 1));
        assertEquals("我家宝宝爱吃南瓜泥", replied.getStringExtra("reply_content"));

        // The third tab lists shop reviews; tapping one opens the reviews of shop 1301.
        mine.findViewById(R.id.tv_third_header).performClick();
        assertTrue(shows(mine, "林家小馆", "水煮鱼很地道"));
        tap(list, 0);
        Intent reviews = Screens.nextStarted();
        assertEquals(ShopCommentActivity.class.getName(), reviews.getComponent().getClassName());
        assertEquals("1301", reviews.getStringExtra("shopid"));
    }

    @Test
    public void myPostsPageOnWhenTheShownTabIsTappedAgain() throws Exception {
        user("1313", "王十三");
        // 31 posts by one user; load more, tap the tab already shown, load more again, and exactly
        // 31 data rows must remain, so tapping the shown tab neither duplicates nor drops rows.
        for (int i = 1; i <= 31; i++) {
            post("1313", "1", "通知" + i);
        }
        Screens.login("13900001313", "abc123");
        MyTieZiActivity mine = (MyTieZiActivity) Screens.open(MyTieZiActivity.class, new Intent());
        ListView list = mine.findViewById(R.id.zhangxin_listview);
        mine.onLoadMore();
        Screens.settle();
        mine.findViewById(R.id.tv_first_header).performClick(); // the tab already shown
        mine.onLoadMore();
        Screens.settle();
        // Header and footer views are taken off the adapter count to leave only data rows.
        assertEquals(31, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void collectionsListPostsAndShopsRefreshAndOpenThem() throws Exception {
        user("1305", "吴九");
        String hotmom = post("1301", "5", "二胎妈妈交流群");
        String pet = post("1301", "8", "金毛找新家");
        // Collections of type 3 hold a post id and appear on the first tab; type 1 holds a shop id
        // and appears on the third.
        put("collections", new JSONObject().put("user_id", "1305").put("paste_id", hotmom).put("type", "3"));
        put("collections", new JSONObject().put("user_id", "1305").put("paste_id", pet).put("type", "3"));
        put("collections", new JSONObject().put("user_id", "1305").put("shop_id", shop()).put("type", "1"));
        Screens.login("13900001305", "abc123");
        Activity collected = Screens.open(MyShouCangAndHistoryActivity.class, new Intent().putExtra("title", "收藏"));
        ListView list = collected.findViewById(R.id.zhangxin_listview);
        assertTrue(shows(collected, "金毛找新家", "二胎妈妈交流群"));
        // Row 0 is the newer pet post (type 8), which opens the flea-market detail with type name
        // 宠物; row 1 is the type 5 post.
        tap(list, 0);
        Intent flea = Screens.nextStarted();
        assertEquals(CommunityFleaDetailActivity.class.getName(), flea.getComponent().getClassName());
        assertEquals("宠物", flea.getStringExtra("type"));
        tap(list, 1);
        assertEquals(5, Screens.nextStarted().getIntExtra("type", 1));

        collected.findViewById(R.id.tv_first_header).performClick(); // the tab already shown
        // Tapping the tab already shown must not duplicate the two posts.
        assertEquals(2, texts(collected).stream().filter(t -> t.endsWith("找新家") || t.endsWith("交流群")).count());
        put("collections", new JSONObject().put("user_id", "1305").put("paste_id", post("1301", "2", "谁家的猫跑丢了")).put("type", "3"));
        // A collection added after loading shows up only after the list is pulled down to refresh.
        Screens.pullDown(list);
        assertTrue(shows(collected, "谁家的猫跑丢了"));
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        collected.findViewById(R.id.tv_third_header).performClick();
        // 140 m is the distance from setUp's position to the shop: 0.001° of latitude is about 111
        // m, 0.001° of longitude at 39.92° is about 85 m, and sqrt(111² + 85²) ≈ 140.
        assertTrue(shows(collected, "林家小馆", "家常菜", "140 m"));
        tap(list, 0);
        Intent shop = Screens.nextStarted();
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1301", shop.getStringExtra("shopid"));
    }

    @Test
    public void historyListsTheBrowsedPostsAndShopsAndOpensThem() throws Exception {
        // No one logs in here: opening the detail screens is what records the browsing history.
        String lostCat = post("1301", "2", "楼下捡到一只橘猫");
        Screens.open(AnnouncementDetailActivity.class, new Intent().putExtra("type", 2).putExtra("id", lostCat));
        // Shop 1 is a shop already in the store, shown on the shop tab as 蜀香川菜馆.
        Screens.open(ShopDetailActivity.class, new Intent().putExtra("shopid", "1").putExtra("type", "美食"));
        Activity history = Screens.open(MyHistoryActivity.class, new Intent());
        ListView list = history.findViewById(R.id.zhangxin_listview);
        assertTrue(shows(history, "楼下捡到一只橘猫"));
        history.findViewById(R.id.tv_first_header).performClick(); // the tab already shown
        assertTrue(shows(history, "楼下捡到一只橘猫"));
        tap(list, 0);
        Intent post = Screens.nextStarted();
        assertEquals(AnnouncementDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(lostCat, post.getStringExtra("id"));
        assertEquals(2, post.getIntExtra("type", 1));

        history.findViewById(R.id.tv_third_header).performClick();
        assertTrue(shows(history, "蜀香川菜馆"));
        tap(list, 0);
        assertEquals("1", Screens.nextStarted().getStringExtra("shopid"));
    }

    @Test
    public void moreTabKeepsTheReminderSwitchClearsTheCacheAndListsRecommendedApps() throws Exception {
        Activity more = Screens.open(MoreActivity.class, new Intent());
        ImageView remind = more.findViewById(R.id.ib_message_call);
        // Each tap flips the saved reminder setting and the switch image.
        remind.performClick();
        assertFalse(PreferencesHelper.getMessageRemind());
        assertEquals(R.drawable.slide_off, shadowOf(remind.getDrawable()).getCreatedFromResId());
        remind.performClick();
        assertTrue(PreferencesHelper.getMessageRemind());

        // A 2048-byte file under the app's cache folder must be deleted when the cache is cleared.
        File cached = new File(Constant.HOMEDIR, "cache/picture.jpg");
        write(cached, 2048);
        more.findViewById(R.id.rl_clear_cache).performClick();
        assertEquals("缓存已清空", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        more.findViewById(R.id.rl_better_app).performClick();
        Activity apps = Screens.next();
        assertTrue(shows(apps, "快递助手", "小区停车"));
        ListView list = apps.findViewById(R.id.lv_essence_app);
        // getChildAt(1) is the second row on screen; its download button opens the app's link in
        // an ACTION_VIEW intent.
        list.getChildAt(1).findViewById(R.id.btn_app_download).performClick();
        Intent download = Screens.nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://apps.example/tingche", download.getDataString());
    }

    @Test
    public void tellingAFriendSharesThroughTheChosenPlatform() throws Exception {
        Activity more = Screens.open(MoreActivity.class, new Intent());
        more.findViewById(R.id.rl_tell_friend).performClick();
        Activity tell = Screens.next();
        assertEquals(TellFriendActivity.class, tell.getClass());
        // ShareSDK is set to report success and to have a Weibo account, so the share reaches the
        // edit dialog and then the success toast.
        ShareSDK.setShareSuccess(true);
        ShareSDK.setAccount(SinaWeibo.NAME, "w1305", "吴九");
        tell.findViewById(R.id.rl_tell_friend_xinlang).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog edit = ShadowDialog.getLatestDialog();
        // The edit dialog starts with the app's share text.
        assertEquals(tell.getString(R.string.share_zshequ), ((EditText) edit.findViewById(R.id.et_msg)).getText().toString());
        edit.findViewById(R.id.success).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isShowing());
    }

    @Test
    public void feedbackIsStoredWithItsSenderAndNeedsAdviceAndContact() throws Exception {
        user("1306", "郑十");
        Screens.login("13900001306", "abc123");
        Activity more = Screens.open(MoreActivity.class, new Intent());
        more.findViewById(R.id.rl_advice_feedback).performClick();
        Activity advice = Screens.next();
        assertEquals(AdviceFeedbackActivity.class, advice.getClass());
        // Advice is checked before contact, so each missing field is reported in that order.
        advice.findViewById(R.id.btn_commit).performClick();
        assertEquals(advice.getString(R.string.please_input_advice), ShadowToast.getTextOfLatestToast());
        ((EditText) advice.findViewById(R.id.et_advice)).setText("希望能按距离排序商户");
        advice.findViewById(R.id.btn_commit).performClick();
        assertEquals(advice.getString(R.string.please_input_contact), ShadowToast.getTextOfLatestToast());
        ((EditText) advice.findViewById(R.id.et_phone_qq_mail)).setText("13900001306");
        advice.findViewById(R.id.btn_commit).performClick();
        // Submitting is asynchronous; the screen finishes only after the backend stores the
        // feedback.
        until(advice::isFinishing);
        assertEquals(advice.getString(R.string.feed_back_success), ShadowToast.getTextOfLatestToast());
        assertTrue(advice.isFinishing());
        JSONArray feedback = BackendServer.store().list("feedback");
        // The newest feedback entry is the last one and carries the logged-in user's id.
        JSONObject last = feedback.getJSONObject(feedback.length() - 1);
        assertEquals("1306", last.getString("user_id"));
        assertEquals("希望能按距离排序商户", last.getString("content"));
    }

    @Test
    public void aboutSaysUpToDateOrOffersTheUpdateAndInstallsItsDownload() throws Exception {
        Activity about = Screens.open(AboutUsActivity.class, new Intent());
        // With only the versions already stored, the check says the app is up to date.
        assertEquals(getString(R.string.version_tishi), checkForUpdate(about));

        JSONArray versions = BackendServer.store().list("versions");
        // A newer version entry makes the check offer an update; the bracketed, comma-separated
        // log becomes numbered lines: [a,b] becomes 1:a, a line break, then 2:b.
        versions.put(new JSONObject().put("name", "1.6").put("version", "6").put("apk_size", 150000)
                .put("update_log", "[新增掌信语音消息,修复若干问题]"));
        // The added version is removed in finally, so the store ends as it began even when an
        // assertion fails.
        try {
            assertEquals("1:新增掌信语音消息\n2:修复若干问题", checkForUpdate(about));
            // the device takes the download for the app's own package, signed as installed
            PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
            Signature signature = new Signature("0a1b2c3d");
            shadowOf(pm).getInternalMutablePackageInfo(about.getPackageName()).signatures = new Signature[] { signature };
            PackageInfo archive = new PackageInfo();
            archive.packageName = about.getPackageName();
            archive.signatures = new Signature[] { signature };
            // The archive info is registered for the path in the cache folder where the download
            // is written.
            File apk = new File(AppInfo.getCachePath(about), "beansproutmusic.apk");
            shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);

            // Confirming starts the download; when it ends an install intent is started for the
            // file, whose length must equal apk_size.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent install = Screens.nextStarted();
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(150000, new File(install.getData().getPath()).length());
        } finally {
            versions.remove(versions.length() - 1);
        }
    }

    @Test
    public void aboutOpensTermsDisclaimerAndHelpAndCallsTheHotline() throws Exception {
        Activity about = Screens.open(AboutUsActivity.class, new Intent());
        // Terms and disclaimer both open UseItemActivity with different text, while help hides the
        // text view and shows the help view.
        about.findViewById(R.id.rl_about_us_use_item).performClick();
        Activity terms = Screens.next();
        assertEquals(UseItemActivity.class, terms.getClass());
        assertTrue(shows(terms, "使用条款"));
        assertTrue(((TextView) terms.findViewById(R.id.tv)).getText().toString().contains("用户发布的信息须真实合法"));
        about.findViewById(R.id.rl_about_us_mianze_claim).performClick();
        assertTrue(((TextView) Screens.next().findViewById(R.id.tv)).getText().toString().contains("商户信息由商户提供"));
        about.findViewById(R.id.rl_about_us_use_help).performClick();
        Activity help = Screens.next();
        assertEquals(View.VISIBLE, help.findViewById(R.id.use_help).getVisibility());
        assertEquals(View.GONE, help.findViewById(R.id.tv).getVisibility());

        // The hotline asks for confirmation, then starts an ACTION_CALL intent for the number.
        about.findViewById(R.id.tv_phone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.success).performClick();
        Intent call = Screens.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void pushedMessagesBecomeNotificationsOpeningTheirPostShopOrNeighbourWhileRemindersAreOn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        if (app.getPackageManager().queryBroadcastReceivers(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .setPackage(app.getPackageName()), 0).isEmpty()) {
            // the manifest's receiver, while the manifest does not declare it yet
            app.registerReceiver(new JPushReceiver(), new IntentFilter(JPushInterface.ACTION_MESSAGE_RECEIVED));
        }
        // Each pushed message must add exactly one notification, and its extras pick the target:
        // paste_id with paste_type opens a post, shop_id a shop, user_id a neighbour.
        Intent post = pushed("{\"paste_id\":\"2\",\"paste_type\":\"5\"}", "有人回复了您的帖子");
        assertEquals(AnnouncementDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("2", post.getStringExtra("id"));
        assertEquals(5, post.getIntExtra("type", 1));
        Intent shop = pushed("{\"shop_id\":\"3\"}", "阳光便利店上新了");
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("3", shop.getStringExtra("shopid"));
        Intent neighbour = pushed("{\"user_id\":\"2\"}", "李四关注了您");
        assertEquals(CommunityNeighborDetailActivity.class.getName(), neighbour.getComponent().getClassName());
        assertEquals("2", neighbour.getStringExtra("user_id"));

        // With reminders off, a pushed message adds no notification.
        PreferencesHelper.setMessageRemind(false);
        int shown = notifications().size();
        JPushInterface.receiveMessage(app, "不应提醒", "{\"shop_id\":\"3\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, notifications().size());
    }

    // ---- the chat server connection ----

    @Test
    public void theSameAccountSigningInOnAnotherPhoneClosesEveryOpenScreen() throws Exception {
        // Both screens are opened before login, so each has registered its exit receiver.
        Activity more = Screens.open(MoreActivity.class, new Intent());
        Activity about = Screens.open(AboutUsActivity.class, new Intent());
        logInAndConnect(user("1309", "钱七"));
        // Clearing the list keeps only the broadcasts caused by the second login below.
        Screens.StickyOrderedBroadcasts.sent.clear();
        // A second Smack connection logs into the same account on the local chat server, as
        // another phone would; the app must then send a sticky ordered logged-out broadcast.
        XMPPConnection otherPhone = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", 5222));
        otherPhone.connect();
        otherPhone.login("13900001309", "abc123");
        until(() -> !Screens.StickyOrderedBroadcasts.sent.isEmpty());
        Intent loggedOut = Screens.StickyOrderedBroadcasts.sent.get(0);
        // the system hands it to the receiver each screen registered, with the screen as context
        Field exit = BaseActivity.class.getDeclaredField("mExitBroadcastReceiver");
        exit.setAccessible(true);
        for (Activity screen : new Activity[] { more, about }) {
            BroadcastReceiver receiver = (BroadcastReceiver) exit.get(screen);
            boolean listens = false;
            for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
                listens |= w.getBroadcastReceiver() == receiver && w.getIntentFilter().matchAction(loggedOut.getAction());
            }
            assertTrue(listens);
            receiver.onReceive(screen, loggedOut);
            assertTrue(screen.isFinishing());
        }
        assertEquals(List.of("available"), XmppServer.sessions("13900001309")); // the other phone's only
        otherPhone.disconnect();
    }

    @Test
    public void aDroppedConnectionReconnectsByItselfAndGoesOnlineUntilTheUserLogsOut() throws Exception {
        logInAndConnect(user("1310", "孙八"));
        // Online is set false first, so the isOnline check below shows that the reconnect set it
        // again.
        PreferencesHelper.setXmppIsOnline(false);
        List<Intent> states = new ArrayList<Intent>();
        // Collects the reconnect state broadcasts the app sends.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add(intent);
            }
        }, new IntentFilter("action_reconnect_state_member"));
        Screens.StickyOrderedBroadcasts.sent.clear();
        // The server drops the app's session without any other login, unlike the conflict test.
        XmppServer.drop("13900001310");
        until(() -> !states.isEmpty()); // smack waits 5 to 15 seconds before it reconnects
        assertTrue(Screens.StickyOrderedBroadcasts.sent.isEmpty()); // a lost network is no conflict: no screen closes
        assertTrue(states.get(0).getBooleanExtra("reconnect_state_member", false));
        assertTrue(PreferencesHelper.getLoginConfig().isOnline());
        assertEquals(List.of("available"), XmppServer.sessions("13900001310"));

        // Logging out from settings must end the chat session as well.
        Activity setting = Screens.open(PersonSettingActivity.class, new Intent());
        setting.findViewById(R.id.btn_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.success).performClick(); // 退出登录
        until(() -> XmppServer.sessions("13900001310").isEmpty());
        assertEquals(List.of(), XmppServer.sessions("13900001310"));
        // Logging in as another user must not bring back the old account's session.
        logInAndConnect(user("1312", "周十")); // the next account signs in as itself
        assertEquals(List.of(), XmppServer.sessions("13900001310"));
    }

    @Test
    public void aWrongStoredPasswordIsRefusedAndTheAppGoesOnWithoutAConnection() throws Exception {
        JSONObject account = user("1311", "李九");
        Activity login = Screens.open(LoginActivity.class, new Intent());
        // logIn settles inside the lock, so the app's login with abc123 completes while its chat
        // connect has to wait; by the time the connect can go on, the stored password is abc456
        // and the chat server refuses it, yet the app stays logged in.
        synchronized (XmppConnectionManager.getInstance()) { // the connection waits while another phone changes the password
            logIn(login, account);
            account.put("pas", "abc456");
        }
        until(() -> XmppServer.refused.contains("13900001311"));
        assertEquals(List.of("13900001311"), XmppServer.refused);
        assertEquals(List.of(), XmppServer.sessions("13900001311"));
        assertTrue(login.isFinishing());
        assertEquals("13900001311", BaseApplication.getLoginUser().getPhone());
    }

    // ---- rules and error paths ----

    @Test
    public void loggedOutMyTabAsksToLogInAndStillOpensHistory() throws Exception {
        Activity my = Screens.open(MyActivity.class, new Intent());
        assertEquals(View.VISIBLE, my.findViewById(R.id.ll_not_login).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.ll_has_login).getVisibility());
        // Every row except history toasts and starts nothing while logged out.
        for (int row : new int[] { R.id.rl_zhangxin, R.id.rl_tiezi, R.id.rl_shoucang, R.id.rl_community, R.id.rl_merchant }) {
            my.findViewById(row).performClick();
            assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
            assertNull(Screens.nextStarted());
        }
        my.findViewById(R.id.rl_history).performClick();
        assertEquals(MyHistoryActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        my.findViewById(R.id.btn_login).performClick();
        Intent login = Screens.nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent names MyActivity as the screen it came from.
        assertEquals("MyActivity", login.getStringExtra("sourceActivity"));
    }

    @Test
    public void systemMessagesAreTheUsersOwnAndEveryonesAndEmptyListsSaySo() throws Exception {
        user("1307", "钱十一");
        Screens.login("13900001307", "abc123");
        Activity inbox = Screens.open(MyZhangXinActivity.class, new Intent());
        // An empty message list shows 暂无数据.
        assertTrue(shows(inbox, "暂无数据"));
        inbox.findViewById(R.id.tv_second_header).performClick();
        // The second tab lists messages to everyone, and a message addressed to another user must
        // not appear.
        assertTrue(shows(inbox, "掌上社区", "欢迎使用掌上社区，邻里生活一手掌握"));
        assertFalse(texts(inbox).contains("您的帖子已被版主加精")); // 张三's
    }

    @Test
    public void aTalkSendsNoEmptyTextAndFailsForAnUnknownUser() throws Exception {
        user("1308", "冯十二");
        Screens.login("13900001308", "abc123");
        // The count is taken before sending, so both refusals can be checked as storing nothing.
        int stored = BackendServer.store().list("messages").length();
        Activity talk = Screens.open(LiaoTianActivity.class, new Intent().putExtra("id", "1399").putExtra("name", "无此人"));
        // Sending with an empty field stores nothing.
        talk.findViewById(R.id.liaotian_fasong).performClick();
        Screens.settle();
        assertEquals(stored, BackendServer.store().list("messages").length());
        ((EditText) talk.findViewById(R.id.liaotian_et)).setText("在吗");
        // Sending to an id no user has fails with a toast and stores nothing.
        talk.findViewById(R.id.liaotian_fasong).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
        assertEquals(stored, BackendServer.store().list("messages").length());
    }

    // ---- helpers ----

    /** Taps 检查更新 and runs the service it starts; returns the message of the dialog it shows. */
    private static String checkForUpdate(Activity about) throws Exception {
        // Remembers the current dialog so the wait ends only when a new one appears.
        Dialog before = ShadowAlertDialog.getLatestAlertDialog();
        about.findViewById(R.id.rl_about_us_app_version).performClick();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(VersionUpdateService.START_SOURCE, start.getStringExtra("source"));
        // Robolectric records started services without running them, so the test builds the
        // service from the recorded intent and runs create and onStartCommand (flags 0, start id
        // 1) itself.
        Robolectric.buildService(VersionUpdateService.class, start).create().startCommand(0, 1);
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return shadowOf(dialog).getMessage().toString();
    }

    /** Hands a message to the app as the push service does; returns what its notification opens. */
    private static Intent pushed(String extras, String message) throws Exception {
        // The count is taken first so the check below proves exactly one notification was added.
        int shown = notifications().size();
        JPushInterface.receiveMessage(RuntimeEnvironment.getApplication(), message, extras);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown + 1, notifications().size());
        for (Notification n : notifications()) {
            if (message.equals(shadowOf(n).getContentText())) {
                // Returns the intent saved in the notification's PendingIntent, the one it would
                // start when tapped.
                return shadowOf(n.contentIntent).getSavedIntent();
            }
        }
        throw new AssertionError("no notification " + message);
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads every notification posted so far through the shadow of the notification manager.
        return shadowOf(manager).getAllNotifications();
    }

    /** A user of the stand-in with phone 1390000 + id, added once. */
    private static JSONObject user(String id, String name) throws Exception {
        // Looks up the id first, so a second call with the same id returns the existing record and
        // ignores the name; the phone is 1390000 followed by the id, e.g. 1301 gives 13900001301.
        JSONObject u = BackendServer.store().find("users", "id", id);
        if (u == null) {
            u = new JSONObject().put("id", id).put("mobile", "1390000" + id).put("email", "").put("pas", "abc123")
                    .put("name", name).put("sex", "1").put("sign", "").put("face", "");
            put("users", u);
        }
        return u;
    }

    /** Logs the user in through the login screen and waits until the chat server holds the session. */
    private static void logInAndConnect(JSONObject user) throws Exception {
        logIn(Screens.open(LoginActivity.class, new Intent()), user);
        // Waits for exactly one session, online, for the user's phone.
        until(() -> XmppServer.sessions(user.optString("mobile")).equals(List.of("available")));
        assertEquals(List.of("available"), XmppServer.sessions(user.optString("mobile")));
    }

    private static void logIn(Activity login, JSONObject user) throws Exception {
        ((EditText) login.findViewById(R.id.et_account)).setText(user.optString("mobile"));
        ((EditText) login.findViewById(R.id.et_password)).setText(user.optString("pas"));
        login.findViewById(R.id.btn_login).performClick();
        Screens.settle();
    }

    /** A shop of the tests' own, not listed in the directory; returns its id. */
    private static String shop() throws Exception {
        // Added only once under id 1301; its coordinates lie about 140 m from setUp's position.
        if (BackendServer.store().find("shops", "shopid", "1301") == null) {
            put("shops", new JSONObject().put("shopid", "1301").put("name", "林家小馆").put("type", "美食").put("subtype", "家常菜")
                    .put("address", "北京市朝阳区朝阳路120号").put("lat", "39.9210").put("lng", "116.4510").put("flag", "0"));
        }
        return "1301";
    }

    /** A post of type in community 1 by userId, stored as publishing does; returns its id. */
    private static String post(String userId, String type, String title) throws Exception {
        // Like newUser: the new paste_id is the largest stored one plus one, or 1 for an empty
        // list.
        JSONArray posts = BackendServer.store().list("posts");
        int id = 0;
        for (int i = 0; i < posts.length(); i++) {
            id = Math.max(id, posts.getJSONObject(i).optInt("paste_id"));
        }
        // Description repeats the title, and every post gets the same creation time.
        put("posts", new JSONObject().put("forum_id", "1").put("paste_id", String.valueOf(id + 1)).put("type", type)
                .put("title", title).put("description", title).put("user_id", userId).put("create_time", "2015-03-04 10:00:00")
                .put("browsenum", "3").put("replynum", "0").put("forum_top", "0").put("forum_list_top", "0").put("essence", "0")
                .put("icon", "0").put("file_url", ""));
        return String.valueOf(id + 1);
    }

    /** A text message as sendTextMessage stores it, not read yet. */
    private static void message(String from, String to, String text) throws Exception {
        // Stored with read 0, so the inbox treats it as unread.
        put("messages", new JSONObject().put("send_uid", from).put("reciever_uid", to).put("subtype", "1").put("content", text)
                .put("bigimage", "").put("miao", "").put("time", "2015-03-05 20:00:00").put("read", "0"));
    }

    private static JSONObject lastMessage() {
        JSONArray messages = BackendServer.store().list("messages");
        // optJSONObject gives null for an empty list, since the index is then -1.
        return messages.optJSONObject(messages.length() - 1);
    }

    private static void put(String kind, JSONObject record) {
        // Appends under the store's monitor, so the append does not interleave with other code
        // that locks the store.
        synchronized (BackendServer.store()) {
            BackendServer.store().list(kind).put(record);
        }
    }

    private static void write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // The file holds size zero bytes; only its presence and length matter here.
        out.write(new byte[size]);
        out.close();
    }

    /** Lets the app's requests finish and its screens answer until check holds (thirty seconds at most). */
    private static void until(java.util.function.BooleanSupplier check) throws Exception {
        // Settles until the check holds or 30 s of wall-clock time pass; a timeout just returns,
        // and the callers' assertions after it then fail with the actual value.
        for (long end = System.currentTimeMillis() + 30000; !check.getAsBoolean() && System.currentTimeMillis() < end;) {
            Screens.settle();
        }
    }

    private static void tap(ListView list, int row) throws Exception {
        // Turns a data row into a child index by adding the header count and taking off the first
        // visible position, so the row must be on screen; the position passed to performItemClick
        // includes the headers.
        View view = list.getChildAt(list.getHeaderViewsCount() + row - list.getFirstVisiblePosition());
        list.performItemClick(view, list.getHeaderViewsCount() + row, 0);
        Screens.settle();
    }

    /** Whether the screen shows all the texts once the app's requests have come back. */
    private static boolean shows(Activity activity, String... texts) throws Exception {
        // Tries at most 50 times, settling between tries, and returns false rather than failing so
        // the caller's assertTrue reports it.
        for (int i = 0; i < 50; i++) {
            if (texts(activity).containsAll(List.of(texts))) {
                return true;
            }
            Screens.settle();
        }
        return false;
    }

    private static List<String> texts(Activity activity) throws Exception {
        // Shows the activity first, then collects the texts of its views.
        Screens.show(activity);
        return Screens.texts(activity);
    }

    private static String getString(int id) {
        // Reads from the application's resources, since this static helper has no activity.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
