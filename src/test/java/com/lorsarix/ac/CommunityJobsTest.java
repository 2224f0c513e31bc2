/*
 * Robolectric tests drive the community screens end to end: the first-use choice, building a
 * community, switching between communities, and the home page. Each test seeds users, communities,
 * memberships and posts into BackendServer's store and sets location and account preferences. It
 * then opens activities through Screens or Robolectric controllers, clicks, and asserts on
 * preferences, store records, toasts and started intents. Most actions are followed by
 * Screens.settle() so the app's replies land before the checks. The static mainTab controller is
 * assigned only by main() and reused by resumeMain(), so resumeMain must follow main within the
 * same test.
 */
package com.lorsarix.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

import com.lorsarix.ac.activity.shop.MerchantActivity;
import com.lorsarix.ac.models.localmodels.history.HistoryCommunity;
import com.lorsarix.ac.models.networkmodels.community.CommunityInfo;
import com.lorsarix.ac.models.networkmodels.community.DynamicInfo;
import com.lorsarix.ac.system.BaseApplication;
import com.lorsarix.ac.view.CustomGallery;
import com.lorsarix.lorsarix.activity.AnnouncementActivity;
import com.lorsarix.lorsarix.activity.AnnouncementDetailActivity;
import com.lorsarix.lorsarix.activity.CommunityChatActivity;
import com.lorsarix.lorsarix.activity.HomePageActivity;
import com.lorsarix.lorsarix.activity.LoginActivity;
import com.lorsarix.lorsarix.activity.MainTabActivity;
import com.lorsarix.lorsarix.activity.MapAddressActivity;
import com.lorsarix.lorsarix.activity.SelectCommunityActivity;
import com.lorsarix.lorsarix.activity.WebViewActivity;
import com.lorsarix.lorsarix.common.community.activity.CommunityFirstUseBuildCommunityActivity;
import com.lorsarix.lorsarix.common.community.activity.CommunityFirstUseSelectCommunityActivity;
import com.lorsarix.lorsarix.common.community.activity.CommunitySelectCityActivity;
import com.lorsarix.lorsarix.common.community.model.SortModel;
import com.lorsarix.lorsarix.community.activity.activity.CommunityActivityActivity;
import com.lorsarix.lorsarix.community.carsharing.activity.CommunityCarSharingActivity;
import com.lorsarix.lorsarix.community.express.activity.CommunityExpressMainTabActivity;
import com.lorsarix.lorsarix.community.flea.activity.CommunityFleaActivity;
import com.lorsarix.lorsarix.community.hotmom.activity.CommunityHotmomActivity;
import com.lorsarix.lorsarix.community.neighbor.activity.CommunityNeighborActivity;
import com.lorsarix.lorsarix.community.pet.activity.CommunityPetActivity;
import com.lorsarix.lorsarix.community.randomshot.activity.CommunityRandomShotActivity;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.view.MyLetterListView;
import com.lorsarix.lorsarix.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Choosing a community, building one, switching, and the home page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommunityJobsTest {

    /** Far from the seeded communities, so that the ones the tests store come last in the nearby lists. */
    private static final double FAR_LAT = 43.82, FAR_LNG = 87.61;
    /**
     * City id given to every community the helpers create by default, and set as the current city
     * by buildingACommunityEntersIt, so a built community's city_id can be compared with it.
     */
    private static final String FAR_CITY = "650100";

    @Before
    public void setUp() throws Exception {
        // The preferences below are written after Screens.resetApp(), so every test begins from
        // the same position and city; tests that need another place overwrite them after setUp.
        BackendServer.start();
        Screens.resetApp();
        Screens.countRequestsFromSubmission();
        // This default position decides the order of the nearby lists; helper-made communities sit
        // at FAR_LAT/FAR_LNG, away from it.
        PreferencesHelper.setCurrentLatitude(39.92);
        PreferencesHelper.setCurrentLongitude(116.45);
        PreferencesHelper.setLocationCity("北京");
        PreferencesHelper.setCity("北京");
        PreferencesHelper.setCityId("110100");
        PreferencesHelper.setInt(PreferencesHelper.APP_START_COUNT, 1); // the guide was seen
    }

    // ---- first use ----

    @Test
    public void guestLooksInANearbyCommunityAndSeesItsFeed() throws Exception {
        Activity choice = firstUse();
        List<String> texts = Screens.texts(choice);
        assertTrue(texts.indexOf("阳光花园") < texts.indexOf("翠竹苑"));
        // tap finds the row by the name it shows, not by a fixed index, so the test survives other
        // seeded rows moving around.
        tap(list(choice, R.id.lv_search_record), "阳光花园");

        // Picking a community on the first-use screen must start MainTabActivity, which openMain
        // checks before handing back the home tab.
        HomePageActivity home = openMain();
        // The seeded community with this name has id "1";
        // homeLogsInWithTheRememberedAccountAndShowsAdvertsAndFeed relies on the same id.
        assertEquals("1", PreferencesHelper.getCurrentCommunityId());
        assertEquals("阳光花园", PreferencesHelper.getLastExplorCommunity());
        assertTrue(Screens.texts(home).contains("阳光花园"));
        assertTrue(Screens.texts(home).contains("有人一起晨跑吗"));
    }

    @Test
    public void withoutAPositionTheCityIsChosenByLetterOrByTyping() throws Exception {
        // Clears the position, the located city and the city id, so the city has to be chosen by
        // hand; the list still shows seeded communities of several cities, as the next checks
        // show.
        PreferencesHelper.setCurrentLatitude(0.0);
        PreferencesHelper.setCurrentLongitude(0.0);
        PreferencesHelper.setLocationCity(null);
        PreferencesHelper.setCityId("");
        Activity choice = firstUse();
        assertTrue(Screens.texts(choice).containsAll(List.of("阳光花园", "滨江花园", "天河雅居")));

        // The left header button of the first-use screen leads to the city picker.
        choice.findViewById(R.id.tv_head_left).performClick();
        Activity city = Screens.next();
        assertEquals(CommunitySelectCityActivity.class, city.getClass());
        ListView cities = (ListView) city.findViewById(R.id.country_lvcountry);
        MyLetterListView letters = (MyLetterListView) city.findViewById(R.id.cityLetterListView);
        touch(letters, letters.getHeight() * 8.5f / 28); // "H"
        Screens.show(city);
        // The sort letter is read from the adapter item at the first visible position, so the
        // check depends only on where the touch scrolled the list.
        assertEquals("H", ((SortModel) cities.getItemAtPosition(cities.getFirstVisiblePosition())).getSortLetters());

        ((EditText) city.findViewById(R.id.edittext)).setText("上");
        // One typed character filters the cities to a single match, clicked at position 0; the
        // pick is stored in preferences at once, before any result goes back.
        Screens.settle();
        assertEquals(1, cities.getCount());
        cities.performItemClick(cities.getChildAt(0), 0, 0);
        assertEquals("上海", PreferencesHelper.getCity());
        assertEquals("310100", PreferencesHelper.getCityId());
        // Handing the picker's result back makes the first-use screen reload its nearby list for
        // the new city, where exactly one community is expected.
        Screens.returnResult(city, choice);
        assertEquals(List.of("滨江花园"), texts(list(choice, R.id.lv_search_record)));
    }

    @Test
    public void searchByNameKeepsTheLastKeywords() throws Exception {
        Activity choice = firstUse();
        EditText key = (EditText) choice.findViewById(R.id.et_search_key_word);
        ListView history = list(choice, R.id.lv_history);
        key.requestFocus();
        // An empty keyword only shows a prompt toast; an unknown name shows the not-found toast;
        // neither fills the result list.
        search(key, "");
        assertEquals("请输入社区名称", ShadowToast.getTextOfLatestToast());
        search(key, "无此社区");
        assertEquals("未搜到社区", ShadowToast.getTextOfLatestToast());
        search(key, "花园");
        // Only the first three rows are compared, so further seeded matches may follow them.
        assertEquals(List.of("阳光花园", "滨江花园", "南山海景花园"), texts(list(choice, R.id.clv_search_record)).subList(0, 3));

        // Losing and regaining focus brings up the keyword history, newest first; the empty search
        // was never recorded, which leaves two entries.
        key.clearFocus();
        key.requestFocus();
        assertEquals(List.of("花园", "无此社区"), texts(history));
        // Tapping the second history entry runs that keyword again, so the not-found toast
        // repeats.
        history.performItemClick(history.getChildAt(1), 1, 1);
        Screens.settle();
        assertEquals("未搜到社区", ShadowToast.getTextOfLatestToast());
        choice.findViewById(R.id.tv_clearhistory).performClick();
        assertEquals(0, history.getCount());
    }

    @Test
    public void loggedInUserPicksAnEnteredCommunityWithAnEmailAccount() throws Exception {
        JSONObject u = user("13900006001", "e6001@example.com");
        String a = community("甲苑", "650500", 1), b = community("乙苑", "650500", 1);
        member(u, a, "in");
        member(u, b, "in");
        // The server-side current community starts as the first one, so picking the second must
        // change it on the server as well as in preferences.
        u.put("forum_id", a).put("forum_name", "甲苑");
        Screens.login("13900006001", "abc123");
        // The remembered account name is the email, not the mobile number used to log in.
        PreferencesHelper.setUserNameAndPW("e6001@example.com", "abc123");
        PreferencesHelper.setCityId("650500");
        PreferencesHelper.setCity("乌鲁木齐");

        Activity choice = firstUse();
        tap(list(choice, R.id.lv_search_record), "乙苑");
        // The user record read here is the object placed in the store's users array, so a change
        // the backend makes to forum_id shows up directly.
        assertEquals(b, u.optString("forum_id"));
        assertEquals(b, PreferencesHelper.getCurrentCommunityId());
        assertEquals(MainTabActivity.class, Screens.next().getClass());
        assertEquals(MainTabActivity.class, StartTest.start().getClass()); // a new start goes straight to it
        assertTrue(Screens.texts(Screens.tab).contains("乙苑"));
    }

    @Test
    public void loggedInUserEntersACommunityNotEnteredYet() throws Exception {
        JSONObject u = user("13900006009", "");
        String a = community("巳苑", "650400", 1);
        // One post in the new community, so the feed check at the end can show only that
        // community's posts.
        post(a, "巳苑跳蚤市场");
        Screens.login("13900006009", "abc123");
        PreferencesHelper.setCityId("650400");
        PreferencesHelper.setCity("乌鲁木齐");

        // A logged-in user picking a community not entered yet is asked on the home page whether
        // to enter or only look in; choose clicks one of that dialog's buttons.
        tap(list(firstUse(), R.id.lv_search_record), "巳苑");
        HomePageActivity home = openMain();
        // No membership exists until the user chooses to enter.
        assertNull(membership(u, a));
        choose(R.id.btn_enter_community);
        assertEquals("in", membership(u, a).optString("type"));
        assertEquals(a, PreferencesHelper.getLastEnterCommunityId());
        assertEquals(a, PreferencesHelper.getCurrentCommunityId());
        assertEquals(List.of("巳苑跳蚤市场"), texts(list(home, R.id.lv_dynamic)));
    }

    // ---- building a community ----

    @Test
    public void buildingACommunityEntersIt() throws Exception {
        JSONObject u = user("13900006002", "");
        Screens.login("13900006002", "abc123");
        // The far position and city keep the built community away from the seeded ones; its stored
        // city_id must match the id set here.
        PreferencesHelper.setCurrentLatitude(FAR_LAT);
        PreferencesHelper.setCurrentLongitude(FAR_LNG);
        PreferencesHelper.setCityId(FAR_CITY);
        Activity choice = firstUse();
        choice.findViewById(R.id.btn_head_right).performClick();
        Activity build = Screens.next();
        assertEquals(CommunityFirstUseBuildCommunityActivity.class, build.getClass());

        // Validation runs name first, then address, and each empty field blocks the build with its
        // own toast.
        build.findViewById(R.id.btn_build_community).performClick();
        assertEquals("请填写社区名称", ShadowToast.getTextOfLatestToast());
        ((EditText) build.findViewById(R.id.et_community_name)).setText("天山花园");
        build.findViewById(R.id.btn_build_community).performClick();
        assertEquals("请填写社区地址", ShadowToast.getTextOfLatestToast());

        // The position icon opens the map screen; the address typed there is confirmed with the
        // header right button and comes back through returnResult.
        build.findViewById(R.id.iv_build_community_position).performClick();
        Activity map = Screens.next();
        assertEquals(MapAddressActivity.class, map.getClass());
        ((EditText) map.findViewById(R.id.et_map_address)).setText("乌鲁木齐市天山路1号");
        map.findViewById(R.id.tv_head_right).performClick();
        Screens.returnResult(map, build);
        build.findViewById(R.id.btn_build_community).performClick();
        Screens.settle();

        // find looks the new record up by name, since its id is assigned by the backend.
        JSONObject built = BackendServer.store().find("communities", "name", "天山花园");
        assertEquals("乌鲁木齐市天山路1号", built.optString("address"));
        assertEquals(FAR_CITY, built.optString("city_id"));
        assertEquals("in", membership(u, built.optString("id")).optString("type"));
        assertEquals(built.optString("id"), u.optString("forum_id"));
        assertEquals(built.optString("id"), PreferencesHelper.getCurrentCommunityId());
        HomePageActivity home = openMain();
        assertTrue(Screens.texts(home).contains("天山花园"));
        // A new community has no posts, so the home page shows its empty-data text.
        assertTrue(Screens.texts(home).contains("暂无数据"));
        assertEquals(MainTabActivity.class, StartTest.start().getClass()); // a new start goes straight to it
        assertTrue(Screens.texts(Screens.tab).contains("天山花园"));
    }

    @Test
    public void aGuestIsAskedToLogInBeforeBuilding() throws Exception {
        Activity choice = firstUse();
        choice.findViewById(R.id.btn_head_right).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes the intent it returns from Robolectric's queue, so only
        // the login start is seen here.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("CommunityFirstUseBuildCommunityActivity", login.getStringExtra("intent"));
    }

    // ---- switching community ----

    @Test
    public void switchingFromTheHomeTitleToAnotherEnteredCommunity() throws Exception {
        JSONObject u = user("13900006003", "");
        String a = community("丙苑"), b = community("丁苑");
        post(a, "丙苑停电通知");
        post(b, "丁苑花市");
        member(u, a, "in");
        member(u, b, "in");
        // loginAt logs in and marks the first community as both current and last entered.
        loginAt(u, a, "丙苑");
        HomePageActivity home = main();
        assertTrue(Screens.texts(home).contains("丙苑停电通知"));

        home.findViewById(R.id.tvHeadTitle).performClick();
        Activity select = Screens.next();
        assertEquals(SelectCommunityActivity.class, select.getClass());
        // Opening from the home title passes source 1.
        assertEquals(1, select.getIntent().getIntExtra("select_community_source", 0));
        ListView entered = list(select, R.id.lv_yi_ru_zhu);
        assertEquals(List.of("丙苑", "丁苑"), texts(entered));
        // The current community is flagged with default_show "1" in the entered list.
        assertEquals("1", ((CommunityInfo) entered.getAdapter().getItem(0)).getDefault_show());
        entered.performItemClick(entered.getChildAt(1), 1, 1);
        Screens.settle();

        assertEquals(b, u.optString("forum_id"));
        // The select screen ends with result code 1000; returnResult passes it to the home page,
        // which reloads the feed for the new community, replacing the old posts rather than
        // appending to them.
        assertEquals(1000, shadowOf(select).getResultCode());
        Screens.returnResult(select, home);
        assertEquals(b, PreferencesHelper.getCurrentCommunityId());
        assertTrue(Screens.texts(home).contains("丁苑花市"));
        assertFalse(Screens.texts(home).contains("丙苑停电通知"));
    }

    @Test
    public void thePopularListPagesAndLooksInACommunityNotEntered() throws Exception {
        JSONObject u = user("13900006004", "");
        String home0 = community("戊苑");
        member(u, home0, "in");
        String city = "650200";
        // Sixteen communities with 1 to 16 residents in one city. The popular list pages by 15 and
        // sorts by residents descending. Page one therefore starts with the 16-resident one, and
        // the second page adds only the 1-resident one as row 16.
        for (int i = 1; i <= 16; i++) {
            community("人气" + i + "苑", city, i);
        }
        loginAt(u, home0, "戊苑");
        // The city is set after loginAt, so the popular list loads for this city.
        PreferencesHelper.setCityId(city);
        HomePageActivity home = main();
        home.findViewById(R.id.tvHeadTitle).performClick();
        Activity select = Screens.next();

        ((RadioButton) select.findViewById(R.id.rb_ren_qi_bang)).setChecked(true);
        Screens.settle();
        ListView list = list(select, R.id.lv_ren_qi_bang);
        assertEquals(15, rows(list).size());
        assertEquals("人气16苑", texts(list).get(0));
        ((SelectCommunityActivity) select).onLoadMore(); // the user scrolled to the end of the list
        Screens.settle();
        assertEquals(16, rows(list).size());
        assertEquals("人气1苑", texts(list).get(15));

        // Picking a community not entered ends the screen with code 100 instead of 1000. After
        // resumeMain the enter-or-look dialog is shown, and looking in records a "scan"
        // membership.
        tap(list, "人气3苑");
        assertEquals(100, shadowOf(select).getResultCode());
        Screens.returnResult(select, home);
        resumeMain();
        choose(R.id.btn_explor_community);
        String looked = BackendServer.store().find("communities", "name", "人气3苑").optString("id");
        assertEquals("scan", membership(u, looked).optString("type"));
        assertEquals(looked, PreferencesHelper.getCurrentCommunityId());
        assertEquals("人气3苑", PreferencesHelper.getLastExplorCommunity());
    }

    @Test
    public void fromTheMyTabAnEnteredPopularCommunityIsSwitchedTo() throws Exception {
        JSONObject u = user("13900006005", "");
        String a = community("己苑"), b = community("庚苑", "650300", 3);
        post(b, "庚苑义诊");
        member(u, a, "in");
        member(u, b, "in");
        loginAt(u, a, "己苑");
        PreferencesHelper.setCityId("650300");
        HomePageActivity home = main();
        // With source 2 the pick finishes the select screen itself and updates the server and the
        // last entered community before the main screen resumes.
        Intent fromMy = new Intent(home, SelectCommunityActivity.class).putExtra("select_community_source", 2);
        Activity select = Screens.open(SelectCommunityActivity.class, fromMy);
        ((RadioButton) select.findViewById(R.id.rb_ren_qi_bang)).setChecked(true);
        Screens.settle();
        tap(list(select, R.id.lv_ren_qi_bang), "庚苑");

        assertTrue(select.isFinishing());
        assertEquals(b, u.optString("forum_id"));
        assertEquals("庚苑", PreferencesHelper.getLastEnterCommunity());
        resumeMain();
        assertTrue(Screens.texts(home).contains("庚苑义诊"));
    }

    @Test
    public void leavingAnEnteredCommunityButNotTheCurrentOne() throws Exception {
        JSONObject u = user("13900006006", "");
        String a = community("辛苑"), b = community("壬苑");
        member(u, a, "in");
        member(u, b, "in");
        member(u, "9999", "in"); // a community deleted since
        loginAt(u, a, "辛苑");
        Activity select = Screens.open(SelectCommunityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectCommunityActivity.class).putExtra("select_community_source", 1));
        ListView entered = list(select, R.id.lv_yi_ru_zhu);
        // A membership whose community has no record still gets a row, with an empty name.
        assertEquals(List.of("辛苑", "壬苑", ""), texts(entered));

        // Row 0 is the current community, so deleting it is refused; row 1 asks for confirmation,
        // and its success button removes both the membership and the row.
        longPress(entered, 0);
        assertEquals("不能删除当前选中的社区", ShadowToast.getTextOfLatestToast());
        longPress(entered, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.success).performClick();
        Screens.settle();
        assertNull(membership(u, b));
        assertEquals(List.of("辛苑", ""), texts(entered));

        // After the removal the missing community sits at position 1; tapping it toasts and drops
        // its membership, while the current one's is kept.
        entered.performItemClick(entered.getChildAt(1), 1, 1);
        Screens.settle();
        assertEquals("此社区不存在", ShadowToast.getTextOfLatestToast());
        assertNull(membership(u, "9999"));
        assertNotNull(membership(u, a));
    }

    // ---- home page ----

    @Test
    public void homeLogsInWithTheRememberedAccountAndShowsAdvertsAndFeed() throws Exception {
        JSONObject u = user("13900006007", "");
        member(u, "1", "in");
        loginAt(u, "1", "阳光花园");
        // Clearing the in-memory login user makes the home page log in again with the remembered
        // account; the check compares the restored user id.
        BaseApplication.m_loginUser = null;
        HomePageActivity home = main();
        assertEquals(u.optString("id"), BaseApplication.getLoginUser().getUserId());
        List<String> texts = Screens.texts(home);
        // The announcement line is shown above the feed rows.
        assertTrue(texts.indexOf("本周六小区停水通知") < texts.indexOf("有人一起晨跑吗"));

        CustomGallery gallery = (CustomGallery) home.findViewById(R.id.gallery);
        assertTrue(gallery.getAdapter().getCount() > 0);
        gallery.performItemClick(null, 0, 0); // the first banner: post 2
        assertStarted(AnnouncementDetailActivity.class, "id", "2", "type", 2);
        gallery.performItemClick(null, 1, 1); // the second: a web page
        assertEquals("http://www.example.com/summer", started(WebViewActivity.class).getStringExtra("url"));
        // The left and right images each open their own target, like the banners.
        home.findViewById(R.id.iv_left).performClick();
        assertStarted(AnnouncementDetailActivity.class, "id", "1", "type", 1);
        home.findViewById(R.id.iv_right).performClick();
        assertEquals("http://www.example.com/shop", started(WebViewActivity.class).getStringExtra("url"));
        // The close button hides the whole advertisement block.
        home.findViewById(R.id.ib_close_advertisement).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.advertisement).getVisibility());

        ListView feed = list(home, R.id.lv_dynamic);
        // A feed row opens the same detail screen as the first banner, with post id "2" and type
        // 2.
        tap(feed, "有人一起晨跑吗");
        assertStarted(AnnouncementDetailActivity.class, "id", "2", "type", 2);
    }

    @Test
    public void theFeedPagesOnPullUpAndStartsAgainOnPullDown() throws Exception {
        // Sixteen posts; the feed pages by 15, newest first. No user logs in here, so the current
        // and last looked-in community are set directly.
        String c = community("癸苑");
        for (int i = 1; i <= 16; i++) {
            post(c, "癸苑帖子" + i);
        }
        PreferencesHelper.setCurrentCommunity("癸苑");
        PreferencesHelper.setCurrentCommunityId(c);
        PreferencesHelper.setLastExplorCommunity("癸苑");
        PreferencesHelper.setLastExplorCommunityId(c);
        HomePageActivity home = main();
        ListView feed = list(home, R.id.lv_dynamic);
        assertEquals(15, rows(feed).size());
        assertEquals("癸苑帖子16", texts(feed).get(0));

        PullToRefreshView pull = (PullToRefreshView) home.findViewById(R.id.root_pull_to_refresh_view);
        // The footer refresh loads the second page, one more row; the header refresh reloads the
        // first page only, dropping back to 15.
        home.onFooterRefresh(pull); // the user pulls the end of the list up
        Screens.settle();
        assertEquals(16, rows(feed).size());
        home.onHeaderRefresh(pull); // and its top down
        Screens.settle();
        assertEquals(15, rows(feed).size());
    }

    @Test
    public void theSectionGridOpensEachSection() throws Exception {
        HomePageActivity home = main();
        Object[][] sections = { { R.id.tv_announcement, AnnouncementActivity.class }, { R.id.tv_chat, CommunityChatActivity.class },
                { R.id.tv_flea, CommunityFleaActivity.class }, { R.id.tv_activity, CommunityActivityActivity.class },
                { R.id.tv_housekeeping, MerchantActivity.class }, { R.id.tv_hotmom, CommunityHotmomActivity.class },
                { R.id.tv_randomshot, CommunityRandomShotActivity.class }, { R.id.tv_neighbor, CommunityNeighborActivity.class },
                { R.id.tv_carsharing, CommunityCarSharingActivity.class }, { R.id.tv_pet, CommunityPetActivity.class },
                { R.id.tv_convenience, MerchantActivity.class }, { R.id.tv_express, CommunityExpressMainTabActivity.class } };
        // Each click should start exactly one activity; each pass takes one recorded start from
        // the queue, which keeps clicks and checks in step. Housekeeping and convenience both open
        // MerchantActivity.
        for (Object[] section : sections) {
            home.findViewById((Integer) section[0]).performClick();
            assertEquals(((Class<?>) section[1]).getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theNoNetworkBannerShowsWhileOfflineAndTheFeedReloadsAfter() throws Exception {
        String c = community("卯苑");
        PreferencesHelper.setCurrentCommunity("卯苑");
        PreferencesHelper.setCurrentCommunityId(c);
        HomePageActivity home = main();
        View banner = home.findViewById(R.id.network_not_available);
        // Going offline must show the banner without any other action than the connectivity
        // broadcast.
        network(false);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // A single ACTION_UP touch on the banner is enough to open the wifi settings.
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
        // The post is added while offline and must appear only after reconnecting, showing that
        // the feed reloads when the network returns.
        post(c, "卯苑停水");
        network(true);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(List.of("卯苑停水"), texts(list(home, R.id.lv_dynamic)));
    }

    @Test
    public void aDeletedCommunityIsReportedOnTheHomePage() throws Exception {
        PreferencesHelper.setCurrentCommunity("旧苑");
        // No community record has this id, so the home page reports the community as deleted.
        PreferencesHelper.setCurrentCommunityId("9998");
        main();
        assertEquals("本社区已被删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void enteringFromTheHomePageHonoursTheLimitOfFive() throws Exception {
        JSONObject u = user("13900006008", "");
        String current = community("子苑");
        member(u, current, "in");
        loginAt(u, current, "子苑");
        HomePageActivity home = main();
        // Entering the current community again only toasts that it is already entered.
        enter(current, "子苑");
        assertEquals("您已入驻该社区", ShadowToast.getTextOfLatestToast());
        // i from 2 to 5 adds four communities, five memberships in all; each one entered becomes
        // the current community.
        for (int i = 2; i <= 5; i++) {
            String c = community("丑" + i + "苑");
            enter(c, "丑" + i + "苑");
            assertEquals("in", membership(u, c).optString("type"));
            assertEquals(c, PreferencesHelper.getCurrentCommunityId());
        }
        assertEquals("入驻成功", ShadowToast.getTextOfLatestToast());
        String sixth = community("寅苑");
        // A sixth entry is refused: no membership is added, and a dialog reports the limit.
        enter(sixth, "寅苑");
        assertNull(membership(u, sixth));
        Dialog full = ShadowDialog.getLatestDialog();
        assertEquals("入驻社区数超过了5个", ((TextView) full.findViewById(R.id.title_tv)).getText().toString());

        // the dialog leads to the entered list; leaving one there enters the sixth after all
        full.findViewById(R.id.confirm).performClick();
        Activity select = Screens.next();
        assertEquals(1000, select.getIntent().getIntExtra("community_over_five", 0));
        longPress(list(select, R.id.lv_yi_ru_zhu), 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.success).performClick();
        Screens.settle();
        assertEquals(10000, shadowOf(select).getResultCode());
        Screens.returnResult(select, home);
        assertEquals("in", membership(u, sixth).optString("type"));
        assertEquals(sixth, PreferencesHelper.getCurrentCommunityId());
    }

    // ---- helpers ----

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Activity firstUse() throws Exception {
        return Screens.open(CommunityFirstUseSelectCommunityActivity.class,
                new Intent(app(), CommunityFirstUseSelectCommunityActivity.class));
    }

    /**
     * Starts the main screen the app asked for, with its home tab. On a device the home tab is
     * created inside MainTab's onCreate, so it receives the broadcasts MainTab sends there; here
     * the tab starts later, so those broadcasts are delivered once more when it stands.
     */
    private static HomePageActivity openMain() throws Exception {
        // Broadcasts recorded before this point are skipped, so only those sent while MainTab
        // started are replayed.
        int before = shadowOf(app()).getBroadcastIntents().size();
        assertEquals(MainTabActivity.class, Screens.next().getClass());
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        // The sublist is copied first, because the replayed sendBroadcast calls add to the same
        // recorded list while the loop walks it.
        for (Intent intent : new ArrayList<Intent>(sent.subList(before, sent.size()))) {
            // Only the app's own "action_" broadcasts are sent again, leaving system broadcasts
            // alone.
            if (intent.getAction().startsWith("action_")) {
                app().sendBroadcast(intent);
            }
        }
        Screens.settle();
        // Screens.tab holds the home tab started with MainTab; it is shown before being returned.
        Screens.show(Screens.tab);
        return (HomePageActivity) Screens.tab;
    }

    /**
     * Set only by main() and reused by resumeMain(); it keeps the last test's controller until
     * main() runs again.
     */
    private static ActivityController<MainTabActivity> mainTab;

    /** Opens the main screen with its home tab, as WelcomeActivity does for a remembered community. */
    private static HomePageActivity main() throws Exception {
        // Written before setup(), because setup() runs onCreate through onResume at once.
        PreferencesHelper.setInt("main_tab_independent_road_map", 11);
        mainTab = Robolectric.buildActivity(MainTabActivity.class, new Intent(app(), MainTabActivity.class)).setup();
        Screens.settle();
        // The home tab's content intent is read from the current tab spec and started on its own,
        // so the home page gets the extras MainTab gave it.
        Intent home = shadowOf(shadowOf(mainTab.get().getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        return (HomePageActivity) Screens.open(HomePageActivity.class, home);
    }

    /** The main screen comes back to the front (after a screen it covered was closed). */
    private static void resumeMain() throws Exception {
        // pause then resume runs onPause and onResume, as when a covering screen closes.
        mainTab.pause().resume();
        Screens.settle();
    }

    private static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    /** The list's items (its adapter's rows without headers and footers). */
    private static List<Object> rows(ListView list) {
        List<Object> rows = new ArrayList<Object>();
        Adapter adapter = list.getAdapter();
        // Positions run from the header count to the count minus the footers; with 1 header, 1
        // footer and 17 adapter entries this reads positions 1 to 15, giving 15 rows.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            rows.add(adapter.getItem(i));
        }
        return rows;
    }

    /** The names or titles the list shows, one a row. */
    private static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<String>();
        for (Object row : rows(list)) {
            // Each known row type gives the text its row shows; a community row without a name
            // gives "", and any other type falls back to String.valueOf.
            texts.add(row instanceof CommunityInfo ? ((CommunityInfo) row).getName()
                    : row instanceof HistoryCommunity ? ((HistoryCommunity) row).getHistoryCommunityName()
                            : row instanceof DynamicInfo ? ((DynamicInfo) row).getTitle() : String.valueOf(row));
        }
        return texts;
    }

    /** Taps the row that shows text, then lets the app answer. */
    private static void tap(ListView list, String text) throws Exception {
        int row = texts(list).indexOf(text);
        assertTrue(text + " not in the list", row >= 0);
        // texts skips headers, so the header count is added back to reach the adapter position.
        int position = row + list.getHeaderViewsCount();
        // getView builds a fresh row because the row may be off screen, where getChildAt would not
        // reach it; the position also serves as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Screens.settle();
    }

    private static void longPress(ListView list, int position) {
        // Calls the long-click listener directly, with the position as both position and id;
        // unlike tap it adds no header offset.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
    }

    private static void search(EditText key, String text) throws Exception {
        key.setText(text);
        // onEditorAction runs the field's action listener as the keyboard's search key would.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.settle();
    }

    private static void touch(View view, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same time and point, mid-width, make a tap at height y rather than a
        // drag.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.getWidth() / 2f, y, 0));
    }

    private static Intent started(Class<?> cls) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // Failing here gives a plain assertion when no activity was started, instead of a null
        // dereference.
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void assertStarted(Class<?> cls, String idKey, String id, String typeKey, int type) {
        Intent intent = started(cls);
        assertEquals(id, intent.getStringExtra(idKey));
        // -1 as the default makes a missing type extra fail the check.
        assertEquals(type, intent.getIntExtra(typeKey, -1));
    }

    /** The device goes off line or back on line. */
    private static void network(boolean on) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Wifi is reported as available and set to connected or disconnected; mobile is cleared,
        // so wifi alone decides the state.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // The connectivity broadcast is what tells the app's receivers that the state changed.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Screens.settle();
    }

    /** A logged-in user picked a community not entered: enter it or only look in. */
    private static void choose(int button) throws Exception {
        // Uses the latest dialog, so it must follow the action that showed it.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        Screens.settle();
    }

    /** The home page is told to enter a community, with the broadcast it listens for. */
    private static void enter(String id, String name) throws Exception {
        CommunityInfo c = new CommunityInfo();
        c.setId(id);
        c.setName(name);
        // The extra's key equals the action name, and its value selects entering rather than only
        // looking in.
        app().sendBroadcast(new Intent("action_enter_or_exploer_community")
                .putExtra("action_enter_or_exploer_community", "action_enter_community").putExtra("community", c));
        Screens.settle();
    }

    // ---- the stand-in's records of these tests (seeded ones stay as they are) ----

    private static JSONObject user(String mobile, String email) throws Exception {
        JSONArray users = BackendServer.store().list("users");
        // The id is one past the highest user id. The name takes the mobile from index 7:
        // "13900006001" gives "用户6001". The password matches the one passed to Screens.login, and
        // the current community starts empty.
        JSONObject u = new JSONObject().put("id", String.valueOf(next(users))).put("mobile", mobile).put("email", email)
                .put("pas", "abc123").put("name", "用户" + mobile.substring(7)).put("sex", "1").put("face", "")
                .put("devicetoken", "").put("forum_id", "").put("forum_name", "");
        // The returned record is the same object that was added to the store, so later changes to
        // it on either side are shared.
        users.put(u);
        return u;
    }

    /** The user logged in as LoginActivity leaves it, at the current community id/name. */
    private static void loginAt(JSONObject u, String id, String name) throws Exception {
        // forum_id is set on the server record before logging in, and the preferences are then set
        // as after a login.
        u.put("forum_id", id).put("forum_name", name);
        Screens.login(u.optString("mobile"), "abc123");
        PreferencesHelper.setLastEnterCommunity(name);
        PreferencesHelper.setLastEnterCommunityId(id);
        PreferencesHelper.setCurrentCommunity(name);
        PreferencesHelper.setCurrentCommunityId(id);
    }

    private static String community(String name) throws Exception {
        // Defaults: FAR_CITY and one resident.
        return community(name, FAR_CITY, 1);
    }

    private static String community(String name, String city, int residents) throws Exception {
        JSONArray communities = BackendServer.store().list("communities");
        String id = String.valueOf(next(communities));
        // Every created community sits at the far position, which keeps the seeded ones nearer in
        // the nearby lists; the address is the name plus a fixed suffix.
        communities.put(new JSONObject().put("id", id).put("name", name).put("address", name + "路1号").put("city_id", city)
                .put("lat", String.valueOf(FAR_LAT)).put("lng", String.valueOf(FAR_LNG)).put("settlenum", String.valueOf(residents)));
        return id;
    }

    private static void member(JSONObject u, String forum, String type) throws Exception {
        // Appends without checking, so calling it twice for the same pair leaves two records.
        BackendServer.store().list("members").put(new JSONObject().put("user_id", u.optString("id")).put("forum_id", forum).put("type", type));
    }

    private static JSONObject membership(JSONObject u, String forum) {
        JSONArray members = BackendServer.store().list("members");
        for (int i = 0; i < members.length(); i++) {
            JSONObject m = members.optJSONObject(i);
            // Returns the first record that matches both user id and forum id, or null when none
            // does; tests assert null after leaving or before entering.
            if (m.optString("user_id").equals(u.optString("id")) && m.optString("forum_id").equals(forum)) {
                return m;
            }
        }
        return null;
    }

    private static void post(String forum, String title) throws Exception {
        JSONArray posts = BackendServer.store().list("posts");
        // paste_id uses the array length before the put, so ids stay distinct while posts are only
        // appended.
        posts.put(new JSONObject().put("forum_id", forum).put("paste_id", "c6" + posts.length()).put("type", "2").put("title", title)
                .put("browsenum", "0").put("replynum", "0").put("forum_top", "0").put("essence", "0").put("icon", "0"));
    }

    private static int next(JSONArray records) {
        int id = 0;
        for (int i = 0; i < records.length(); i++) {
            // optInt reads the string ids as numbers, so ids "1" and "3" give 4; an empty array
            // gives 1, and a record whose id is not numeric counts as 0.
            id = Math.max(id, records.optJSONObject(i).optInt("id"));
        }
        return id + 1;
    }
}
