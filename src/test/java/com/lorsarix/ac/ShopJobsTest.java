/*
 * Drives the shop screens under Robolectric against BackendServer, whose JSON store keeps its
 * records from one test to the next, and checks both what the screens show (lists, toasts,
 * dialogs) and what they wrote into that store. setUp starts the server, resets the app and sets a
 * fixed position and city, so distance filters and nearest-first lists have a known order.
 * Interactions go through small helpers: click and tapRow perform the UI action and then call
 * Screens.settle, so background work finishes before any assertion. Screens.next returns the
 * activity just started, and Screens.returnResult delivers a child screen's result to its caller.
 * Store lookups (all, find, collected) read records newest first, so a test sees its own records
 * ahead of older ones.
 */
package com.lorsarix.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import backend.BackendServer;

import cn.sharesdk.framework.ShareSDK;

import com.lorsarix.ac.activity.shop.AddPicturesActivity;
import com.lorsarix.ac.activity.shop.CheckAndMessageActivity;
import com.lorsarix.ac.activity.shop.CommentActivity;
import com.lorsarix.ac.activity.shop.CommodityActivity;
import com.lorsarix.ac.activity.shop.EditPhotoInfoActivity;
import com.lorsarix.ac.activity.shop.MerchantActivity;
import com.lorsarix.ac.activity.shop.ReportActivity;
import com.lorsarix.ac.activity.shop.ShopDetailActivity;
import com.lorsarix.ac.activity.shop.ShopMapActivity;
import com.lorsarix.ac.activity.shop.ShopSearchActivity;
import com.lorsarix.ac.model.database.PersistentSynUtils;
import com.lorsarix.ac.models.networkmodels.shop.ShopComment;
import com.lorsarix.ac.models.networkmodels.shop.ShopListInfo;
import com.lorsarix.lorsarix.activity.BigPhotosActivity;
import com.lorsarix.lorsarix.activity.LoginActivity;
import com.lorsarix.lorsarix.activity.MapRouteActivity;
import com.lorsarix.lorsarix.activity.MoreTypeActivity;
import com.lorsarix.lorsarix.activity.RenLingActivity;
import com.lorsarix.lorsarix.activity.ShopCommentActivity;
import com.lorsarix.lorsarix.activity.ShopErrorActivity;
import com.lorsarix.lorsarix.activity.ShopPhotosActivity;
import com.lorsarix.lorsarix.activity.ShopShareActivity;
import com.lorsarix.lorsarix.utils.PreferencesHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The shop directory (filters, paging, search, map, publishing) and a shop's screens
 * (details, favourite, calls, route, share, claim, photos, reviews, check-ins, report,
 * correction). Each test works on its own seeded shop, as the stand-in's store lives on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopJobsTest {

    /**
     * Each test starts with the server running, a freshly reset app, and the same coordinates and
     * city. The directory's distance filter and city-limited lists read these values.
     */
    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        Screens.resetApp();
        // community 1's position and city, as the location stand-in would leave them
        PreferencesHelper.setCurrentLatitude(39.9219);
        PreferencesHelper.setCurrentLongitude(116.4605);
        PreferencesHelper.setCity("北京");
        PreferencesHelper.setCityId("110100");
    }

    /**
     * ShareSDK.setShareSuccess is static state that the share test switches on. Switching it off
     * after every test keeps later share flows from seeing a success they did not cause.
     */
    @After
    public void tearDown() {
        ShareSDK.setShareSuccess(false);
    }

    // ---- the directory ----

    @Test
    public void directoryFiltersByCategoryDistanceAndSort() throws Exception {
        // the home grid's 家政 entry
        Activity merchant = merchant(new Intent().putExtra("firstSelectItem", 3));
        // firstSelectItem 3 opens the directory on 家政. Its two shops come in the order the first
        // page returns them, which this assertion fixes before any filter is applied.
        assertTrue(Screens.texts(merchant).contains("家政"));
        assertEquals(List.of("洁净家政", "万家维修"), names(merchant, R.id.shop_list_view));

        // rl_all_city opens the distance popup. After the radius is picked, only the nearer of the
        // two shops is still inside it, so the list shrinks to one entry.
        click(merchant, R.id.rl_all_city);
        popup().findViewById(R.id.imageButton3).performClick(); // 2KM
        Screens.settle();
        assertEquals(List.of("洁净家政"), names(merchant, R.id.shop_list_view));

        // The category popup has two levels: listView picks the top category and listView2 its
        // sub-category. The list is reloaded only once the second tap has settled.
        click(merchant, R.id.rl_all_classify);
        tapRow((ListView) popup().findViewById(R.id.listView), 1); // 美食
        tapRow((ListView) popup().findViewById(R.id.listView2), 0); // 全部
        Screens.settle();
        assertEquals(List.of("蜀香川菜馆", "老北京涮肉"), names(merchant, R.id.shop_list_view));

        // The sort popup. Row 4 orders by cost from high to low, so the two 美食 shops swap places
        // compared with the list just above.
        click(merchant, R.id.rl_least_distance);
        tapRow((ListView) popup().findViewById(R.id.popwindowpaixulistview), 4); // 费用从高到低
        Screens.settle();
        assertEquals(List.of("老北京涮肉", "蜀香川菜馆"), names(merchant, R.id.shop_list_view));
    }

    @Test
    public void directoryPagesThroughTheCity() throws Exception {
        PreferencesHelper.setCity("天津");
        // Seeds 17 shops in 天津 with flag 1. Shop i sits at latitude 39.93 + i/1000, so i=1 is at
        // 39.931 and i=17 at 39.947, all north of the current latitude 39.9219. Distance therefore
        // grows with i, and 津门小馆17 comes last.
        for (int i = 1; i <= 17; i++) {
            BackendServer.store().list("shops").put(new JSONObject().put("shopid", "tj" + i).put("name", "津门小馆" + i)
                    .put("type", "美食").put("subtype", "小吃快餐").put("city", "天津").put("lat", String.valueOf(39.93 + i / 1000.0))
                    .put("lng", "116.46").put("percapita", "30").put("flag", "1"));
        }
        Activity merchant = merchant(new Intent()); // tab 2 of the main screen: 美食 by default
        // The first load shows only 15 rows. Checking this before onLoadMore proves that paging
        // happened, rather than only checking the total.
        assertEquals(15, names(merchant, R.id.shop_list_view).size());
        ((MerchantActivity) merchant).onLoadMore();
        Screens.settle();
        List<String> all = names(merchant, R.id.shop_list_view);
        assertEquals(17, all.size());
        assertEquals("津门小馆17", all.get(16));
        // Picking a category restarts paging. The list is replaced by the first page of the new
        // query, 15 rows again, rather than having rows appended.
        click(merchant, R.id.rl_all_classify);
        tapRow((ListView) popup().findViewById(R.id.listView), 0); // 全部: page 1 of the new filter
        Screens.settle();
        assertEquals(15, names(merchant, R.id.shop_list_view).size());
    }

    @Test
    public void searchAndMapFromTheMenu() throws Exception {
        Activity merchant = merchant(new Intent());
        Activity search = menu(merchant, R.id.tv_search);
        assertEquals(ShopSearchActivity.class, search.getClass());
        // With no keyword typed, searching only shows a toast and loads nothing.
        click(search, R.id.tv_search);
        assertEquals("请输入商户名称", ShadowToast.getTextOfLatestToast());
        Screens.type(search, R.id.et_search_key_word, "川菜");
        click(search, R.id.tv_search);
        // 北京's shop only, not 上海's
        assertEquals(List.of("蜀香川菜馆"), names(search, R.id.shop_list_view));

        // The map screen shows the stored current location as its header text, so the location is
        // set before the menu opens the map.
        PreferencesHelper.setCurrentLocation("朝阳路101号");
        Activity map = menu(merchant, R.id.tv_map);
        assertEquals(ShopMapActivity.class, map.getClass());
        assertTrue(Screens.texts(map).contains("当前位置：朝阳路101号"));
        assertEquals(List.of("蜀香川菜馆"), names(map, R.id.shop_list_view)); // the directory's 美食/川菜
    }

    @Test
    public void publishingAShopNeedsLoginAndAwaitsReview() throws Exception {
        Activity merchant = merchant(new Intent());
        // Logged out, the add entry opens LoginActivity with the extra "intent" naming
        // CommodityActivity, which is the screen to go on to after login.
        Activity login = menu(merchant, R.id.tv_add);
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("CommodityActivity", login.getIntent().getStringExtra("intent"));

        // After Screens.login, the same entry opens the publishing form directly.
        Screens.login("13800000001", "abc123");
        Activity form = menu(merchant, R.id.tv_add);
        assertEquals(CommodityActivity.class, form.getClass());
        assertTrue(Screens.texts(form).contains("发布商户"));
        // Submitting the empty form is refused on the name first, before any other field is
        // checked.
        click(form, R.id.tv_head_right);
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());

        Screens.type(form, R.id.fendian_commodity_name_editText, "朝阳超市");
        // The channel picker is a separate activity. Its choice reaches the form only through
        // Screens.returnResult, so without that call the form would still have no channel.
        click(form, R.id.fendian_commodity_channel_textView);
        Activity channel = Screens.next();
        tapRow((ListView) channel.findViewById(R.id.listView1), 1); // 生活购物
        tapRow((ListView) channel.findViewById(R.id.listView2), 2); // 超市便利
        click(channel, R.id.tv_head_right);
        Screens.returnResult(channel, form);
        Screens.type(form, R.id.fendian_commodity_address_editText, "北京市朝阳区朝阳路120号");
        Screens.type(form, R.id.fendian_commodity_mobile_editText, "13900000009");
        // A complete form is posted and a confirmation dialog appears. Pressing the dialog's
        // button finishes the form.
        click(form, R.id.tv_head_right);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(done).contains("提交成功，我们会尽快审核"));
        done.findViewById(R.id.dialogbt).performClick();
        assertTrue(form.isFinishing());

        // The stored record carries the picked channel, uid 1 of the logged-in user, and flag 0.
        // The 生活购物 listing below shows that a flag 0 shop is not listed in the directory.
        JSONObject shop = find("shops", "name", "朝阳超市");
        assertEquals("生活购物", shop.getString("type"));
        assertEquals("超市便利", shop.getString("subtype"));
        assertEquals("1", shop.getString("uid"));
        assertEquals("0", shop.getString("flag"));
        Activity shopping = merchant(new Intent().putExtra("firstSelectItem", 2));
        assertFalse(names(shopping, R.id.shop_list_view).contains("朝阳超市"));
    }

    // ---- a shop ----

    @Test
    public void shopDetailsFavouriteAndItsLinks() throws Exception {
        Activity detail = openShop(new Intent(), 0); // 蜀香川菜馆, nearest 美食
        List<String> texts = Screens.texts(detail);
        assertTrue(texts.contains("蜀香川菜馆"));
        // The score text and the RatingBar both show 4.5 for this shop.
        assertTrue(texts.contains("产品：4.5"));
        assertTrue(texts.contains("点评(共2)人"));
        assertTrue(texts.contains("签到留言墙(共1人)"));
        assertTrue(texts.contains("010-65001234 13900000001")); // both numbers
        assertEquals(4.5f, ((RatingBar) detail.findViewById(R.id.rb_shop_star)).getRating(), 0.01);
        // Opening a shop writes a row for it into the local myCollectShopHistory table. The query
        // only needs such a row to exist for shop 1.
        Cursor history = PersistentSynUtils.execRawQuery("select name from myCollectShopHistory where shop_id = '1'", null);
        assertTrue(history.moveToFirst());
        history.close();

        // favourite: first the login, then on and off
        click(detail, R.id.btn_head_right);
        // Logged out, the favourite button starts the login screen instead of storing anything.
        assertEquals(LoginActivity.class, Screens.next().getClass());
        Screens.login("13800000001", "abc123");
        // Once logged in, the button toggles. The first tap stores a collections record of type 1
        // and tags the button with has_collect; the second tap removes that record.
        click(detail, R.id.btn_head_right);
        assertEquals("收藏成功,已有1人收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(collected("1", "1"));
        assertEquals(R.drawable.has_collect, detail.findViewById(R.id.btn_head_right).getTag());
        click(detail, R.id.btn_head_right);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(collected("1", "1"));

        // tel and mobile: a choice, then the call
        click(detail, R.id.rl_shop_contact);
        // The contact dialog lists the shop's numbers. linearlayout1 is the first of them, and
        // tapping it starts a tel: intent for that number.
        ShadowDialog.getLatestDialog().findViewById(R.id.linearlayout1).performClick();
        assertEquals("tel:010-65001234", Screens.nextStarted().getDataString());
        // The SMS icon uses the second, mobile number with ACTION_SENDTO and an smsto: URI.
        click(detail, R.id.iv_shop_sms);
        Intent sms = Screens.nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000001", sms.getDataString());

        // The address row opens MapRouteActivity, which routes from the user's position to the
        // shop's stored address.
        click(detail, R.id.rl_shop_address);
        Activity route = Screens.next();
        assertEquals(MapRouteActivity.class, route.getClass());
        assertTrue(Screens.texts(route).contains("起点：我的位置\n终点：北京市朝阳区朝阳路105号"));

        click(detail, R.id.tv_shop_detail_share);
        Activity share = Screens.next();
        assertEquals(ShopShareActivity.class, share.getClass());
        // The share text starts with the name, the address and the shop's page link, in that
        // order.
        assertTrue(((EditText) share.findViewById(R.id.editTextfengxiangde)).getText().toString()
                .startsWith("蜀香川菜馆\n北京市朝阳区朝阳路105号http://m.shop-portal.example/beijing/shop/desc-1.html"));
        // With ShareSDK reporting success, sharing by SMS finishes the share screen. tearDown
        // switches the flag back off.
        ShareSDK.setShareSuccess(true);
        click(share, R.id.imageView_duanxin);
        assertTrue(share.isFinishing());

        // The claim entry opens RenLingActivity. Its second text carries the message about
        // customer service getting in touch.
        click(detail, R.id.renling_layout);
        Activity claim = Screens.next();
        assertEquals(RenLingActivity.class, claim.getClass());
        assertTrue(Screens.texts(claim).get(1).contains("我们的客服会尽快联系你完成店铺认领"));
    }

    @Test
    public void serverErrorsAreShownAndCloseTheLoadingDialog() throws Exception {
        // Shop 999 is not in the store, so the server answers with an error and the detail screen
        // shows that message as a toast.
        Screens.open(ShopDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ShopDetailActivity.class).putExtra("shopid", "999").putExtra("type", "美食"));
        assertEquals("商户不存在", ShadowToast.getTextOfLatestToast());

        Screens.login("13800000001", "abc123");
        // The comment screen posts to the same missing shop. On the error it shows the message,
        // hides its loading dialog, and stays open.
        Activity comment = Screens.open(CommentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CommentActivity.class).putExtra("shopid", "999").putExtra("type", ""));
        Screens.type(comment, R.id.editText1, "好");
        click(comment, R.id.tv_head_right);
        assertEquals("商户不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(comment.isFinishing());
    }

    // ---- photos ----

    @Test
    public void addingPhotosWithNamePriceAndKindFillsTheAlbum() throws Exception {
        // Skipped where BitmapFactory cannot read files, since the picked picture has to decode
        // for the add screen to use it.
        assumeTrue(decodesFiles());
        Screens.login("13800000002", "abc123");
        Activity detail = openShop(new Intent().putExtra("firstSelectItem", 3), 1); // 万家维修
        click(detail, R.id.iv_shop_pic);
        Activity album = Screens.next();
        assertEquals(ShopPhotosActivity.class, album.getClass());
        // tv_1 counts the shop's pictures in the first category and starts at 0 for this shop.
        assertEquals("0", text(album, R.id.tv_1));

        click(album, R.id.tv_head_right); // 添图
        // Chooses the gallery. Screens.pickPicture answers the pick, and the album hands the
        // picture to AddPicturesActivity without starting anything else.
        ShadowDialog.getLatestDialog().findViewById(R.id.get_photo_gallery).performClick();
        Screens.pickPicture(album);
        Activity add = Screens.next();
        assertEquals(AddPicturesActivity.class, add.getClass());
        assertNull("the gallery pick opens only the add screen", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        android.widget.GridView grid = (android.widget.GridView) add.findViewById(R.id.gridView1);
        // With one picture, position 1 is the add tile. A second pick gives three tiles: two
        // pictures plus the add tile.
        grid.performItemClick(null, 1, 0); // the add tile
        ShadowDialog.getLatestDialog().findViewById(R.id.get_photo_gallery).performClick();
        Screens.pickPicture(add);
        Screens.settle();
        assertEquals(3, grid.getAdapter().getCount());

        // Tile 0 opens EditPhotoInfoActivity for the first picture.
        grid.performItemClick(null, 0, 0);
        Activity edit = Screens.next();
        assertEquals(EditPhotoInfoActivity.class, edit.getClass());
        // Names are limited to 6 characters. The 8-character name is refused with a toast and the
        // dialog stays open, so the shorter name is typed into the same dialog.
        edit.findViewById(R.id.name_layout).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.editText1)).setText("上门维修服务中心");
        name.findViewById(R.id.tv_head_right).performClick();
        assertEquals("最多输入6个字符", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.editText1)).setText("上门维修");
        name.findViewById(R.id.tv_head_right).performClick();
        ((RadioGroup) edit.findViewById(R.id.radiogroup)).check(R.id.radio_type_name);
        edit.findViewById(R.id.price_layout).performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        ((EditText) price.findViewById(R.id.editText1)).setText("05");
        price.findViewById(R.id.button_confirm).performClick();
        assertEquals("请输入正确的价格", ShadowToast.getTextOfLatestToast());
        ((EditText) price.findViewById(R.id.editText1)).setText("50");
        price.findViewById(R.id.button_confirm).performClick();
        click(edit, R.id.button_confirm);
        // The edited name, price and kind reach the add screen only through this result.
        Screens.returnResult(edit, add);

        click(add, R.id.tv_head_right); // 提交
        assertEquals("添图成功", ShadowToast.getTextOfLatestToast());
        // Two records are stored for shop 5, one per picture. Newest first, index 1 is the first
        // picture sent: the edited one, with uid 2 of the logged-in user. The other picture has an
        // empty type.
        List<JSONObject> photos = all("shop_photos", "shopid", "5");
        assertEquals(2, photos.size());
        JSONObject first = photos.get(1); // newest first
        assertEquals("上门维修|50|0|2", first.getString("title") + "|" + first.getString("moneys") + "|"
                + first.getString("type") + "|" + first.getString("uid"));
        assertEquals("", photos.get(0).getString("type"));

        // Reopening the album with its original intent loads the counts again. The first category
        // now counts one picture, and 全部 counts both.
        Activity again = Screens.open(ShopPhotosActivity.class, album.getIntent());
        assertEquals("1", text(again, R.id.tv_1));
        click(again, R.id.button5); // 全部
        assertEquals("2", text(again, R.id.tv_5));
        // The viewPager holds one grid per category. grid finds the one whose adapter holds 2
        // pictures, which is the 全部 page.
        AdapterView<?> all = grid(again.findViewById(R.id.viewPager), 2);
        all.performItemClick(null, 0, 0);
        Activity big = Screens.next();
        assertEquals(BigPhotosActivity.class, big.getClass());
        assertTrue(Screens.texts(big).contains("名称:上门维修"));
    }

    // ---- reviews ----

    @Test
    public void reviewingAfterLoginKeepsTheShopsKind() throws Exception {
        Activity detail = openShop(new Intent().putExtra("firstSelectItem", 3), 0); // 洁净家政
        // Logged out, 点评 opens login. Logging in continues straight to CommentActivity with the
        // shop's kind kept, so the first score label reads 产品 for this 家政 shop rather than a food
        // label.
        click(detail, R.id.tv_shop_detail_dianping);
        Activity login = Screens.next();
        Screens.type(login, R.id.et_account, "13800000002");
        Screens.type(login, R.id.et_password, "abc123");
        click(login, R.id.btn_login);
        Activity comment = Screens.next();
        assertEquals(CommentActivity.class, comment.getClass());
        assertEquals("产品", text(comment, R.id.taste_textView));

        // Without text the review is refused, even though scores could be chosen.
        click(comment, R.id.tv_head_right);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // The stored scores are one below the button numbers: button5 is stored as 4 and button4
        // as 3. No service score is stored for this kind.
        click(comment, R.id.taste_button5);
        click(comment, R.id.environment_button4);
        ((RatingBar) comment.findViewById(R.id.ratingBar1)).setRating(4);
        Screens.type(comment, R.id.editText1, "阿姨很细心");
        Screens.type(comment, R.id.editText2, "50");
        click(comment, R.id.tv_head_right);
        assertEquals("点评成功", ShadowToast.getTextOfLatestToast());
        // all returns the newest first, so index 0 is the review just sent, with uid 2 of the
        // logged-in user.
        JSONObject stored = all("shop_comments", "shopid", "4").get(0);
        assertEquals("4", stored.getString("taste"));
        assertEquals("3", stored.getString("environment"));
        assertFalse(stored.has("service") && !stored.getString("service").isEmpty());
        assertEquals("4.0", stored.getString("star"));
        assertEquals("2", stored.getString("uid"));
    }

    @Test
    public void newReviewWithAPhotoShowsAtTheTopOnReturn() throws Exception {
        assumeTrue(decodesFiles());
        Screens.login("13800000001", "abc123");
        Activity list = Screens.open(ShopCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopCommentActivity.class).putExtra("shopid", "3"));
        // Shop 3 starts with no reviews. rows skips null items, so an empty list means no review
        // rows.
        assertEquals(0, rows(list, R.id.listView1).size());
        click(list, R.id.tv_head_right);
        Activity comment = Screens.next();
        click(comment, R.id.imageButton_addphotos);
        ShadowDialog.getLatestDialog().findViewById(R.id.get_photo_gallery).performClick();
        Screens.pickPicture(comment);
        Screens.settle();
        // No other screen is started by the pick; the photo is attached inside CommentActivity
        // itself.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Screens.type(comment, R.id.editText1, "营业到很晚，很方便");
        click(comment, R.id.tv_head_right);
        // Returning the result makes the list load again, with the new review at row 0.
        Screens.returnResult(comment, list);
        List<Object> rows = rows(list, R.id.listView1);
        assertEquals(1, rows.size());
        ShopComment top = (ShopComment) rows.get(0);
        assertEquals("营业到很晚，很方便", top.getText());
        assertEquals("张三", top.getName());
        assertTrue(top.getBigimage().endsWith("picked.jpg"));
        // getBigimage is a URL on the server's host. Removing the scheme and host leaves the path
        // under which the store keeps the uploaded bytes, so a non-null result proves the upload
        // happened.
        assertTrue(BackendServer.store().file(top.getBigimage().replaceFirst("^http://[^/]+/", "")) != null);
    }

    // ---- check-ins and messages ----

    @Test
    public void checkInThenLeaveAMessageOnTheWall() throws Exception {
        Screens.login("13800000001", "abc123");
        Activity detail = openShop(new Intent(), 1); // 老北京涮肉, no check-ins yet
        // With no check-ins, the wall row is hidden.
        assertFalse(detail.findViewById(R.id.rl_shop_sign).isShown());
        click(detail, R.id.btn_head_right); // a favourite first: the reload below must not be taken for one
        click(detail, R.id.tv_shop_detail_qiandao);
        Activity checkIn = Screens.next();
        ((RatingBar) checkIn.findViewById(R.id.rb_star)).setRating(3);
        click(checkIn, R.id.btn_head_right);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // The result reloads the detail screen. Screens.show lays it out so the wall header and
        // the latest signer are read from drawn views.
        Screens.returnResult(checkIn, detail);
        Screens.show(detail);
        assertTrue(Screens.texts(detail).contains("签到留言墙(共1人)"));
        assertEquals("张三", text(detail, R.id.tv_shop_sign_signer));

        click(detail, R.id.rl_shop_sign);
        Activity wall = Screens.next();
        assertEquals(CheckAndMessageActivity.class, wall.getClass());
        // The wall's gridView holds the single check-in. The message list stays empty until the
        // message tab is chosen and a message is left.
        assertEquals(1, ((AdapterView<?>) wall.findViewById(R.id.gridView)).getAdapter().getCount());
        wall.findViewById(R.id.rb_message).performClick(); // a tap: RadioGroup.check would also report 签到 once more
        Screens.settle();
        assertEquals(0, ((AdapterView<?>) wall.findViewById(R.id.listView)).getAdapter().getCount());
        click(wall, R.id.tv_head_right); // 签到
        Activity message = Screens.next();
        Screens.type(message, R.id.et_content, "羊肉很新鲜");
        click(message, R.id.btn_head_right);
        assertEquals("留言成功", ShadowToast.getTextOfLatestToast());
        Screens.returnResult(message, wall); // shown on return
        assertEquals(1, ((AdapterView<?>) wall.findViewById(R.id.listView)).getAdapter().getCount());
        Screens.show(wall);
        assertTrue(Screens.texts(wall).contains("羊肉很新鲜"));
        // Shop 2 now has two sign records. Newest first, index 0 is the message and index 1 the
        // check-in, with subtype 2, star 3.0 and uid 1.
        JSONObject checkedIn = all("shop_signs", "shopid", "2").get(1);
        assertEquals("2|3.0|1", checkedIn.getString("subtype") + "|" + checkedIn.getString("star") + "|" + checkedIn.getString("uid"));
    }

    @Test
    public void checkingInLoggedOutGoesThroughLogin() throws Exception {
        Activity wall = Screens.open(CheckAndMessageActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CheckAndMessageActivity.class).putExtra("subtype", "2").putExtra("shopid", "1"));
        // Logged out, the wall's 签到 starts LoginActivity with the follow-up screen's name and the
        // shop id as extras.
        click(wall, R.id.tv_head_right);
        Intent login = Screens.nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("CheckInsActivity", login.getStringExtra("intent"));
        assertEquals("1", login.getStringExtra("shopid"));
    }

    // ---- report and correction ----

    @Test
    public void reportingAndCorrectingAShop() throws Exception {
        Screens.login("13800000001", "abc123");
        Activity detail = openShop(new Intent().putExtra("firstSelectItem", 7), 0); // 丝域美发 (美容美体)
        click(detail, R.id.jubao_layout);
        Activity report = Screens.next();
        assertEquals(ReportActivity.class, report.getClass());
        Screens.type(report, R.id.editText1, "已经搬走了");
        // "abc" is not accepted as a contact, so the report is refused until a phone number is
        // typed.
        Screens.type(report, R.id.editText2, "abc");
        click(report, R.id.tv_head_right);
        assertEquals("请输入正确的联系方式", ShadowToast.getTextOfLatestToast());
        Screens.type(report, R.id.editText2, "13800000001");
        click(report, R.id.tv_head_right);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // The report text is stored under shop 6.
        assertEquals("已经搬走了", find("shop_reports", "shopid", "6").getString("content"));

        click(detail, R.id.rl_jiucuo);
        Activity error = Screens.next();
        assertEquals(ShopErrorActivity.class, error.getClass());
        click(error, R.id.error_channel_layout);
        Activity kinds = Screens.next();
        assertEquals(MoreTypeActivity.class, kinds.getClass());
        tapRow((ListView) kinds.findViewById(R.id.listView_right), 1); // 美容美发, under the shop's own kind
        click(kinds, R.id.tv_head_right);
        // The chosen kind reaches the correction screen only through this result. It is shown as
        // parent and child joined by a dash.
        Screens.returnResult(kinds, error);
        assertEquals("美容美体-美容美发", text(error, R.id.detail_jiucuopindao));
        Screens.type(error, R.id.editText_call, "010-65003333");
        click(error, R.id.tv_head_right);
        assertEquals("感谢您的纠错，客服人员会尽快处理", ShadowToast.getTextOfLatestToast());
        JSONObject stored = find("shop_errors", "shopid", "6");
        assertEquals("010-65003333", stored.getString("tel"));
        assertEquals("美容美体", stored.getString("type"));
        assertEquals("1", stored.getString("userid"));
        // The correction screen sets this result code for its caller when the correction is sent.
        assertEquals(123221, shadowOf(error).getResultCode());
    }

    // ---- helpers ----

    /** The directory with the extras its caller passes, its first page loaded. */
    private static Activity merchant(Intent extras) throws Exception {
        // setClass keeps the caller's extras, such as firstSelectItem. Screens.open starts the
        // directory and returns it once its first page has loaded.
        return Screens.open(MerchantActivity.class, extras.setClass(RuntimeEnvironment.getApplication(), MerchantActivity.class));
    }

    /** Taps row i of the directory opened with extras and returns the shop screen. */
    private static Activity openShop(Intent extras, int row) throws Exception {
        // Rows count from the first data row, because tapRow adds the list's header count.
        Activity merchant = merchant(extras);
        tapRow((ListView) merchant.findViewById(R.id.shop_list_view), row);
        return Screens.next();
    }

    /** Opens the header "+" menu and taps one of its entries; returns the screen it starts. */
    private static Activity menu(Activity merchant, int entry) throws Exception {
        // The header button shows the menu popup. The entry is then found in the latest popup's
        // content and tapped.
        click(merchant, R.id.btn_head_right);
        popup().findViewById(entry).performClick();
        Screens.settle();
        return Screens.next();
    }

    private static View popup() {
        // Reads the most recently shown PopupWindow, so it must be called right after the click
        // that shows the popup it is meant to inspect.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void tapRow(ListView list, int row) throws Exception {
        // ListView positions include header rows. Adding getHeaderViewsCount makes row 0 the first
        // data row whatever headers the list carries.
        list.performItemClick(null, list.getHeaderViewsCount() + row, 0);
        Screens.settle();
    }

    /** The grid under view whose adapter holds count pictures. */
    private static AdapterView<?> grid(View view, int count) {
        // A depth-first search that returns the first GridView whose adapter holds exactly count
        // items. It returns null if none is found.
        if (view instanceof android.widget.GridView && ((AdapterView<?>) view).getAdapter() != null
                && ((AdapterView<?>) view).getAdapter().getCount() == count) {
            return (AdapterView<?>) view;
        }
        // The instanceof check stops the loop at views that have no children.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            AdapterView<?> found = grid(((android.view.ViewGroup) view).getChildAt(i), count);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<Object> rows(Activity activity, int id) {
        // Collects the adapter's non-null items in order. A list with no adapter yet yields an
        // empty list.
        android.widget.Adapter adapter = ((AdapterView<?>) activity.findViewById(id)).getAdapter();
        List<Object> rows = new ArrayList<Object>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null) {
                rows.add(adapter.getItem(i));
            }
        }
        return rows;
    }

    private static List<String> names(Activity activity, int id) {
        List<String> names = new ArrayList<String>();
        for (Object row : rows(activity, id)) {
            // Every row must be a ShopListInfo; any other item would throw ClassCastException
            // here.
            names.add(((ShopListInfo) row).getName());
        }
        return names;
    }

    private static void click(Activity activity, int id) throws Exception {
        // Settling after every click lets requests, toasts and started activities finish before
        // the caller asserts.
        activity.findViewById(id).performClick();
        Screens.settle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether BitmapFactory can read a file here (it needs java.io opened to Robolectric). */
    private static boolean decodesFiles() {
        // True only when java.base opens java.io to this class's module. When false, assumeTrue
        // skips the photo tests instead of failing them.
        return File.class.getModule().isOpen("java.io", ShopJobsTest.class.getModule());
    }

    private static boolean collected(String userId, String shopId) {
        // A favourite is a collections record with this shop_id and user_id and type "1". Records
        // of other types do not count.
        for (JSONObject c : all("collections", "shop_id", shopId)) {
            if (c.optString("user_id").equals(userId) && c.optString("type").equals("1")) {
                return true;
            }
        }
        return false;
    }

    /** The stored records of a kind whose field equals value, newest first. */
    private static List<JSONObject> all(String kind, String field, String value) {
        JSONArray list = BackendServer.store().list(kind);
        List<JSONObject> found = new ArrayList<JSONObject>();
        // Walks the array from the end, so later-stored records come first in the result.
        for (int i = list.length() - 1; i >= 0; i--) {
            if (value.equals(list.optJSONObject(i).optString(field))) {
                found.add(list.optJSONObject(i));
            }
        }
        return found;
    }

    private static JSONObject find(String kind, String field, String value) {
        // Returns the newest match, or null when nothing matches.
        List<JSONObject> found = all(kind, field, value);
        return found.isEmpty() ? null : found.get(0);
    }
}
