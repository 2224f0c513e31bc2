/*
 * Drives the neighbourhood screens end to end under Robolectric: the flea market, activities, car
 * sharing, pets, random shots and the neighbour list. Each test logs in, opens a list screen,
 * publishes or replies through the screens, then reads back what reached the backend store with
 * lastPost and lastReply and checks what the list and detail screens show. Other tests seed the
 * store directly through post, reply and follow and open a detail screen on it. After every screen
 * step, settle idles the main looper until the app's request pool has stayed quiet, so each
 * assertion sees finished network work. The store is not assumed empty: ids come from the largest
 * stored id, counts are read from the store, and seeded rows are added only when absent.
 */
package com.lorsarix.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.lorsarix.ac.network.conveying.HttpInternetImpl;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.ac.utils.Player;
import com.lorsarix.ac.models.localmodels.history.CommunityNeighborInfo;
import com.lorsarix.lorsarix.activity.AnnouncementDetailActivity;
import com.lorsarix.lorsarix.activity.LiaoTianActivity;
import com.lorsarix.lorsarix.activity.LoginActivity;
import com.lorsarix.lorsarix.activity.SelectCommunityActivity;
import com.lorsarix.lorsarix.activity.VideoPlayActivity;
import com.lorsarix.lorsarix.community.activity.activity.CommunityActivityActivity;
import com.lorsarix.lorsarix.community.activity.activity.CommunityActivityDetailActivity;
import com.lorsarix.lorsarix.community.activity.activity.CommunityActivityPublishActivity;
import com.lorsarix.lorsarix.community.carsharing.activity.CommunityCarSharingActivity;
import com.lorsarix.lorsarix.community.carsharing.activity.CommunityCarSharingPublishActivity;
import com.lorsarix.lorsarix.community.flea.activity.CommunityFleaActivity;
import com.lorsarix.lorsarix.community.flea.activity.CommunityFleaDetailActivity;
import com.lorsarix.lorsarix.community.flea.activity.CommunityFleaPublishActivity;
import com.lorsarix.lorsarix.community.neighbor.activity.CommunityNeighborActivity;
import com.lorsarix.lorsarix.community.neighbor.activity.CommunityNeighborDetailActivity;
import com.lorsarix.lorsarix.community.pet.activity.CommunityPetActivity;
import com.lorsarix.lorsarix.community.pet.activity.CommunityPetPublishActivity;
import com.lorsarix.lorsarix.community.randomshot.activity.CommunityRandomShotActivity;
import com.lorsarix.lorsarix.community.randomshot.activity.CommunityRandomShotDetailAcitivity;
import com.lorsarix.lorsarix.community.randomshot.activity.CommunityRandomShotPublishActivity;
import com.lorsarix.lorsarix.utils.PreferencesHelper;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/**
 * The flea market, activities, car sharing, pets, random shots and neighbours. The user is 张三
 * (13800000001) in 翠竹苑 (community 2, Beijing).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NeighbourhoodJobsTest {

    @Before
    public void setUp() throws Exception {
        // The server is started first, so requests from the reset app already have somewhere to
        // go.
        BackendServer.start();
        Screens.resetApp();
        // These are set after the reset, so every test starts in city 110100 with current
        // community id 2. Tests that need another community override the id themselves.
        PreferencesHelper.setCityId("110100");
        PreferencesHelper.setCurrentCommunity("翠竹苑");
        PreferencesHelper.setCurrentCommunityId("2");
    }

    // ---- the jobs ----

    @Test
    public void theFleaMarketListsSalesAndWantedItemsAndTakesReplies() throws Exception {
        // Every flow here logs in as user 1. The publish button is only reachable after login, as
        // writingAPostOrFollowingNeedsLogin shows.
        Screens.login("13800000001", "abc123");
        Activity list = open(CommunityFleaActivity.class, new Intent());
        list.findViewById(R.id.btn_head_right).performClick();
        Activity publish = next();
        Screens.type(publish, R.id.et_flea_title, "九成新自行车");
        Screens.type(publish, R.id.et_flea_content, "骑了半年");
        Screens.type(publish, R.id.et_flea_price, "120");
        Screens.type(publish, R.id.et_flea_phone, "13912345678");
        // Toggles barter support. The stored displace field is 1 for this sale and 0 for the
        // seeded post that is shown as not supporting it.
        publish.findViewById(R.id.iv_support_change).performClick();
        // Attaching a picture is what gives the post a file_url. The file behind it is then
        // checked to be non-empty in the store.
        attachPicture(publish, R.id.rl_publish_pic);
        publish.findViewById(R.id.btn_publish).performClick();
        settle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(publish.isFinishing());
        JSONObject sale = lastPost();
        // The typed price 120 is stored with two decimals as 120.00, and type 3 marks a flea post.
        // The level stays at its default because no level is picked.
        assertEquals("3|4|120.00|1|13912345678|全新", sale.getString("type") + "|" + sale.getString("icon") + "|" + sale.getString("price")
                + "|" + sale.getString("displace") + "|" + sale.getString("contact") + "|" + sale.getString("level"));
        assertTrue(BackendServer.store().file(sale.getString("file_url")).length > 0);

        list.findViewById(R.id.btn_head_right).performClick();
        publish = next();
        // Switches the publish screen to a wanted item. With no picture and no price, the store
        // then holds icon 3 and price 0.00, against 4 and 120.00 for the sale.
        publish.findViewById(R.id.rb_buy).performClick();
        Screens.type(publish, R.id.et_flea_title, "求一台旧冰箱");
        Screens.type(publish, R.id.et_flea_content, "能用就行");
        publish.findViewById(R.id.btn_publish).performClick();
        settle();
        assertEquals("3|0.00", lastPost().getString("icon") + "|" + lastPost().getString("price"));

        // Hands the publish screen's return to the list. Only after this does the list show both
        // new posts, which the next assertion relies on.
        shadowOf(list).receiveResult(publish.getIntent(), Activity.RESULT_CANCELED, null);
        settle();
        assertTrue(texts(list).containsAll(List.of("九成新自行车", "求一台旧冰箱", "价格：120.00元", "价格：面议", "转二手", "求二手", "张三", "翠竹苑")));
        // After filtering to wanted items only the fridge request is listed. Choosing the sale
        // filter below reverses that.
        choose(list, R.id.tv_pop_one); // 求二手
        assertTrue(texts(list).contains("求一台旧冰箱"));
        assertFalse(texts(list).contains("九成新自行车"));
        choose(list, R.id.tv_pop_two); // 转二手
        assertTrue(texts(list).contains("九成新自行车"));
        assertFalse(texts(list).contains("求一台旧冰箱"));
        ((CommunityFleaActivity) list).onRefresh(); // a pull keeps the chosen kind
        settle();
        assertFalse(texts(list).contains("求一台旧冰箱"));

        ListView rows = list.findViewById(R.id.lv_all_community_chat_news);
        // Position 0 is the pull-to-refresh header, so 1 is the first real row. Under the sale
        // filter that row is the bicycle.
        rows.performItemClick(null, 1, 0);
        AnnouncementDetailActivity detail = (AnnouncementDetailActivity) next();
        // Flea rows open the shared announcement detail screen with the numeric post type 3.
        assertEquals(3, detail.getIntent().getIntExtra("type", 0));
        assertTrue(texts(detail).containsAll(List.of("跳蚤详情", "九成新自行车", "骑了半年", "价格:120.00元", "新旧：全新", "物物交换:支持", "电话：13912345678", "转二手")));
        Screens.type(detail, R.id.et_input_msg_flea, "还在吗？");
        detail.findViewById(R.id.btn_msg_send).performClick();
        settle();
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        // The reply is stored against the sale's paste_id, taken from the stored post rather than
        // assumed.
        assertEquals("还在吗？|" + sale.getString("paste_id"), lastReply().getString("content") + "|" + lastReply().getString("paste_id"));
        // The reply list is refreshed after sending, so the new reply is its only entry.
        assertEquals(1, replies(detail).getCount());
    }

    @Test
    public void activitiesArePublishedWithTimeAndPlaceListedAndReplied() throws Exception {
        // Activities carry a start time assembled from two pickers and a place. The time is picked
        // before the date here, and both end up in one start_time string.
        Screens.login("13800000001", "abc123");
        Activity list = open(CommunityActivityActivity.class, new Intent());
        list.findViewById(R.id.btn_head_right).performClick();
        Activity publish = next();
        Screens.type(publish, R.id.et_activity_title, "周六亲子徒步");
        publish.findViewById(R.id.tv_announcement_times).performClick();
        // The latest dialog is the one the time field just opened, and confirm presses its OK
        // button.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        confirm(time);
        publish.findViewById(R.id.tv_announcement_dates).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so the 4 passed here is stored and shown as
        // month 5. The 9:30 time keeps an unpadded hour in the combined string.
        date.updateDate(2015, 4, 16);
        confirm(date);
        Screens.type(publish, R.id.et_activity_address, "小区东门");
        Screens.type(publish, R.id.et_activity_content, "带上水和帽子");
        publish.findViewById(R.id.btn_activity_publish).performClick();
        settle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JSONObject stored = lastPost();
        // Type 4 marks an activity. start_time is the date followed by a space and the time, built
        // from the two pickers above.
        assertEquals("4|2015-5-16 9:30|小区东门", stored.getString("type") + "|" + stored.getString("start_time") + "|" + stored.getString("address"));

        shadowOf(list).receiveResult(publish.getIntent(), Activity.RESULT_CANCELED, null);
        settle();
        assertTrue(texts(list).containsAll(List.of("周六亲子徒步", "带上水和帽子", "时间:2015-5-16 9:30", "地点:小区东门", "张三")));
        ListView rows = list.findViewById(R.id.lv_all_community_chat_news);
        // The row is looked up by title, because earlier activity posts in the store may sit above
        // this one.
        rows.performItemClick(null, position(rows, "周六亲子徒步"), 0);
        Activity detail = next();
        assertEquals(4, detail.getIntent().getIntExtra("type", 0));
        // The detail page shows how many activities the poster has published. The expected count
        // is recomputed from the store, so it holds whatever earlier tests stored.
        String count = "发动活动:" + posts("4", "1") + "次";
        assertTrue(texts(detail).containsAll(List.of("活动详情", "周六亲子徒步", "时间：2015-5-16 9:30", "地点:小区东门", count)));
        Screens.type(detail, R.id.et_input_msg_flea, "报名+1");
        detail.findViewById(R.id.btn_msg_send).performClick();
        settle();
        assertEquals("报名+1|" + stored.getString("paste_id"), lastReply().getString("content") + "|" + lastReply().getString("paste_id"));
    }

    @Test
    public void carSharingIsPublishedByThoseSeekingACarOrPassengers() throws Exception {
        // Car sharing has two kinds: seeking a car owner, the default, and seeking passengers,
        // which also takes the car's details.
        Screens.login("13800000001", "abc123");
        Activity list = open(CommunityCarSharingActivity.class, new Intent());
        list.findViewById(R.id.btn_head_right).performClick();
        Activity publish = next();
        Screens.type(publish, R.id.et_car_start_position, "翠竹苑北门");
        Screens.type(publish, R.id.et_car_end_position, "国贸");
        // The picked 8:05 is stored zero-padded as 08:05, unlike the unpadded hour of the activity
        // time.
        setTime(publish, R.id.tv_car_start_time, 8, 5);
        Screens.type(publish, R.id.et_car_content, "工作日早上求搭车");
        publish.findViewById(R.id.btn_publish).performClick();
        settle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // No kind button was pressed, so the first post is stored as seeking a car owner, type 7.
        assertEquals("7|找车主|08:05", lastPost().getString("type") + "|" + lastPost().getString("kind") + "|" + lastPost().getString("start_time"));

        list.findViewById(R.id.btn_head_right).performClick();
        publish = next();
        // The passenger kind is the one that stores car number, type and brand.
        publish.findViewById(R.id.rb_find_passenger).performClick();
        Screens.type(publish, R.id.et_car_start_position, "翠竹苑南门");
        Screens.type(publish, R.id.et_car_end_position, "望京");
        setTime(publish, R.id.tv_car_start_time, 18, 30);
        Screens.type(publish, R.id.et_car_content, "下班顺路带两人");
        Screens.type(publish, R.id.et_car_number, "京A12345");
        Screens.type(publish, R.id.et_car_style, "轿车");
        Screens.type(publish, R.id.et_car_brand, "大众");
        publish.findViewById(R.id.btn_publish).performClick();
        settle();
        JSONObject offer = lastPost();
        assertEquals("找乘客|京A12345|轿车|大众", offer.getString("kind") + "|" + offer.getString("car_number") + "|"
                + offer.getString("car_type") + "|" + offer.getString("car_brand"));

        shadowOf(list).receiveResult(publish.getIntent(), Activity.RESULT_CANCELED, null);
        settle();
        assertTrue(texts(list).containsAll(List.of("找车主", "找乘客", "车牌号:京A12345", "张三")));
        // Each filter must hide the other kind entirely.
        choose(list, R.id.tv_pop_one); // 找乘客
        assertFalse(texts(list).contains("找车主"));
        choose(list, R.id.tv_pop_two); // 找车主
        assertFalse(texts(list).contains("找乘客"));
        // Filtering back to passenger offers makes row 1 the offer, so the detail opened next is
        // the one with car details.
        choose(list, R.id.tv_pop_one);
        ListView rows = list.findViewById(R.id.lv_all_community_chat_news);
        rows.performItemClick(null, 1, 0);
        Activity detail = next();
        assertEquals(7, detail.getIntent().getIntExtra("type", 0));
        // The detail joins description, start, end and departure time into one text, separated by
        // newlines.
        assertTrue(texts(detail).containsAll(List.of("拼车详情", "下班顺路带两人\n起点：翠竹苑南门\n终点：望京\n出发时间：18:30", "车牌号：京A12345", "车型：轿车", "车品牌：大众")));
        Screens.type(detail, R.id.et_input_msg_flea, "我也去望京");
        detail.findViewById(R.id.btn_msg_send).performClick();
        settle();
        assertEquals(offer.getString("paste_id"), lastReply().getString("paste_id"));
    }

    @Test
    public void petsAreGivenAdoptedOrMetAndEachKindHasItsList() throws Exception {
        Screens.login("13800000001", "abc123");
        Activity list = open(CommunityPetActivity.class, new Intent());
        // kinds and buttons line up by index: the adopt, transmit and appointment buttons store
        // the matching kind strings.
        String[] kinds = { "领养", "转送", "约会" };
        int[] buttons = { R.id.rb_pet_adopt, R.id.rb_pet_transmit, R.id.rb_pet_appointment };
        for (int i = 0; i < 3; i++) {
            list.findViewById(R.id.btn_head_right).performClick();
            Activity publish = next();
            publish.findViewById(buttons[i]).performClick();
            Screens.type(publish, R.id.et_pet_title, kinds[i] + "小橘猫");
            Screens.type(publish, R.id.et_pet_content, "两岁，很亲人");
            Screens.type(publish, R.id.et_pet_brand, "中华田园猫");
            Screens.type(publish, R.id.et_pet_sex, "公");
            Screens.type(publish, R.id.et_pet_age, "2岁");
            Screens.type(publish, R.id.et_pet_habit, "爱吃鱼");
            publish.findViewById(R.id.btn_publish).performClick();
            settle();
            assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
            // Type 8 marks a pet post. The stored kind follows the radio button pressed in this
            // round.
            assertEquals("8|" + kinds[i] + "|公", lastPost().getString("type") + "|" + lastPost().getString("kind") + "|" + lastPost().getString("sex"));
            // Each round returns to the list, so the list reloads before the next publish.
            shadowOf(list).receiveResult(publish.getIntent(), Activity.RESULT_CANCELED, null);
            settle();
        }
        assertTrue(texts(list).containsAll(List.of("领养小橘猫", "转送小橘猫", "约会小橘猫", "品种:中华田园猫", "性别:公")));
        int[] choices = { R.id.tv_pop_one, R.id.tv_pop_two, R.id.tv_pop_three };
        for (int i = 0; i < 3; i++) {
            choose(list, choices[i]);
            List<String> shown = texts(list);
            assertTrue(shown.contains(kinds[i] + "小橘猫"));
            // (i + 1) % 3 checks that the next kind is hidden. For i = 2 this wraps to kind 0, so
            // each filter is checked against one other kind.
            assertFalse(shown.contains(kinds[(i + 1) % 3] + "小橘猫"));
        }
        ListView rows = list.findViewById(R.id.lv_all_community_chat_news);
        // The loop's last choice, tv_pop_three, left only appointment posts, so row 1 is the
        // appointment cat the detail assertion expects.
        rows.performItemClick(null, 1, 0);
        Activity detail = next();
        assertEquals(8, detail.getIntent().getIntExtra("type", 0));
        assertTrue(texts(detail).containsAll(List.of("宠物详情", "约会小橘猫", "约会", "品种:中华田园猫", "性别:公", "习性:爱吃鱼", "年龄:2岁")));
        Screens.type(detail, R.id.et_input_msg_flea, "可以带我家狗一起吗");
        detail.findViewById(R.id.btn_msg_send).performClick();
        settle();
        assertEquals(lastPost().getString("paste_id"), lastReply().getString("paste_id"));
    }

    @Test
    public void aRandomShotIsRecordedUploadedListedAndPlayed() throws Exception {
        // A random shot needs a recorded video. The recorder screen's result switches on the
        // publish screen's preview, and publishing uploads both the clip and a thumbnail.
        Screens.login("13800000001", "abc123");
        Activity list = open(CommunityRandomShotActivity.class, new Intent());
        list.findViewById(R.id.btn_head_right).performClick();
        Activity publish = next();
        Screens.type(publish, R.id.et_random_shot_title, "小区的晚霞");
        Screens.type(publish, R.id.et_random_shot_content, "今天的天空特别红");
        publish.findViewById(R.id.iv_publish_vedio).performClick();
        Activity recorder = next();
        // With no camera open yet, starting a recording is refused with a toast asking the user to
        // record again.
        recorder.findViewById(R.id.iv_start_record).performClick(); // before the camera is open
        assertEquals("已取消录制视频，请重新录制。", ShadowToast.getTextOfLatestToast());
        record(recorder);
        assertTrue(recorder.isFinishing());
        // The recorder's own result code is passed back. The publish screen shows its video
        // preview only after accepting it.
        shadowOf(publish).receiveResult(recorder.getIntent(), shadowOf(recorder).getResultCode(), null);
        assertEquals(View.VISIBLE, publish.findViewById(R.id.iv_vedio_pic).getVisibility());
        publish.findViewById(R.id.btn_random_shot_publish).performClick();
        waitFor(publish::isFinishing); // the upload runs on AsyncHttpClient's own threads
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JSONObject shot = lastPost();
        assertEquals("6|小区的晚霞", shot.getString("type") + "|" + shot.getString("title"));
        // Both uploads must have reached the store with content: the 2048 bytes written by record
        // and the frame picked as thumbnail.
        assertTrue(BackendServer.store().file(shot.getString("file_url")).length > 0);
        assertTrue(BackendServer.store().file(shot.getString("thumbnail")).length > 0);

        shadowOf(list).receiveResult(publish.getIntent(), Activity.RESULT_CANCELED, null);
        settle();
        GridView grid = list.findViewById(R.id.gridview);
        assertTrue(texts(list).contains("张三"));
        // The shot grid has no header, so its first item is at position 0.
        grid.performItemClick(null, 0, 0);
        Activity detail = next();
        assertEquals(6, detail.getIntent().getIntExtra("type", 0));
        assertTrue(texts(detail).containsAll(List.of("随拍详情", "小区的晚霞", "今天的天空特别红")));
        detail.findViewById(R.id.iv_vedio_play).performClick();
        Activity player = next();
        // The player receives the relative file_url. The full address is the server prefix joined
        // to it.
        assertEquals(shot.getString("file_url"), player.getIntent().getStringExtra("url"));
        String clip = ServerAddress.urlSuffix + shot.getString("file_url");
        // Registers a 9000 ms clip with no preparation delay for that address, so the shadow
        // player accepts it as a data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(9000, 0));
        player.findViewById(R.id.btnPlayUrl).performClick();
        // Lets the player's prepare and start callbacks run before playback is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The Player wrapper sits in a private field of the player screen, read here by
        // reflection.
        MediaPlayer media = ((Player) field(player, "player")).mediaPlayer;
        assertEquals(DataSource.toDataSource(clip), shadowOf(media).getDataSource());
        assertTrue(media.isPlaying());
        player.findViewById(R.id.btnPause).performClick();
        assertFalse(media.isPlaying());
    }

    @Test
    public void theCollectedFleaCarAndPetPostsOpenOnTheirOwnScreenAndTakeReplies() throws Exception {
        // These posts are seeded directly under user 2 with only the fields each kind needs. post
        // adds the shared fields and returns the new paste_id.
        String flea = post("3", "旧书一箱", "2", "icon", "4", "price", "80.00", "level", "八成新", "contact", "13911112222", "displace", "0");
        String car = post("7", "", "2", "description", "早上去西站", "kind", "找乘客", "start_address", "东门", "end_address", "西站", "start_time", "07:40",
                "car_number", "京B54321", "car_type", "SUV", "car_brand", "丰田");
        String pet = post("8", "金毛找新家", "2", "kind", "转送", "variety", "金毛", "sex", "母", "age", "3岁", "habit", "爱散步");
        Screens.login("13800000001", "abc123");
        // Each case holds the type name passed as the extra, then the post id, then the texts its
        // detail must show. The flea row starts at index 2 because title and description come from
        // the post helper.
        String[][] cases = {
                { "跳蚤", flea, "旧书一箱", "价格:80.00元", "电话：13911112222", "物物交换:不支持", "转二手" },
                { "拼车", car, "早上去西站\n起点：东门\n终点：西站\n出发时间：07:40", "车牌号：京B54321", "车型：SUV\n车品牌：丰田", "找乘客", "李四" },
                { "宠物", pet, "金毛找新家", "品种:金毛", "性别:母", "习性:爱散步", "年龄:3岁" } };
        for (String[] c : cases) {
            // One detail screen serves all three kinds, chosen by the string type extra rather
            // than the numeric post type.
            Activity detail = open(CommunityFleaDetailActivity.class, new Intent().putExtra("type", c[0]).putExtra("id", c[1]));
            List<String> shown = texts(detail);
            for (int i = 2; i < c.length; i++) {
                // The message carries the shown texts, so a missing one can be told apart from one
                // that is present but differently formatted.
                assertTrue(c[0] + " shows " + c[i] + ": " + shown, shown.contains(c[i]));
            }
            Screens.type(detail, R.id.et_input_msg_flea, c[0] + "的回复");
            detail.findViewById(R.id.btn_msg_send).performClick();
            settle();
            assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
            assertEquals(c[1] + "|" + c[0] + "的回复", lastReply().getString("paste_id") + "|" + lastReply().getString("content"));
            assertEquals(1, replies(detail).getCount());
        }

        Activity detail = open(CommunityFleaDetailActivity.class, new Intent().putExtra("type", "跳蚤").putExtra("id", flea));
        // Counted before the empty send, to prove that no reply row is written.
        int stored = BackendServer.store().list("replies").length();
        detail.findViewById(R.id.btn_msg_send).performClick();
        settle();
        assertEquals("发送的消息不能为空", ShadowToast.getTextOfLatestToast());
        // An empty message is rejected locally with a toast. The send button stays usable.
        assertTrue(detail.findViewById(R.id.btn_msg_send).isEnabled());
        assertEquals(stored, BackendServer.store().list("replies").length());
        // Collecting stores a collections row keyed by the post's paste_id.
        detail.findViewById(R.id.btnCommitArticle).performClick();
        settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendServer.store().find("collections", "paste_id", flea) != null);
    }

    @Test
    public void theCollectedActivityAndRandomShotOpenOnTheirOwnScreensAndTakeReplies() throws Exception {
        // The activity is seeded with one reply by user 2, so the detail opens with a reply that
        // can be answered.
        String activity = post("4", "中秋游园会", "2", "start_time", "2015-9-27 19:00", "address", "中心花园");
        reply(activity, "2", "欢迎大家");
        String shot = post("6", "雨后彩虹", "2", "file_url", "uploads/rainbow.mp4", "thumbnail", "uploads/rainbow.jpg");
        Screens.login("13800000001", "abc123");

        Activity detail = open(CommunityActivityDetailActivity.class, new Intent().putExtra("id", activity));
        // Counts user 2's activities, since the poster here is user 2 and not the logged-in user.
        String count = "发动活动:" + posts("4", "2") + "次";
        assertTrue(texts(detail).containsAll(List.of("中秋游园会", "中秋游园会的内容", "时间：2015-9-27 19:00", "地点:中心花园", count, "李四", "欢迎大家")));
        View first = replies(detail).getView(0, null, (ListView) detail.findViewById(R.id.clv_reply));
        // Tapping a reply prefills the input with a reply prefix naming that reply's author. The
        // text typed after it is what gets stored.
        first.findViewById(R.id.lt_reply).performClick(); // answers that reply
        EditText input = detail.findViewById(R.id.et_input_msg_flea);
        assertEquals("回复李四:", input.getText().toString());
        input.append("几点开始？");
        detail.findViewById(R.id.btn_msg_send).performClick();
        settle();
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        JSONObject answer = lastReply();
        // The stored content excludes the prefix, and r_reply_id points at the answered reply,
        // found again by its content.
        assertEquals(activity + "|几点开始？|" + BackendServer.store().find("replies", "content", "欢迎大家").getString("reply_id"),
                answer.getString("paste_id") + "|" + answer.getString("content") + "|" + answer.getString("r_reply_id"));
        assertEquals(2, replies(detail).getCount());

        // The random shot detail uses its own input field, et_input_msg, not the flea detail's.
        detail = open(CommunityRandomShotDetailAcitivity.class, new Intent().putExtra("id", shot));
        assertTrue(texts(detail).containsAll(List.of("雨后彩虹", "雨后彩虹的内容", "李四", "翠竹苑")));
        Screens.type(detail, R.id.et_input_msg, "好美");
        detail.findViewById(R.id.btn_msg_send).performClick();
        settle();
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertEquals(shot + "|好美", lastReply().getString("paste_id") + "|" + lastReply().getString("content"));
        detail.findViewById(R.id.iv_vedio_play).performClick();
        // Playing is only checked as a started intent. The video screen itself is not launched
        // here.
        Intent play = Screens.nextStarted();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("uploads/rainbow.mp4", play.getStringExtra("url"));
    }

    @Test
    public void neighboursAreListedSearchedFollowedAndMessaged() throws Exception {
        // Gives user 2 a signature in the store, so the neighbour row has something to show beside
        // the name.
        JSONObject li = BackendServer.store().find("users", "id", "2");
        li.put("sign", "喜欢养花");
        // User 2 is added as a member of community 2 only when not already one, so repeated runs
        // do not list them twice.
        if (!member("2", "2")) {
            BackendServer.store().list("members").put(new JSONObject().put("user_id", "2").put("forum_id", "2").put("type", "in"));
        }
        String tip = post("2", "阳台种菜心得", "2");
        Screens.login("13800000001", "abc123");
        // Clears any earlier follow, so the row starts with the add-follow icon.
        follow("1", "2", false);

        Activity list = open(CommunityNeighborActivity.class, new Intent());
        assertTrue(texts(list).containsAll(List.of("李四", "喜欢养花")));
        // The list leaves out the logged-in user.
        assertFalse(texts(list).contains("张三"));
        ListView rows = list.findViewById(R.id.lv_all_community_chat_news);
        int row = neighbour(rows, "李四");
        // A fresh row view is built from the adapter to read the icon the adapter chooses for the
        // current follow state.
        ImageView concern = rows.getAdapter().getView(row, null, rows).findViewById(R.id.iv_user_concern);
        assertEquals(R.drawable.add_concern, shadowOf(concern.getDrawable()).getCreatedFromResId());
        concern.performClick();
        settle();
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(follows("1", "2"));
        // The row is rebuilt after following, since the earlier view keeps its old drawable.
        concern = rows.getAdapter().getView(neighbour(rows, "李四"), null, rows).findViewById(R.id.iv_user_concern);
        assertEquals(R.drawable.cancel_concern, shadowOf(concern.getDrawable()).getCreatedFromResId());

        rows.performItemClick(null, neighbour(rows, "李四"), 0);
        Activity page = next();
        assertEquals("2|邻居", page.getIntent().getStringExtra("user_id") + "|" + page.getIntent().getStringExtra("title"));
        assertTrue(texts(page).containsAll(List.of("李四", "喜欢养花", "阳台种菜心得", "取消关注")));
        page.findViewById(R.id.btn_neighbor_add_concern).performClick();
        settle();
        assertEquals("取消关注成功|加关注", ShadowToast.getTextOfLatestToast() + "|" + ((TextView) page.findViewById(R.id.btn_neighbor_add_concern)).getText());
        assertFalse(follows("1", "2"));
        follow("2", "1", true); // a fan's page: the app offers no follow back
        // A freshly opened page reads the new fan relation, so its follow button is disabled.
        assertFalse(open(CommunityNeighborDetailActivity.class, page.getIntent()).findViewById(R.id.btn_neighbor_add_concern).isEnabled());
        // The fan relation is removed again before the messaging and search steps.
        follow("2", "1", false);
        page.findViewById(R.id.btn_neighbor_send_msg).performClick();
        Intent message = Screens.nextStarted();
        assertEquals(LiaoTianActivity.class.getName(), message.getComponent().getClassName());
        // The chat intent carries the neighbour's id, name and style 1.
        assertEquals("2|李四|1", message.getStringExtra("id") + "|" + message.getStringExtra("name") + "|" + message.getStringExtra("style"));
        ListView posts = page.findViewById(R.id.lv_post);
        // The first row of the neighbour's posts is the seeded tip. Tapping it starts the post
        // with its numeric type 2.
        posts.getAdapter().getView(0, null, posts).findViewById(R.id.ll_la).performClick();
        Intent post = Screens.nextStarted();
        assertEquals(tip + "|2", post.getStringExtra("id") + "|" + post.getIntExtra("type", 0));

        list.findViewById(R.id.btn_head_right).performClick();
        Activity search = next();
        EditText key = search.findViewById(R.id.et_search_key_word);
        // An empty keyword is refused before any request, so no settle is needed here.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        key.setText("没有这个人");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
        key.setText("李");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        ListView found = search.findViewById(R.id.lv_search_record);
        assertTrue(texts(search).contains("李四"));
        // Choosing a search result opens that neighbour's page and finishes the search screen.
        found.performItemClick(null, neighbour(found, "李四"), 0);
        assertEquals("2", next().getIntent().getStringExtra("user_id"));
        assertTrue(search.isFinishing());
    }

    // ---- rules and error paths ----

    @Test
    public void eachPublishScreenChecksItsFieldsBeforeSending() throws Exception {
        Screens.login("13800000001", "abc123");
        // Stored posts are counted before any attempt. Every rejected publish must leave this
        // number unchanged.
        int stored = BackendServer.store().list("posts").length();
        Activity flea = open(CommunityFleaPublishActivity.class, new Intent());
        flea.findViewById(R.id.btn_publish).performClick();
        assertEquals("请输入主题", ShadowToast.getTextOfLatestToast());
        Screens.type(flea, R.id.et_flea_title, "旧沙发");
        Screens.type(flea, R.id.et_flea_content, "自提");
        Screens.type(flea, R.id.et_flea_phone, "12345");
        flea.findViewById(R.id.btn_publish).performClick();
        // The eleven-digit check fails on a five-digit phone, after title and content have passed.
        assertEquals(flea.getString(R.string.please_input_correct_phone_number), ShadowToast.getTextOfLatestToast());

        Activity activity = open(CommunityActivityPublishActivity.class, new Intent());
        Screens.type(activity, R.id.et_activity_title, "读书会");
        activity.findViewById(R.id.btn_activity_publish).performClick();
        assertEquals("请输入活动时间", ShadowToast.getTextOfLatestToast());

        Activity car = open(CommunityCarSharingPublishActivity.class, new Intent());
        Screens.type(car, R.id.et_car_start_position, "北门");
        car.findViewById(R.id.btn_publish).performClick();
        // Car sharing asks for the end after the start, so filling only the start shows the end
        // prompt.
        assertEquals("请输入终点", ShadowToast.getTextOfLatestToast());

        Activity pet = open(CommunityPetPublishActivity.class, new Intent());
        Screens.type(pet, R.id.et_pet_title, "找猫");
        pet.findViewById(R.id.btn_publish).performClick();
        assertEquals("请输入内容。。。", ShadowToast.getTextOfLatestToast());

        Activity shot = open(CommunityRandomShotPublishActivity.class, new Intent());
        Screens.type(shot, R.id.et_random_shot_title, "日落");
        Screens.type(shot, R.id.et_random_shot_content, "很美");
        shot.findViewById(R.id.btn_random_shot_publish).performClick();
        // Publishing a shot without a video is refused before any upload.
        assertEquals("请拍摄视屏。", ShadowToast.getTextOfLatestToast());
        // Waits for any request that might still have been sent, so the count below is final.
        settle();
        assertEquals(stored, BackendServer.store().list("posts").length());
    }

    @Test
    public void writingAPostOrFollowingNeedsLogin() throws Exception {
        // No login here, so each write or follow action is sent to the login screen instead.
        Activity flea = open(CommunityFleaActivity.class, new Intent());
        flea.findViewById(R.id.btn_head_right).performClick();
        Intent login = Screens.nextStarted();
        // The intent extra tells the login screen which screen started it: 3 from the flea list, 8
        // from the pet list and 11 from the neighbour page.
        assertEquals(LoginActivity.class.getName() + "|3", login.getComponent().getClassName() + "|" + login.getStringExtra("intent"));
        Activity pets = open(CommunityPetActivity.class, new Intent());
        pets.findViewById(R.id.btn_head_right).performClick();
        assertEquals("8", Screens.nextStarted().getStringExtra("intent"));
        Activity page = open(CommunityNeighborDetailActivity.class, new Intent().putExtra("title", "邻居").putExtra("user_id", "2"));
        page.findViewById(R.id.btn_neighbor_add_concern).performClick();
        assertEquals("请先登录|11", ShadowToast.getTextOfLatestToast() + "|" + Screens.nextStarted().getStringExtra("intent"));
    }

    @Test
    public void aDeletedCommunitySendsEachListBackToCommunitySelection() throws Exception {
        // An id absent from the communities list makes each list screen report its community as
        // deleted.
        PreferencesHelper.setCurrentCommunityId("9999");
        for (Class<? extends Activity> cls : List.of(CommunityFleaActivity.class, CommunityActivityActivity.class,
                CommunityCarSharingActivity.class, CommunityRandomShotActivity.class)) {
            // Each list shows the toast, starts community selection and finishes itself, all while
            // opening.
            Activity list = open(cls, new Intent());
            assertEquals("本社区已被删除", ShadowToast.getTextOfLatestToast());
            assertEquals(SelectCommunityActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
            assertTrue(list.isFinishing());
        }
    }

    @Test
    public void anEmptyRefreshStopsItsSpinnerAndAnEmptyChoiceEmptiesTheGrid() throws Exception {
        JSONArray communities = BackendServer.store().list("communities");
        // Community 90 in city 110100 is added only if absent. It has no posts, so its lists come
        // back empty.
        if (BackendServer.store().find("communities", "id", "90") == null) {
            communities.put(new JSONObject().put("id", "90").put("name", "新建小区").put("city_id", "110100"));
        }
        // A shot seeded in community 2 makes the nearby choice non-empty while the local choice
        // for community 90 stays empty.
        post("6", "胡同里的猫", "2", "file_url", "uploads/cat.mp4", "thumbnail", "uploads/cat.jpg");
        PreferencesHelper.setCurrentCommunityId("90");
        Activity cars = open(CommunityCarSharingActivity.class, new Intent());
        // The car list is pulled by its list view, and the shot screen below by its pull_refresh
        // container.
        pull(cars.findViewById(R.id.lv_all_community_chat_news));
        // The refreshing header is checked before settle, while the request is still pending.
        assertTrue(texts(cars).contains("正在刷新..."));
        settle();
        assertEquals("暂无帖子", ShadowToast.getTextOfLatestToast());
        // The empty-result toast comes with the header leaving its refreshing state, so the
        // spinner does not stay up.
        assertFalse(texts(cars).contains("正在刷新..."));

        Activity shots = open(CommunityRandomShotActivity.class, new Intent());
        pull(shots.findViewById(R.id.pull_refresh));
        assertTrue(texts(shots).contains("正在刷新..."));
        settle();
        assertFalse(texts(shots).contains("正在刷新..."));
        choose(shots, R.id.tv_pop_one); // 附近: 翠竹苑's shots too
        GridView grid = shots.findViewById(R.id.gridview);
        assertTrue(grid.getAdapter().getCount() > 0);
        choose(shots, R.id.tv_pop_two); // 本地: none
        assertEquals(0, grid.getAdapter().getCount());
    }

    // ---- helpers ----

    private static android.widget.ListAdapter replies(Activity detail) {
        // Reply lists may be wrapped in a HeaderViewListAdapter. The wrapped adapter is returned,
        // so counts include only replies and not headers or footers.
        ListView list = detail.findViewById(R.id.clv_reply);
        return list.getAdapter() instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
    }

    private static Activity open(Class<? extends Activity> cls, Intent intent) throws Exception {
        // Settling after opening lets the screen's first load finish before the caller reads it.
        Activity activity = Screens.open(cls, intent);
        settle();
        return activity;
    }

    private static Activity next() throws Exception {
        // The started screen is launched and settled, so its own requests have returned.
        Activity activity = Screens.next();
        settle();
        return activity;
    }

    /**
     * As Screens.settle, counting a request handed to the app's pool as busy before its thread
     * has started too.
     */
    private static void settle() throws Exception {
        // The pool is a private field of HttpInternetImpl, read by reflection.
        Field f = HttpInternetImpl.class.getDeclaredField("mRequestThreadPool");
        f.setAccessible(true);
        // quiet counts consecutive rounds with nothing pending. Three quiet rounds, about 90 ms of
        // sleep, end the wait. The i bound caps it at 400 rounds, about 12 s plus idle time, after
        // which the caller's assertions report the result.
        for (int quiet = 0, i = 0; quiet < 3 && i < 400; i++) {
            // The pool is read again each round, since it may still be null on the first rounds
            // and is checked for that.
            ThreadPoolExecutor pool = (ThreadPoolExecutor) f.get(HttpInternetImpl.getHttpInterner());
            // A submitted task counts toward getTaskCount before its thread starts, so a queued
            // request already counts as busy.
            boolean busy = pool != null && pool.getTaskCount() > pool.getCompletedTaskCount();
            // The looper is idled even while busy, so callbacks posted by requests that just
            // finished run and may submit follow-up requests.
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(30);
        }
    }

    /**
     * Films 3 s on the recording screen as the camera and recorder would: the surface appears,
     * the recorder is prepared, start, and stop. Robolectric's recorder writes nothing, so the clip
     * and the frame its thumbnail is taken from are put where the device's recorder would.
     */
    private static void record(Activity recorder) throws Exception {
        // Mounted external storage, so the recorder screen has a place to write its clip.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back); // the camera that Camera.open() opens
        // A low-quality profile of 320 by 240 pixels is registered for camera 0, so the recorder
        // screen finds a profile for the camera it opens.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW,
                ShadowCamcorderProfile.createProfile(9, CamcorderProfile.QUALITY_LOW, 2, 2, 256000, 15, 320, 240, 3, 12200, 8000, 1));
        SurfaceView preview = recorder.findViewById(R.id.sv_vedio_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Every registered callback is told the surface exists, as a real preview surface would
        // report.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The size change follows creation, as it does on a device.
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 660, 480);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the countdown that prepares the recorder
        MediaRecorder mediaRecorder = (MediaRecorder) field(recorder, "mediaRecorder");
        // The countdown run above must have left the recorder prepared, or recording cannot start.
        assertEquals(ShadowMediaRecorder.STATE_PREPARED, shadowOf(mediaRecorder).getState());
        // The output path is read from the prepared recorder, so the clip is written exactly where
        // the app will upload it from.
        String path = shadowOf(mediaRecorder).getOutputPath();
        recorder.findViewById(R.id.iv_start_record).performClick();
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(mediaRecorder).getState());
        FileOutputStream clip = new FileOutputStream(path);
        // 2048 zero bytes are enough for the clip to be non-empty in the store after upload.
        clip.write(new byte[2048]);
        clip.close();
        Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        // A solid-colour frame gives the thumbnail non-empty content.
        frame.eraseColor(0xffe07040);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        // The frame is registered at 1,500,000 µs, because frame times are in microseconds. That
        // is half of the 3000 ms duration registered above.
        ShadowMediaMetadataRetriever.addFrame(path, 1500000, frame); // the middle of the clip
        TextView countdown = recorder.findViewById(R.id.tv_time_count);
        // The countdown starts at 9, so a digit from 1 to 6 means at least 3 s have passed.
        waitFor(() -> countdown.getText().toString().matches("[1-6]")); // 9 s counted down: it stops after 3 s
        // A second tap on the record button stops the recording and finishes the recorder screen.
        recorder.findViewById(R.id.iv_start_record).performClick();
    }

    /** Runs the main looper until done holds, for work on threads outside the app's pool. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        // Up to 200 rounds of 50 ms, about 10 s. The looper is idled after each sleep, so
        // callbacks from outside threads run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checking again after the loop turns a timeout into a failed assertion rather than a
        // silent pass.
        assertTrue(done.getAsBoolean());
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields of the owner's own runtime class, not inherited ones.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** A pull-down gesture on a list, as a finger makes it. */
    private static void pull(View list) {
        // All events share one timestamp. The gesture is told apart by positions alone: down at y
        // 10, then moves every 30 px from 40 to 700, then up at 700.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 700; y += 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 700, 0));
    }

    /** The list position of the neighbour named name. */
    private static int neighbour(ListView rows, String name) {
        for (int i = 0; i < rows.getCount(); i++) {
            Object row = rows.getItemAtPosition(i);
            // Rows are matched by the neighbour's user name. Header rows are not
            // CommunityNeighborInfo and are skipped.
            if (row instanceof CommunityNeighborInfo && name.equals(((CommunityNeighborInfo) row).getUserName())) {
                return i;
            }
        }
        // A missing neighbour fails the test here, naming who was expected.
        throw new AssertionError(name + " not listed");
    }

    /** Stores a post of type by userId in 翠竹苑 with its own fields (name, value ...), as publishing does; returns its id. */
    private static String post(String type, String title, String userId, String... fields) throws Exception {
        JSONArray posts = BackendServer.store().list("posts");
        // The new id is one above the largest stored paste_id. With stored ids up to 12 the new
        // post gets "13", and an empty list gives "1".
        String id = String.valueOf(maxId(posts, "paste_id") + 1);
        // Every seeded post is in forum 2 with description set to the title followed by 的内容, which
        // detail assertions rely on. file_url starts empty and can be overridden through fields.
        JSONObject p = new JSONObject().put("forum_id", "2").put("paste_id", id).put("type", type).put("title", title)
                .put("description", title + "的内容").put("user_id", userId).put("file_url", "").put("create_time", "2015-03-04 10:00:00");
        // fields is read in name and value pairs. Later pairs replace the defaults set above, and
        // an odd count throws.
        for (int i = 0; i < fields.length; i += 2) {
            p.put(fields[i], fields[i + 1]);
        }
        posts.put(p);
        return id;
    }

    /** Stores a reply of userId to the post id, as replying does. */
    private static void reply(String id, String userId, String content) throws Exception {
        JSONArray replies = BackendServer.store().list("replies");
        // reply_id follows the same scheme as paste_id: one above the largest stored reply_id.
        replies.put(new JSONObject().put("reply_id", String.valueOf(maxId(replies, "reply_id") + 1)).put("paste_id", id)
                .put("user_id", userId).put("content", content).put("file_url", "").put("create_time", "2015-03-04 11:00:00"));
    }

    private static int maxId(JSONArray list, String field) throws Exception {
        int max = 0;
        for (int i = 0; i < list.length(); i++) {
            // optInt gives 0 for a missing or non-numeric id, so such rows never raise the
            // maximum.
            max = Math.max(max, list.getJSONObject(i).optInt(field));
        }
        return max;
    }

    private static boolean member(String userId, String forumId) throws Exception {
        JSONArray members = BackendServer.store().list("members");
        for (int i = 0; i < members.length(); i++) {
            JSONObject m = members.getJSONObject(i);
            // Only memberships with type "in" count. A row with any other type does not make the
            // user a member.
            if (m.optString("user_id").equals(userId) && m.optString("forum_id").equals(forumId) && m.optString("type").equals("in")) {
                return true;
            }
        }
        return false;
    }

    private static boolean follows(String userId, String targetId) throws Exception {
        JSONArray follows = BackendServer.store().list("follows");
        for (int i = 0; i < follows.length(); i++) {
            // Both ids are compared as strings through optString, so a missing field never
            // matches.
            if (follows.getJSONObject(i).optString("user_id").equals(userId) && follows.getJSONObject(i).optString("target_id").equals(targetId)) {
                return true;
            }
        }
        return false;
    }

    /** Sets whether userId follows targetId in the stand-in's store. */
    private static void follow(String userId, String targetId, boolean on) throws Exception {
        JSONArray follows = BackendServer.store().list("follows");
        // Walking backwards keeps remove(i) from skipping the entry that slides into index i.
        // Every duplicate pair is removed, and then at most one is added.
        for (int i = follows.length() - 1; i >= 0; i--) {
            if (follows.getJSONObject(i).optString("user_id").equals(userId) && follows.getJSONObject(i).optString("target_id").equals(targetId)) {
                follows.remove(i);
            }
        }
        if (on) {
            follows.put(new JSONObject().put("user_id", userId).put("target_id", targetId));
        }
    }

    /** Sets a time through the time picker that the field opens. */
    private static void setTime(Activity screen, int field, int hour, int minute) {
        // The field opens the picker. Its latest dialog is set and confirmed before returning, so
        // the field shows the time when the caller continues.
        screen.findViewById(field).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        confirm(picker);
    }

    /** Taps the dialog's OK button, whose answer the dialog posts to the main looper. */
    private static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The idle runs the posted answer, so the screen's field is updated before the caller
        // checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list position of the row with title (position 0 is the pull-to-refresh header). */
    private static int position(ListView rows, String title) throws Exception {
        // The search starts at 1 to skip the header. Each row's title is read through its
        // getActivityTitle method by reflection.
        for (int i = 1; i < rows.getCount(); i++) {
            Object row = rows.getItemAtPosition(i);
            // Null rows are skipped, so footer positions do not break the search.
            if (row != null && title.equals(row.getClass().getMethod("getActivityTitle").invoke(row))) {
                return i;
            }
        }
        throw new AssertionError(title + " not listed");
    }

    /** The stored posts of type by userId. */
    private static int posts(String type, String userId) throws Exception {
        int n = 0;
        JSONArray posts = BackendServer.store().list("posts");
        for (int i = 0; i < posts.length(); i++) {
            // A post counts only when both its type and user_id match as strings.
            n += posts.getJSONObject(i).optString("type").equals(type) && posts.getJSONObject(i).optString("user_id").equals(userId) ? 1 : 0;
        }
        return n;
    }

    /** Picks a picture from the gallery through the screen's picture button, and its preview if it shows one. */
    private static void attachPicture(Activity screen, int button) throws Exception {
        screen.findViewById(button).performClick();
        // The picture button opens a chooser dialog. Its gallery entry leads to the pick that
        // Screens.pickPicture completes.
        ShadowDialog.getLatestDialog().findViewById(R.id.get_photo_gallery).performClick();
        Screens.pickPicture(screen);
        // Some screens open a preview after the pick and some don't. next gives null when none was
        // started.
        Activity preview = next();
        if (preview != null) {
            preview.findViewById(R.id.tv_head_right).performClick();
            // The preview's confirm result is handed back with result code 1 and its result
            // intent, as the screen expects from its preview.
            shadowOf(screen).receiveResult(preview.getIntent(), 1, shadowOf(preview).getResultIntent());
        }
    }

    /** Opens the list's title popup and taps one of its choices. */
    private static void choose(Activity list, int choice) throws Exception {
        // Lists use iv_expand to open their title popup. The random shot list uses
        // iv_random_expand.
        View expand = list.findViewById(R.id.iv_expand);
        (expand != null ? expand : list.findViewById(R.id.iv_random_expand)).performClick();
        // The choice is looked up in the latest popup window, which is the one the tap just
        // opened.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
        // Choosing reloads the list, so this waits for that load.
        settle();
    }

    private static List<String> texts(Activity activity) throws Exception {
        // The screen is shown before its texts are collected.
        Screens.show(activity);
        return Screens.texts(activity);
    }

    private static JSONObject lastPost() throws Exception {
        JSONArray posts = BackendServer.store().list("posts");
        // The last entry is the most recent append, which is the post just published. An empty
        // list throws.
        return posts.getJSONObject(posts.length() - 1);
    }

    private static JSONObject lastReply() throws Exception {
        JSONArray replies = BackendServer.store().list("replies");
        // The last entry is the reply just sent, which the reply assertions rely on. An empty list
        // throws.
        return replies.getJSONObject(replies.length() - 1);
    }
}
