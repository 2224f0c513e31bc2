/*
 * Exercises the shop owner's side and the exchanges between users and shops: chat with its
 * polling, the owner's recommended dishes, branches, "my shops", the channel picker, and ordering.
 * Everything runs under Robolectric against BackendServer, whose JSON store keeps its records
 * between tests. Tests seed records straight into that store while holding its lock. Some screens
 * send requests with android-async-http, so this class has its own settle that also waits for
 * those request threads, and its click and tapRow use it. Chat screens are built under an
 * ActivityController so each test can destroy them at the end. A few private fields (the chat
 * list, the header view, the sound pool) are read by reflection to check state that no view shows.
 */
package com.lorsarix.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.lorsarix.ac.activity.my.MyShopActivity;
import com.lorsarix.ac.activity.shop.ChannelActivity;
import com.lorsarix.ac.activity.shop.CommodityActivity;
import com.lorsarix.ac.activity.shop.ShopDetailActivity;
import com.lorsarix.ac.models.networkmodels.shop.Dish;
import com.lorsarix.ac.models.networkmodels.shop.ShopListInfo;
import com.lorsarix.ac.models.networkmodels.shop.ZhangGuiTuiJianInfo;
import com.lorsarix.ac.models.networkmodels.user.ChatInfo;
import com.lorsarix.lorsarix.activity.ChatActivity;
import com.lorsarix.lorsarix.activity.MyActivity;
import com.lorsarix.lorsarix.activity.OrderActivity;
import com.lorsarix.lorsarix.activity.OrderDetailActivity;
import com.lorsarix.lorsarix.activity.OtherShopsActivity;
import com.lorsarix.lorsarix.common.Constant;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.view.ParabolaView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Chatting with a shop, the owner's recommendations, other shops and branches, my
 * shops, managing branches and recommendations, and ordering. The stand-in's store lives on
 * between tests, so each test works on its own shops or conversation.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopOwnerJobsTest {

    @Before
    public void setUp() throws Exception {
        // Same start as the directory tests. Recorded positions and the 北京 city give each test a
        // fixed position and city.
        BackendServer.start();
        Screens.resetApp();
        PreferencesHelper.setCurrentLatitude(39.9219);
        PreferencesHelper.setCurrentLongitude(116.4605);
        PreferencesHelper.setCity("北京");
    }

    // ---- chatting with a shop ----

    @Test
    public void chatWithAShopSendsTextVoiceAndAPictureAndFetchesItsReplies() throws Exception {
        Screens.login("13800000001", "abc123");
        Activity detail = shop("2");
        assertTrue(detail.findViewById(R.id.iv_shop_chat).isClickable()); // the shop has an owner to answer
        click(detail, R.id.iv_shop_chat);
        // nextStarted only yields the intent. chat builds ChatActivity from that intent under a
        // controller, which the test later destroys to end the screen.
        ActivityController<ChatActivity> controller = chat(Screens.nextStarted());
        ChatActivity chat = controller.get();
        assertTrue(Screens.texts(chat).contains("老北京涮肉"));

        Screens.type(chat, R.id.liaotian_et, "今晚六点有包间吗");
        // A successful send clears the input. The stored message names user 1 as userid and shop 2
        // as targetid.
        click(chat, R.id.liaotian_fasong);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) chat.findViewById(R.id.liaotian_et)).getText().toString());
        JSONObject text = last("shop_messages");
        assertEquals("1", text.getString("userid")); // the logged-in user
        assertEquals("2", text.getString("targetid"));
        assertEquals("今晚六点有包间吗", text.getString("content"));

        // hold to talk: the recorder writes voice.aac, released after more than a second
        click(chat, R.id.liaotian_yuyin);
        // The voice button swaps the text input for the hold-to-talk view.
        View talk = chat.findViewById(R.id.anzhushuohua);
        assertEquals(View.VISIBLE, talk.getVisibility());
        touch(talk, MotionEvent.ACTION_DOWN);
        // The clip file is written by hand between the down and up events. The 1300 ms sleep makes
        // the hold last more than a second of real time.
        write(new File(Constant.SDCARD, "voice.aac"), "AAC clip");
        Thread.sleep(1300);
        touch(talk, MotionEvent.ACTION_UP);
        settle();
        JSONObject voice = last("shop_messages");
        // Voice messages are subtype 3. miao holds the length in seconds, and content is a store
        // file key whose bytes equal what was written.
        assertEquals("3", voice.getString("subtype"));
        assertTrue(voice.getInt("miao") >= 1);
        assertEquals("AAC clip", new String(BackendServer.store().file(voice.getString("content")), "UTF-8"));

        // a picture from the gallery
        click(chat, R.id.liaotian_tp);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_from_album).performClick();
        Screens.pickPicture(chat);
        settle();
        JSONObject picture = last("shop_messages");
        // Picture messages are subtype 2, and their content ends with the uploaded file name.
        assertEquals("2", picture.getString("subtype"));
        assertTrue(picture.getString("content").endsWith("tp.jpg"));

        // the owner answers; the screen fetches it within the next five seconds
        reply("1", "2", "有的，给您留一间");
        List<ChatInfo> rows = rows(chat);
        // Waits up to 40 × 200 ms = 8 s, settling each round, until a fourth row arrives. The
        // screen fetches new messages on its own, and rows is the same list object it appends to.
        for (int i = 0; i < 40 && rows.size() < 4; i++) {
            Thread.sleep(200);
            settle();
        }
        assertEquals(4, rows.size());
        // Style 2 marks the row as coming from the shop; the user's own rows have style 1.
        assertEquals("2", rows.get(3).getStyle());
        assertEquals("有的，给您留一间", rows.get(3).getContent());
        // Destroying the controller ends the screen and its polling before the chat is opened
        // again.
        controller.pause().stop().destroy();

        // opened again: the history in order, the voice clip played from the files host
        ActivityController<ChatActivity> again = chat(chatIntent("2", "老北京涮肉"));
        List<ChatInfo> history = rows(again.get());
        // History comes back in time order: text (1), voice (3), picture (2), reply (1). The first
        // three are the user's (style 1) and the last is the shop's (style 2).
        assertEquals(List.of("1", "3", "2", "1"), subtypes(history));
        assertEquals(List.of("1", "1", "1", "2"), styles(history));
        View voiceRow = ((ListView) again.get().findViewById(R.id.liaotian_listview)).getAdapter()
                .getView(2, null, null).findViewById(R.id.ll_me_yuyin); // position 0 is the "more" header
        voiceRow.performClick();
        String url = history.get(1).getContent();
        // The clip is saved under SDCARD with the last path segment of its URL. The loop waits up
        // to 40 × 100 ms for it to appear.
        File played = new File(Constant.SDCARD, url.substring(url.lastIndexOf('/') + 1));
        for (int i = 0; i < 40 && !played.exists(); i++) {
            Thread.sleep(100);
        }
        assertTrue(played.exists());
        again.pause().stop().destroy();
    }

    @Test
    public void chatHistoryPagesOlderMessagesAndRefusedSendsSayFailed() throws Exception {
        Screens.login("13800000002", "abc123");
        // Twelve shop messages to user 2 from shop 6. The first load shows only the latest 10,
        // which are 消息3 through 消息12.
        for (int i = 1; i <= 12; i++) {
            reply("2", "6", "消息" + i);
        }
        ActivityController<ChatActivity> controller = chat(chatIntent("6", "丝域美发"));
        ChatActivity chat = controller.get();
        List<ChatInfo> rows = rows(chat);
        assertEquals(10, rows.size());
        assertEquals("消息3", rows.get(0).getContent());
        assertEquals("消息12", rows.get(9).getContent());
        // hanView is the header holding the "more" button. Tapping that button loads the two older
        // messages in front, so 消息1 becomes row 0.
        View more = (View) field(chat, "hanView");
        assertEquals(View.VISIBLE, more.getVisibility());
        more.findViewById(R.id.handview_gengduo).performClick();
        settle();
        assertEquals(12, rows.size());
        assertEquals("消息1", rows.get(0).getContent());

        int stored = BackendServer.store().list("shop_messages").length();
        // With nothing typed, nothing is sent; the store's message count is unchanged.
        click(chat, R.id.liaotian_fasong); // nothing typed
        assertEquals(stored, BackendServer.store().list("shop_messages").length());
        controller.pause().stop().destroy();

        // Shop 999 does not exist. The send is refused, the screen says it failed, and nothing is
        // stored.
        ActivityController<ChatActivity> gone = chat(chatIntent("999", "已关闭的店"));
        Screens.type(gone.get(), R.id.liaotian_et, "还营业吗");
        click(gone.get(), R.id.liaotian_fasong);
        assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
        assertEquals(stored, BackendServer.store().list("shop_messages").length());
        gone.pause().stop().destroy();
    }

    // ---- the owner's recommendations ----

    @Test
    public void theOwnersRecommendationsAndOneOfThem() throws Exception {
        Activity detail = shop("2");
        // The detail screen lists the owner's recommended dishes as one line, in their stored
        // order.
        assertTrue(Screens.texts(detail).contains("手切鲜羊肉、芝麻烧饼、羊杂汤"));
        click(detail, R.id.rl_shop_owner_recommend);
        Activity list = Screens.next();
        settle();
        ListView rows = (ListView) list.findViewById(R.id.listView1);
        assertEquals(List.of("手切鲜羊肉", "芝麻烧饼", "羊杂汤"), dishNames(rows.getAdapter()));
        // The first data row sits after any headers. Tapping it opens that dish's screen with its
        // name and description.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        Activity dish = Screens.next();
        settle();
        assertEquals("手切鲜羊肉", text(dish, R.id.tv_center));
        assertEquals("内蒙古羔羊，现切现涮", text(dish, R.id.tv_desc));
    }

    // ---- other shops ----

    @Test
    public void otherShopsListTheBranchesAndTheAlsoViewedPageByPage() throws Exception {
        // gz0 is a listed main shop (flag 1). gz0a and gz0b point to it through parent and keep
        // the flag 0 that shopRecord gives them.
        store(shopRecord("gz0", "车之家", "洗车", 0).put("flag", "1"));
        store(shopRecord("gz0a", "车之家(天河店)", "洗车", 0).put("parent", "gz0"));
        store(shopRecord("gz0b", "车之家(番禺店)", "洗车", 0).put("parent", "gz0"));
        // Sixteen more listed shops. i = 1 and 2 share gz0's subtype 洗车, and the rest are 汽车维修.
        // Each one lies further south as i grows.
        for (int i = 1; i <= 16; i++) {
            store(shopRecord("gz" + i, "汽车行" + i, i <= 2 ? "洗车" : "汽车维修", i).put("flag", "1"));
        }
        Activity detail = shop("gz0");
        // The detail screen counts the two shops whose parent is gz0.
        assertTrue(Screens.texts(detail).contains("其他2家分店"));

        click(detail, R.id.rl_shop_other_shop);
        OtherShopsActivity branches = (OtherShopsActivity) Screens.next();
        settle();
        assertEquals(List.of("车之家(天河店)", "车之家(番禺店)"), shopNames(branches));
        // The branch list's loading dialog is closed once the rows have arrived.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A refresh replaces the rows instead of appending them, so the same two branches remain.
        branches.onRefresh();
        settle();
        assertEquals(List.of("车之家(天河店)", "车之家(番禺店)"), shopNames(branches));
        tapRow((ListView) branches.findViewById(R.id.listView1), 1);
        Activity branch = Screens.next();
        assertEquals("gz0b", branch.getIntent().getStringExtra("shopid"));
        assertTrue(Screens.texts(branch).contains("车之家(番禺店)"));

        // The also-viewed list shows 15 per page. 汽车行1 and 汽车行2 share gz0's subtype and lead the
        // list, followed by 汽车行3, the nearest of the others. The 16th shop arrives with
        // onLoadMore.
        click(detail, R.id.about_shop_layout);
        OtherShopsActivity viewed = (OtherShopsActivity) Screens.next();
        settle();
        List<String> names = shopNames(viewed);
        assertEquals(15, names.size());
        assertEquals(List.of("汽车行1", "汽车行2", "汽车行3"), names.subList(0, 3)); // the same subtype first
        viewed.onLoadMore();
        settle();
        assertEquals(16, shopNames(viewed).size());
        assertEquals("汽车行16", shopNames(viewed).get(15));
    }

    // ---- my shops ----

    @Test
    public void myShopsListOpenAndPendingShopsAndOpenTheOpenOne() throws Exception {
        // A second shop for user 2 with flag 0, so it is still awaiting review.
        store(shopRecord("ls1", "李四洗衣店", "洗衣", 0).put("uid", "2").put("city", "北京"));
        Screens.login("13800000002", "abc123");
        Activity my = Screens.open(MyActivity.class, new Intent());
        click(my, R.id.rl_merchant);
        Activity mine = Screens.next();
        ListView list = (ListView) mine.findViewById(R.id.clv_my_shop);
        // Both of user 2's shops are listed, the listed one first.
        assertEquals(List.of("老北京涮肉", "李四洗衣店"), shopNames(mine));
        int header = list.getHeaderViewsCount();
        // The awaiting-review mark iv_shenhe is hidden on the listed shop and shown on the pending
        // one.
        assertEquals(View.GONE, list.getAdapter().getView(header, null, list).findViewById(R.id.iv_shenhe).getVisibility());
        assertEquals(View.VISIBLE, list.getAdapter().getView(header + 1, null, list).findViewById(R.id.iv_shenhe).getVisibility());

        // Tapping the pending shop starts nothing; only the listed shop opens its detail screen.
        tapRow(list, 1); // awaiting review: not opened
        assertNull(Screens.nextStarted());
        tapRow(list, 0);
        Activity open = Screens.next();
        assertEquals(ShopDetailActivity.class, open.getClass());
        assertTrue(Screens.texts(open).contains("老北京涮肉"));
    }

    // ---- managing branches and recommendations ----

    @Test
    public void theOwnerAddsAndModifiesBranchesWithTheirRecommendations() throws Exception {
        Screens.login("13800000001", "abc123");
        Activity form = Screens.open(CommodityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommodityActivity.class).putExtra("type", "美食"));
        Screens.type(form, R.id.fendian_commodity_name_editText, "朝阳烤鸭");
        click(form, R.id.fendian_commodity_channel_textView);
        Activity channel = Screens.next();
        // The form's type extra makes the picker open on 美食, so only the second level is tapped.
        tapRow((ListView) channel.findViewById(R.id.listView2), 11); // 美食 / 北京菜
        click(channel, R.id.tv_head_right);
        Screens.returnResult(channel, form);
        click(form, R.id.commodity_fendian);
        Activity annex = Screens.next();
        settle();
        // The branch list receives the main shop's id in its intent and starts with no branches.
        String main = annex.getIntent().getStringExtra("shopid");
        assertEquals(0, ((ListView) annex.findViewById(R.id.shopannex_listview)).getAdapter().getCount());

        click(annex, R.id.tv_head_right);
        Activity add = Screens.next();
        // The add-branch form shows the main shop's name and subtype already filled in.
        assertTrue(Screens.texts(add).containsAll(List.of("添加分店", "朝阳烤鸭", "北京菜")));
        // The address comes back from the map screen through its result.
        click(add, R.id.fendian_imageviewaddress);
        Activity map = Screens.next();
        Screens.type(map, R.id.et_map_address, "北京市朝阳区望京街9号");
        click(map, R.id.tv_head_right);
        Screens.returnResult(map, add);
        Screens.type(add, R.id.fendian_commodity_mobile_editText, "13900000011");
        // A branch may not carry the main shop's name, so the send is refused until the name is
        // changed.
        click(add, R.id.tv_head_right);
        assertEquals("分店名称与主店名称不能一致", ShadowToast.getTextOfLatestToast());
        Screens.type(add, R.id.fendian_commodity_name_editText, "朝阳烤鸭(望京店)");

        // a recommended dish with its photo, before the branch is sent
        click(add, R.id.fendian_commodity_add);
        Activity dish = Screens.next();
        assertTrue(Screens.texts(dish).contains("掌柜推荐添加"));
        Screens.type(dish, R.id.editText_name, "烤鸭");
        Screens.type(dish, R.id.editText_price, "88");
        Screens.type(dish, R.id.editText_detail, "果木挂炉");
        // Attaches a picture to the dish, so the stored menu record gets an image.
        crop(dish);
        click(dish, R.id.tv_head_right);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        Screens.returnResult(dish, add);
        // The dish is listed on the form before the branch itself has been sent.
        assertEquals(List.of("烤鸭"), recommendationNames(add));

        // Sending the branch shows a dialog. Its button finishes the form, and the result makes
        // the branch list reload.
        click(add, R.id.tv_head_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogbt).performClick();
        Screens.returnResult(add, annex);
        settle();
        JSONObject branch = find("shops", "name", "朝阳烤鸭(望京店)");
        // The branch points to the main shop, belongs to user 1, and keeps the picked type and
        // subtype. Its dish was stored under the branch's new shopid.
        assertEquals(main, branch.getString("parent"));
        assertEquals("1", branch.getString("uid"));
        assertEquals("美食", branch.getString("type"));
        assertEquals("北京菜", branch.getString("subtype"));
        assertEquals("北京市朝阳区望京街9号", branch.getString("address"));
        assertEquals("88", find("shop_menus", "shopid", branch.getString("shopid")).getString("moneys"));
        assertTrue(find("shop_menus", "shopid", branch.getString("shopid")).getString("image").endsWith(".jpg"));
        ListView branches = (ListView) annex.findViewById(R.id.shopannex_listview);
        assertEquals(1, branches.getAdapter().getCount());

        // the branch modified, and its dishes: adding one, then changing its price
        tapRow(branches, 0);
        Activity modify = Screens.next();
        // The modify form loads the branch's stored fields and its one dish.
        assertTrue(Screens.texts(modify).containsAll(List.of("修改分店", "北京市朝阳区望京街9号")));
        assertEquals(List.of("烤鸭"), recommendationNames(modify));
        click(modify, R.id.fendian_commodity_add);
        Activity more = Screens.next();
        assertTrue(Screens.texts(more).contains("掌柜推荐添加"));
        // An empty dish name is refused.
        click(more, R.id.tv_head_right);
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        Screens.type(more, R.id.editText_name, "鸭架汤");
        Screens.type(more, R.id.editText_price, "10");
        click(more, R.id.tv_head_right);
        Screens.returnResult(more, modify);
        assertEquals(List.of("烤鸭", "鸭架汤"), recommendationNames(modify));
        // Each row's price is changed to 12, one row at a time, with the result returned after
        // each change.
        for (int row = 0; row < 2; row++) {
            tapRow((ListView) modify.findViewById(R.id.fendian_listView_commodity), row);
            Activity change = Screens.next();
            assertTrue(Screens.texts(change).contains("掌柜推荐修改"));
            Screens.type(change, R.id.editText_price, "12");
            click(change, R.id.tv_head_right);
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
            Screens.returnResult(change, modify);
        }
        assertEquals("12|12", find("shop_menus", "name", "烤鸭").getString("moneys") + "|" + find("shop_menus", "name", "鸭架汤").getString("moneys"));

        Screens.type(modify, R.id.fendian_commodity_near_editText, "望京地铁站A口");
        click(modify, R.id.tv_head_right);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        Screens.returnResult(modify, annex);
        assertEquals("望京地铁站A口", find("shops", "shopid", branch.getString("shopid")).getString("near"));
        // The shopid found by name is unchanged, so modifying updated the branch rather than
        // adding a new shop.
        assertEquals(branch.getString("shopid"), find("shops", "name", "朝阳烤鸭(望京店)").getString("shopid"));
    }

    @Test
    public void theChannelPickerOpensAtTheFormsCategoryAndRestartsItsSecondLevel() throws Exception {
        Activity channel = Screens.open(ChannelActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChannelActivity.class).putExtra("type", "家政服务"));
        ListView second = (ListView) channel.findViewById(R.id.listView2);
        // The type extra opens the picker on 家政服务, whose second level has 小区 at position 1.
        assertEquals("小区", second.getAdapter().getItem(1)); // 家政服务's second level
        tapRow(second, 7); // 居家维修
        // Changing the first level resets the second to 全部. The earlier 居家维修 pick is dropped and
        // the result carries 全部.
        tapRow((ListView) channel.findViewById(R.id.listView1), 4); // 教育培训: six entries
        click(channel, R.id.tv_head_right);
        Intent result = shadowOf(channel).getResultIntent();
        // The picker answers with result code 10 and the type and typeSong extras.
        assertEquals(10, shadowOf(channel).getResultCode());
        assertEquals("教育培训", result.getStringExtra("type"));
        assertEquals("全部", result.getStringExtra("typeSong"));
    }

    // ---- ordering ----

    @Test
    public void orderingDishesWithQuantitiesSendsTheOrder() throws Exception {
        Screens.login("13800000001", "abc123");
        Activity detail = shop("2");
        click(detail, R.id.btn_shop_order);
        OrderActivity order = (OrderActivity) Screens.next();
        settle();
        Screens.show(order);
        // Shop 2's menu has three dishes.
        assertEquals(3, ((ListView) order.findViewById(R.id.listView1)).getAdapter().getCount());
        // With nothing picked, the order button only shows a prompt dialog.
        click(order, R.id.order_layout); // nothing picked yet
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog()).contains("请点单..."));
        ShadowDialog.getLatestDialog().dismiss();

        // Picking a dish starts the ParabolaView animation and plays R.raw.change on the screen's
        // SoundPool, which is read through the spool field.
        pick(order, "手切鲜羊肉");
        assertTrue(((ParabolaView) order.findViewById(R.id.surfaceView)).isShowMovie());
        assertTrue(shadowOf((SoundPool) field(order, "spool")).wasResourcePlayed(R.raw.change));
        pick(order, "芝麻烧饼");
        assertEquals("2", text(order, R.id.tv_totalnum));
        // Two dishes at one each: 手切鲜羊肉 48 plus 芝麻烧饼 3 gives 51.
        assertEquals("51￥", text(order, R.id.textView_dish));

        click(order, R.id.order_layout);
        Activity submit = Screens.next();
        assertEquals("合计:￥51", text(submit, R.id.tv_total));
        ListView dishes = (ListView) submit.findViewById(R.id.listView1);
        View bread = dishes.getChildAt(1); // 菜品 before 主食
        assertEquals("芝麻烧饼", ((TextView) bread.findViewById(R.id.tv_dish_name)).getText().toString());
        // One more 芝麻烧饼 gives 48 + 2 × 3 = 54, and the per-person figure is also 54.
        bread.findViewById(R.id.imageview_add).performClick();
        Screens.settle();
        assertEquals("合计:￥54", text(submit, R.id.tv_total));
        assertEquals("人均:￥54", text(submit, R.id.tv_perprice));

        click(submit, R.id.relativeLayout_order);
        Activity confirm = Screens.next();
        assertEquals("合计：￥54", text(confirm, R.id.textView_total));
        // Confirming stores the order and finishes the screen. The second dish line keeps buy_num
        // 2.
        click(confirm, R.id.button_confirm);
        assertEquals("你的点单信息已发送，请及时与商户联系。", ShadowToast.getTextOfLatestToast());
        assertTrue(confirm.isFinishing());
        JSONObject stored = last("shop_orders");
        assertEquals("1", stored.getString("userid"));
        assertEquals("2", stored.getString("shopid"));
        assertEquals("54", stored.getString("money"));
        assertEquals("2", stored.getJSONArray("content").getJSONObject(1).getString("buy_num"));

        // the most ordered dish leads the ranking now
        OrderActivity again = (OrderActivity) Screens.open(OrderActivity.class, order.getIntent());
        settle();
        ListView ranking = (ListView) again.findViewById(R.id.listView1);
        // Row 0 of the ranking is now the dish that was bought twice.
        assertEquals("芝麻烧饼", ((TextView) ranking.getAdapter().getView(0, null, ranking)
                .findViewById(R.id.orderranking_tv_name)).getText().toString());
    }

    @Test
    public void anOrderTheServerRefusesAsksToTryAgain() throws Exception {
        // The confirm screen is fed a hand-built dish list as a Serializable extra, without
        // logging in. The server refuses the order, so the screen stays open and no order is
        // stored.
        List<Dish> dishes = new ArrayList<Dish>();
        Dish dish = new Dish();
        dish.setId("1");
        dish.setTitle("手切鲜羊肉");
        dish.setMoneys("48");
        dishes.add(dish);
        Activity confirm = Screens.open(OrderDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderDetailActivity.class).putExtra("list", (Serializable) dishes).putExtra("num", 1)
                .putExtra("shopid", "2").putExtra("type", "美食")); // nobody logged in
        int stored = BackendServer.store().list("shop_orders").length();
        click(confirm, R.id.button_confirm);
        assertEquals("获取失败，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isFinishing());
        assertEquals(stored, BackendServer.store().list("shop_orders").length());
    }

    // ---- helpers ----

    /** Opens a shop's screen as the directory does. */
    private static Activity shop(String shopid) throws Exception {
        // The same extras the directory passes: the shop id and the 美食 type.
        return Screens.open(ShopDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class)
                .putExtra("shopid", shopid).putExtra("type", "美食"));
    }

    private static Intent chatIntent(String shopid, String name) {
        // Extras for ChatActivity: the shop id under "id", style 2, and the name shown as the
        // title.
        return new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("id", shopid)
                .putExtra("style", "2").putExtra("name", name);
    }

    /** The chat screen, kept under a controller: its polling thread ends when it is destroyed. */
    private static ActivityController<ChatActivity> chat(Intent intent) throws Exception {
        // setup creates, starts and resumes the screen. settle lets the first fetch finish, and
        // Screens.show lays the screen out so views can be read.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        settle();
        Screens.show(controller.get());
        return controller;
    }

    /** A message of the shop to the user, as the owner's side stores it. */
    private static void reply(String userid, String shopid, String content) throws Exception {
        // Messages are appended under the store's lock. The id is one past the current count, read
        // while the lock is held; sender 2 marks the message as the shop's.
        JSONArray messages = BackendServer.store().list("shop_messages");
        synchronized (BackendServer.store()) {
            messages.put(new JSONObject().put("id", messages.length() + 1).put("userid", userid).put("targetid", shopid)
                    .put("style", "2").put("sender", "2").put("subtype", "1").put("content", content).put("miao", "")
                    .put("time", "2014-06-01 18:00").put("read", "0"));
        }
    }

    @SuppressWarnings("unchecked")
    private static List<ChatInfo> rows(Activity chat) throws Exception {
        // Returns whatever the private list field holds at call time. Callers that keep this
        // reference see later additions only while the screen adds to that same list.
        Field list = ChatActivity.class.getDeclaredField("list");
        list.setAccessible(true);
        return (List<ChatInfo>) list.get(chat);
    }

    private static List<String> subtypes(List<ChatInfo> rows) {
        List<String> out = new ArrayList<String>();
        for (ChatInfo row : rows) {
            out.add(row.getSubtype());
        }
        return out;
    }

    private static List<String> styles(List<ChatInfo> rows) {
        List<String> out = new ArrayList<String>();
        for (ChatInfo row : rows) {
            out.add(row.getStyle());
        }
        return out;
    }

    private static void touch(View view, int action) {
        // Down time and event time are both now, and the touch lands at 10, 10 inside the view.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    private static void write(File file, String content) throws Exception {
        // Creates the parent directories first, so the write works on a fresh SDCARD folder.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(content.getBytes("UTF-8"));
        out.close();
    }

    /**
     * Screens.settle, and also until no request of android-async-http (the client of the old web
     * API's screens) is running.
     */
    private static void settle() throws Exception {
        // Runs at most 200 rounds and stops after 3 quiet rounds in a row. A round counts as busy
        // when any live thread's stack has a frame of AsyncHttpRequest, and a busy round resets
        // the count to 0. For example, busy, quiet, quiet, quiet stops after four rounds. Each
        // round also runs Screens.settle, so callbacks posted back run too.
        for (int quiet = 0, i = 0; quiet < 3 && i < 200; i++) {
            boolean busy = false;
            for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                for (StackTraceElement frame : stack) {
                    busy |= frame.getClassName().startsWith("com.loopj.android.http.AsyncHttpRequest");
                }
            }
            Screens.settle();
            quiet = busy ? 0 : quiet + 1;
        }
    }

    private static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        settle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A shop of 广州 (汽车服务) awaiting review; the greater i, the further south. */
    private static JSONObject shopRecord(String shopid, String name, String subtype, int i) throws Exception {
        // The street number is i + 1, and the latitude is 23.13 − i/1000: i = 0 gives 23.13 and i
        // = 16 gives 23.114. Callers set flag 1 for a shop that should be listed.
        return new JSONObject().put("shopid", shopid).put("name", name).put("type", "汽车服务").put("subtype", subtype)
                .put("address", "广州市天河区天河路" + (i + 1) + "号").put("city", "广州")
                .put("lat", String.valueOf(23.13 - i / 1000.0)).put("lng", "113.33").put("percapita", "50").put("flag", "0");
    }

    private static void store(JSONObject record) {
        // Appends under the same lock reply uses.
        synchronized (BackendServer.store()) {
            BackendServer.store().list("shops").put(record);
        }
    }

    private static List<String> shopNames(Activity activity) {
        // MyShopActivity keeps its shops in clv_my_shop and the other screens in listView1. Only
        // ShopListInfo items are collected, so other adapter items are skipped.
        Adapter adapter = ((ListView) activity.findViewById(activity instanceof MyShopActivity ? R.id.clv_my_shop : R.id.listView1)).getAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof ShopListInfo) {
                names.add(((ShopListInfo) adapter.getItem(i)).getName());
            }
        }
        return names;
    }

    private static List<String> dishNames(Adapter adapter) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only ZhangGuiTuiJianInfo items are counted as dishes.
            if (adapter.getItem(i) instanceof ZhangGuiTuiJianInfo) {
                names.add(((ZhangGuiTuiJianInfo) adapter.getItem(i)).getName());
            }
        }
        return names;
    }

    private static List<String> recommendationNames(Activity form) {
        // Names are read from freshly built row views, so the list needs no layout; a missing
        // adapter gives an empty list.
        ListView list = (ListView) form.findViewById(R.id.fendian_listView_commodity);
        List<String> names = new ArrayList<String>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.add_shop_name)).getText().toString());
        }
        return names;
    }

    /** Picks a dish of the menu by its toggle, as a tap does. */
    private static void pick(Activity order, String title) throws Exception {
        // Only laid-out children are searched, which is why the order screen is shown first. It
        // throws AssertionError when no row has that title.
        ListView list = (ListView) order.findViewById(R.id.listView1);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.orderranking_tv_name)).getText().toString())) {
                row.findViewById(R.id.toggle_button).performClick();
                Screens.settle();
                return;
            }
        }
        throw new AssertionError("no dish " + title);
    }

    /** Picks a picture from the gallery and answers the crop the screen asks for next. */
    private static void crop(Activity screen) throws Exception {
        // Answers the gallery pick with a media URI, then answers the crop request the screen
        // starts next with a filled 40×40 bitmap under "data". The order of the two answers
        // matters.
        screen.findViewById(R.id.relativeLayout1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_from_album).performClick();
        Intent pick = Screens.nextStarted();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://media/external/images/media/1")));
        Intent crop = Screens.nextStarted();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffcc6633);
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
    }

    private static void tapRow(ListView list, int row) throws Exception {
        // Passes a real row view built by getView, and counts header rows into the position just
        // as the directory tests do.
        list.performItemClick(list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list),
                list.getHeaderViewsCount() + row, 0);
        settle();
    }

    private static Object field(Object owner, String name) throws Exception {
        // Looks only at fields declared on the object's own class, not on its superclasses. A
        // missing name throws NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The newest stored record of a kind whose field equals value. */
    private static JSONObject find(String kind, String field, String value) {
        // Walks from the end and returns the newest match, or null when nothing matches.
        JSONArray list = BackendServer.store().list(kind);
        for (int i = list.length() - 1; i >= 0; i--) {
            if (value.equals(list.optJSONObject(i).optString(field))) {
                return list.optJSONObject(i);
            }
        }
        return null;
    }

    /** The last stored record of a kind. */
    private static JSONObject last(String kind) {
        JSONArray list = BackendServer.store().list(kind);
        // Returns the record stored last. On an empty list the index is -1 and optJSONObject
        // returns null.
        return list.optJSONObject(list.length() - 1);
    }
}
