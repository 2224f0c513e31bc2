/*
 * Robolectric tests that drive the parcel screens against a local backend and check their texts,
 * toasts, started screens and stored rows. Each test starts the backend, resets the app and sets a
 * current community, then opens either the parcel tab screen or a company screen. fillIn picks a
 * company on the select screen and types a number on the scanner screen, handing each result back
 * to the query screen. query taps the button and polls with until. Screens.next and
 * Screens.returnResult hand control between started screens, so helper calls must follow the order
 * in which the app starts its screens.
 */
package com.lorsarix.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.widget.TextView;

import backend.BackendServer;

import com.lorsarix.ac.model.database.PersistentSynUtils;
import com.lorsarix.lorsarix.activity.LoginActivity;
import com.lorsarix.lorsarix.community.express.activity.CommunityExpressDetailAcitivity;
import com.lorsarix.lorsarix.community.express.activity.CommunityExpressEvaluateActivity;
import com.lorsarix.lorsarix.community.express.activity.CommunityExpressMainTabActivity;
import com.lorsarix.lorsarix.community.express.activity.CommunityExpressQueryActivity;
import com.lorsarix.lorsarix.community.express.activity.CommunityExpressQueryRecordActivity;
import com.lorsarix.lorsarix.community.express.activity.CommunityExpressQueryResultDetailActivity;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.zxing.activity.CaptureActivity;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The parcel screens: tabs, tracking with its records, the company lists and ratings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExpressJobsTest {

    @Before
    public void setUp() throws Exception {
        // The backend starts before the app is reset, and the preferences are written after the
        // reset so the reset does not wipe them; every test therefore begins from the same start
        // count and current community.
        BackendServer.start();
        Screens.resetApp();
        PreferencesHelper.setInt(PreferencesHelper.APP_START_COUNT, 1);
        PreferencesHelper.setCurrentCommunity("阳光花园");
        PreferencesHelper.setCurrentCommunityId("1");
    }

    /** The parcel screen as the home grid's 快递 opens it (no extras); Screens.tab is its query tab. */
    private static TabActivity parcels() throws Exception {
        // The intent carries no extras, so the screen opens on its default query tab.
        return (TabActivity) Screens.open(CommunityExpressMainTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunityExpressMainTabActivity.class));
    }

    /** Taps a tab's radio button and starts the screen of the tab it shows. */
    private static Activity tab(TabActivity parcels, int radio) throws Exception {
        parcels.findViewById(radio).performClick();
        TabHost host = parcels.getTabHost();
        // Robolectric exposes each tab's content only as the intent stored in the current tab
        // spec, so the screen behind the tab is started by hand through Screens.open, using the
        // class named by the intent's component.
        Intent content = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
        return Screens.open((Class<? extends Activity>) Class.forName(content.getComponent().getClassName()), content);
    }

    /** Runs the main looper until the app's own HTTP client (not the request pool) has answered. */
    private static void until(Callable<Boolean> done) throws Exception {
        // done is checked before each settle round, for at most 100 rounds. If it turns true after
        // 3 rounds, the loop stops with i = 3. The final assert calls done once more, so a timeout
        // fails with "no answer".
        for (int i = 0; i < 100 && !done.call(); i++) {
            Screens.settle();
        }
        assertTrue("no answer", done.call());
    }

    /** Taps the row of a list that shows text. */
    private static void tapRow(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing a null convertView makes the adapter build a fresh view for each position.
            View row = list.getAdapter().getView(i, null, list);
            // Each TextView's text is followed by "|", so the search matches a text that ends with
            // the wanted string. "SF1001" matches the row text "SF1001" but not "SF10012".
            if (rowTexts(row).contains(text + "|")) {
                // The position is also passed as the item id. Only the first matching row is
                // clicked.
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static String rowTexts(View row) {
        // Walks the views depth first and appends each TextView's text followed by "|". A row
        // holding "顺丰速运" and "95338" yields "顺丰速运|95338|".
        StringBuilder s = new StringBuilder(row instanceof TextView ? ((TextView) row).getText() + "|" : "");
        for (int i = 0; row instanceof ViewGroup && i < ((ViewGroup) row).getChildCount(); i++) {
            s.append(rowTexts(((ViewGroup) row).getChildAt(i)));
        }
        return s.toString();
    }

    /** Picks the company from the list and types the number into the scanner screen. */
    private static void fillIn(Activity query, String company, String number) throws Exception {
        // The company is chosen and handed back before the scanner opens, so the query screen
        // already shows the company when the number arrives.
        query.findViewById(R.id.rl_express_company).performClick();
        Activity select = Screens.next();
        tapRow((ListView) select.findViewById(R.id.lv_express_select), company);
        Screens.returnResult(select, query);
        query.findViewById(R.id.nouser).performClick();
        Activity scanner = Screens.next();
        assertEquals(CaptureActivity.class, scanner.getClass());
        // The scanner screen has no view ids, so its first EditText and first Button are used. An
        // empty number, as in the refusal test, still goes through this path.
        find(scanner.getWindow().getDecorView(), EditText.class).setText(number);
        find(scanner.getWindow().getDecorView(), Button.class).performClick();
        Screens.returnResult(scanner, query);
    }

    /** The first view of a class on a screen that gives its views no ids (the scanner stand-in). */
    private static <T extends View> T find(View v, Class<T> cls) {
        // A pre-order search: a view that matches is returned before its children are searched.
        // The method returns null when nothing on the screen has the class.
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps 查询 and waits for the tracking service's answer (a result screen or a toast). */
    private static Activity query(Activity query) throws Exception {
        // The toast record is cleared first, so an older toast cannot satisfy the wait below.
        ShadowToast.reset();
        query.findViewById(R.id.btn_express_query).performClick();
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || ShadowToast.getTextOfLatestToast() != null);
        // When only a toast appeared, no screen was started, and the refusal test expects null
        // here.
        return Screens.next();
    }

    @Test
    public void theParcelScreensRadioButtonsSwitchItsThreeTabs() throws Exception {
        TabActivity parcels = parcels();
        assertEquals(CommunityExpressMainTabActivity.class, parcels.getClass());
        assertEquals(CommunityExpressQueryActivity.class, Screens.tab.getClass());
        // Each radio button switches the tab host to its own tag: b to B_TAB, c to C_TAB and a
        // back to A_TAB.
        parcels.findViewById(R.id.radio_maintab_express_b).performClick();
        assertEquals("B_TAB", parcels.getTabHost().getCurrentTabTag());
        parcels.findViewById(R.id.radio_maintab_express_c).performClick();
        assertEquals("C_TAB", parcels.getTabHost().getCurrentTabTag());
        parcels.findViewById(R.id.radio_maintab_express_a).performClick();
        assertEquals("A_TAB", parcels.getTabHost().getCurrentTabTag());
    }

    @Test
    public void trackingAParcelShowsItsStepsNewestFirst() throws Exception {
        parcels();
        Activity query = Screens.tab;
        fillIn(query, "顺丰速运", "SF1001");
        assertTrue(Screens.texts(query).containsAll(List.of("顺丰速运", "SF1001")));
        Activity result = query(query);
        assertEquals(CommunityExpressQueryResultDetailActivity.class, result.getClass());
        List<String> texts = Screens.texts(result);
        // Newest first means the signed-for step must come before the picked-up step in the
        // screen's texts.
        assertTrue(texts.toString(), texts.indexOf("已签收，签收人：本人") < texts.indexOf("顺丰速运 已收取快件"));
        assertTrue(texts.contains("2014-05-30 10:23:45"));
    }

    @Test
    public void aQueryWithoutCompanyOrNumberOrWithAWrongNumberIsRefused() throws Exception {
        parcels();
        Activity query = Screens.tab;
        // With neither company nor number filled in, the company check fails first.
        assertNull(query(query));
        assertEquals("请选择快递", ShadowToast.getTextOfLatestToast());
        fillIn(query, "圆通速递", "");
        assertNull(query(query));
        assertEquals("请输入快递号", ShadowToast.getTextOfLatestToast());
        ((EditText) query.findViewById(R.id.et_express_number)).setText("SF1001"); // a 顺丰 number
        assertNull(query(query));
        assertEquals("单号不存在或者已经过期", ShadowToast.getTextOfLatestToast());
        // None of the three refused queries may leave a row in expresshistory.
        assertEquals(0, PersistentSynUtils.execRawQuery("select id from expresshistory", null).getCount());
    }

    @Test
    public void theRecordsListTheQueriesMadeAndAgainQueryTheOneTapped() throws Exception {
        parcels();
        Activity query = Screens.tab;
        fillIn(query, "顺丰速运", "SF1001");
        query(query).finish();
        fillIn(query, "圆通速递", "YT2002");
        query(query).finish();
        // This repeats the 圆通 query, because the query screen still holds YT2002.
        query(query).finish(); // the same parcel again: listed once
        query.findViewById(R.id.tv_head_right).performClick();
        Activity records = Screens.next();
        assertEquals(CommunityExpressQueryRecordActivity.class, records.getClass());
        List<String> texts = Screens.texts(records);
        // The repeated parcel must appear exactly once in the records.
        assertEquals(texts.toString(), 1, texts.stream().filter("YT2002"::equals).count());
        // The most recent query is listed above the older one.
        assertTrue(texts.indexOf("YT2002") < texts.indexOf("SF1001"));
        tapRow((ListView) records.findViewById(R.id.lv_express_query_record), "SF1001");
        // Returning the tapped record to the query screen makes it fill in and query again, so the
        // wait is only for the result screen to start.
        Screens.returnResult(records, query);
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity result = Screens.next();
        // The query screen now shows the record's company again.
        assertTrue(Screens.texts(query).contains("顺丰速运"));
        assertTrue(Screens.texts(result).contains("已签收，签收人：本人"));
    }

    @Test
    public void theCompanyTabsListOftenUsedAndAllCompaniesEachOpeningItsDetail() throws Exception {
        TabActivity parcels = parcels();
        Activity often = tab(parcels, R.id.radio_maintab_express_b);
        List<String> texts = Screens.texts(often);
        assertTrue(texts.toString(), texts.containsAll(List.of("顺丰速运", "圆通速递", "中通快递")));
        // 韵达 appears only on the all-companies tab, not on the often-used one.
        assertFalse(texts.contains("韵达快递"));
        tapRow((AdapterView<?>) often.findViewById(R.id.gd_express_oftenuse), "顺丰速运");
        Activity detail = Screens.next();
        // The detail screen loads asynchronously, so the test waits until the company's phone
        // number appears.
        until(() -> Screens.texts(detail).contains("95338"));
        assertTrue(Screens.texts(detail).containsAll(List.of("顺丰速运", "顺丰速运，次日达", "送货很快，快递员态度好", "李四")));

        Activity all = tab(parcels, R.id.radio_maintab_express_c);
        texts = Screens.texts(all);
        assertTrue(texts.toString(), texts.containsAll(List.of("韵达快递", "邮政EMS", "95546")));
        tapRow((ListView) all.findViewById(R.id.lv_express_select), "韵达快递");
        Activity yunda = Screens.next();
        assertEquals(CommunityExpressDetailAcitivity.class, yunda.getClass());
        until(() -> Screens.texts(yunda).contains("韵达快递，传递快乐"));
    }

    @Test
    public void aRatingIsStoredAndShownOnTheCompanyScreen() throws Exception {
        // A logged-in account is needed for the rating to be accepted and stored under user_id 1.
        Screens.login("13800000001", "abc123");
        Activity detail = Screens.open(CommunityExpressDetailAcitivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunityExpressDetailAcitivity.class).putExtra("id", "4"));
        // The rating is only started after the company's details have loaded.
        until(() -> Screens.texts(detail).contains("95546"));
        detail.findViewById(R.id.btn_head_right).performClick();
        Activity evaluate = Screens.next();
        ((RatingBar) evaluate.findViewById(R.id.rb_express_evaluate)).setRating(4);
        ((EditText) evaluate.findViewById(R.id.et_express_evaluate)).setText("准时送到");
        evaluate.findViewById(R.id.btn_head_right).performClick();
        until(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored comment row records both the account and the star count, and the star count
        // is kept as a string.
        JSONObject stored = BackendServer.store().find("express_comments", "text", "准时送到");
        assertEquals("1", stored.getString("user_id"));
        assertEquals("4", stored.getString("star"));
        // Once the rating result reaches the detail screen, that screen must show the new comment,
        // its author and four stars.
        Screens.returnResult(evaluate, detail);
        until(() -> Screens.texts(detail).contains("准时送到"));
        assertTrue(Screens.texts(detail).contains("张三"));
        assertEquals(4f, ((RatingBar) detail.findViewById(R.id.express_detail_ratingBar1)).getRating(), 0.01);
    }

    @Test
    public void aRatingNeedsStarsTextAndAnAccountTheServerKnows() throws Exception {
        // The app was reset and nobody is logged in, so the rate button shows a toast and starts
        // the login screen instead of the rating screen.
        Activity guest = Screens.open(CommunityExpressDetailAcitivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunityExpressDetailAcitivity.class).putExtra("id", "4"));
        guest.findViewById(R.id.btn_head_right).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity consumes the started intent, so later checks do not see it.
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        Screens.login("13800000002", "abc123");
        Activity evaluate = Screens.open(CommunityExpressEvaluateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunityExpressEvaluateActivity.class).putExtra("id", "4"));
        View confirm = evaluate.findViewById(R.id.btn_head_right);
        confirm.performClick();
        // Empty stars are rejected before the text is checked, then empty text after stars are
        // set.
        assertEquals("请点击评价", ShadowToast.getTextOfLatestToast());
        ((RatingBar) evaluate.findViewById(R.id.rb_express_evaluate)).setRating(3);
        confirm.performClick();
        assertEquals("请输入评价", ShadowToast.getTextOfLatestToast());
        ((EditText) evaluate.findViewById(R.id.et_express_evaluate)).setText("还行");
        JSONObject user = BackendServer.store().find("users", "id", "2");
        user.put("pas", "changed"); // the password was changed elsewhere
        // The finally block restores the password even when the wait fails, so the shared store is
        // not left changed.
        try {
            confirm.performClick();
            until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            user.put("pas", "abc123");
        }
        // After the server refuses the rating, the rating screen stays open and no comment is
        // stored.
        assertFalse(evaluate.isFinishing());
        assertNull(BackendServer.store().find("express_comments", "text", "还行"));
    }
}
