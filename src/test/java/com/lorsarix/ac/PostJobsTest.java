/*
 * Drives the notice, chat and mums' board screens end to end under Robolectric against
 * BackendServer's in-memory store. Each test seeds posts and replies straight into the store with
 * post and reply, logs in through Screens, clicks views, and then checks toasts, the shown texts
 * and the stored JSON. Screens.settle has to follow each click that sends a request before
 * anything is asserted. The tests depend on shared state reset in setUp: the store, the
 * preferences that place the user in community 2, and ShareSDK's share result. Type codes are 1
 * for notices, 2 for chat and 5 for the mums' board, and user 2 moderates forum 2 while user 1
 * does not.
 */
package com.lorsarix.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import cn.sharesdk.framework.ShareSDK;

import com.lorsarix.ac.model.database.PersistentSynUtils;
import com.lorsarix.ac.models.networkmodels.community.AnnouncementInfo;
import com.lorsarix.ac.models.networkmodels.community.CommunitiChatInfo;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.lorsarix.activity.AnnouncementActivity;
import com.lorsarix.lorsarix.activity.AnnouncementDetailActivity;
import com.lorsarix.lorsarix.activity.AnnouncementPublishActivity;
import com.lorsarix.lorsarix.activity.CommunityChatActivity;
import com.lorsarix.lorsarix.activity.ImageActivity;
import com.lorsarix.lorsarix.activity.LoginActivity;
import com.lorsarix.lorsarix.activity.PersonSettingActivity;
import com.lorsarix.lorsarix.activity.SelectCommunityActivity;
import com.lorsarix.lorsarix.activity.ShopShareActivity;
import com.lorsarix.lorsarix.community.hotmom.activity.CommunityHotmomActivity;
import com.lorsarix.lorsarix.community.neighbor.activity.CommunityNeighborDetailActivity;
import com.lorsarix.lorsarix.utils.PreferencesHelper;

import java.io.FileDescriptor;
import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Notices, community chat, the mums' board and the post screen they share. The user is in 翠竹苑
 * (community 2, moderated by 李四 13800000002); 张三 (13800000001) is a plain neighbour there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostJobsTest {

    /**
     * Runs before every test, so each one starts with the server up, the app reset and the user
     * placed in city 110100 and community 2.
     */
    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        Screens.resetApp();
        Screens.countRequestsFromSubmission();
        PreferencesHelper.setCityId("110100");
        PreferencesHelper.setCurrentCommunity("翠竹苑");
        // Seeded posts use forum_id "2" so that they land in this current community; forum "1"
        // posts count as another community.
        PreferencesHelper.setCurrentCommunityId("2");
        // Shares start out failing, so a share click leaves the share screen open until a test
        // sets this to true.
        ShareSDK.setShareSuccess(false);
    }

    // ---- the jobs ----

    @Test
    public void noticesAreListedAndPublishedBehindLogin() throws Exception {
        Activity list = Screens.open(AnnouncementActivity.class, new Intent());
        Screens.pullDown(list.findViewById(R.id.pull_refresh)); // 翠竹苑 has no notices yet
        assertEquals("没有刷新到数据。。", ShadowToast.getTextOfLatestToast());
        // Seeds a notice (type 1) in forum 2 by user 2 directly in the store, bypassing the
        // publish screen.
        post("2", "1", "电梯检修通知", "2");
        Screens.pullDown(list.findViewById(R.id.pull_refresh));
        assertTrue(texts(list).contains("电梯检修通知"));
        // No one is logged in yet, so the publish button starts LoginActivity instead of the
        // publish screen.
        list.findViewById(R.id.btn_head_right).performClick();
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());

        Screens.login("13800000001", "abc123");
        list.findViewById(R.id.btn_head_right).performClick();
        Activity publish = Screens.next();
        Screens.type(publish, R.id.et_announcement_title, "周日小区义诊");
        Screens.type(publish, R.id.et_announcement_content, "上午九点在会所");
        publish.findViewById(R.id.btn_announcement_publish).performClick();
        // Lets the publish request finish and its callback run before the toast and the store are
        // checked.
        Screens.settle();

        // User 1 is not a moderator, so the notice is reported as awaiting review, unlike the
        // plain success toast a moderator gets.
        assertEquals("发布成功，正在审核。。。", ShadowToast.getTextOfLatestToast());
        assertTrue(publish.isFinishing());
        JSONObject stored = lastPost();
        // The fields are joined into one string so that a mismatch shows all of them at once: type
        // 1, forum 2, user 1, then title and description.
        assertEquals("1|2|1|周日小区义诊|上午九点在会所", stored.getString("type") + "|" + stored.getString("forum_id") + "|"
                + stored.getString("user_id") + "|" + stored.getString("title") + "|" + stored.getString("description"));
        // The list is expected to reload even on RESULT_CANCELED, after which the new notice is
        // the first grid item.
        shadowOf(list).receiveResult(publish.getIntent(), Activity.RESULT_CANCELED, null);
        Screens.settle();
        assertEquals("周日小区义诊", ((AnnouncementInfo) grid(list).getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void chatHasTheLatestAndTheNearbyListsAndPublishing() throws Exception {
        // User 2 is the moderator of forum 2, so chat posts are published without review.
        Screens.login("13800000002", "abc123");
        Activity list = Screens.open(CommunityChatActivity.class, new Intent());
        list.findViewById(R.id.btn_head_right).performClick();
        Activity publish = Screens.next();
        Screens.type(publish, R.id.et_announcement_title, "谁家的猫走丢了");
        Screens.type(publish, R.id.et_announcement_content, "在三号楼下");
        publish.findViewById(R.id.btn_announcement_publish).performClick();
        Screens.settle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Type 2 marks a chat post, and forum 2 is the current community.
        assertEquals("2|2", lastPost().getString("type") + "|" + lastPost().getString("forum_id"));

        shadowOf(list).receiveResult(publish.getIntent(), Activity.RESULT_CANCELED, null);
        Screens.settle();
        assertTrue(texts(list).contains("谁家的猫走丢了"));
        assertFalse(texts(list).contains("有人一起晨跑吗")); // 阳光花园's, nearby only
        choose(list, R.id.tv_pop_one); // 附近
        assertTrue(texts(list).containsAll(List.of("谁家的猫走丢了", "有人一起晨跑吗")));
        ((CommunityChatActivity) list).onRefresh();
        Screens.settle();
        assertTrue(texts(list).contains("有人一起晨跑吗")); // the refresh keeps the list the user picked

        ListView rows = list.findViewById(R.id.lv_all_community_chat_news);
        // position skips the header row, so the click reaches the data row with that title.
        rows.performItemClick(null, position(rows, "谁家的猫走丢了"), 0);
        Activity detail = Screens.next();
        // The detail screen is told the post type through the "type" extra; 2 means chat.
        assertEquals(2, detail.getIntent().getIntExtra("type", 0));
        assertTrue(texts(detail).containsAll(List.of("闲聊详情", "谁家的猫走丢了", "在三号楼下", "李四", "翠竹苑")));
    }

    @Test
    public void theMumsBoardHasTheLocalAndTheNearbyListsAndPublishing() throws Exception {
        // A mums' post (type 5) in forum 1, another community, so it should appear only once the
        // nearby list is chosen.
        post("1", "5", "阳光花园的宝宝辅食", "1");
        Screens.login("13800000001", "abc123");
        Activity list = Screens.open(CommunityHotmomActivity.class, new Intent());
        ListView rows = list.findViewById(R.id.lv_all_community_chat_news);
        Screens.pullDown(rows); // 翠竹苑 has no mums' posts yet
        assertEquals("没有刷新到数据。。", ShadowToast.getTextOfLatestToast());
        post("2", "5", "谁家有婴儿床", "2");
        Screens.pullDown(rows);
        assertTrue(texts(list).contains("谁家有婴儿床"));
        list.findViewById(R.id.btn_head_right).performClick();
        Activity publish = Screens.next();
        // The board opens the shared publish screen and passes its board title as the
        // community_title extra.
        assertEquals("辣妈", publish.getIntent().getStringExtra("community_title"));
        Screens.type(publish, R.id.et_announcement_title, "二手婴儿车怎么挑");
        Screens.type(publish, R.id.et_announcement_content, "求推荐");
        publish.findViewById(R.id.btn_announcement_publish).performClick();
        Screens.settle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Type 5, forum 2 and user 1 show that the post went to the mums' board of the current
        // community from the logged-in user.
        assertEquals("5|2|1", lastPost().getString("type") + "|" + lastPost().getString("forum_id") + "|" + lastPost().getString("user_id"));

        shadowOf(list).receiveResult(publish.getIntent(), Activity.RESULT_CANCELED, null);
        Screens.settle();
        assertTrue(texts(list).contains("二手婴儿车怎么挑"));
        assertFalse(texts(list).contains("阳光花园的宝宝辅食"));
        choose(list, R.id.tv_pop_one); // 附近
        assertTrue(texts(list).containsAll(List.of("二手婴儿车怎么挑", "阳光花园的宝宝辅食")));
        ((CommunityHotmomActivity) list).onRefresh();
        Screens.settle();
        assertTrue(texts(list).contains("阳光花园的宝宝辅食")); // the refresh keeps the list the user picked

        // Position 1 is the first data row, because position 0 is the pull-to-refresh header;
        // firstTitle reads the same row.
        rows.performItemClick(null, 1, 0);
        Activity detail = Screens.next();
        assertEquals(5, detail.getIntent().getIntExtra("type", 0));
        assertTrue(texts(detail).contains("辣妈详情"));
        assertTrue(texts(detail).contains(firstTitle(rows)));
    }

    @Test
    public void thePostScreenShowsThePostPagesItsRepliesAndKeepsTheVisit() throws Exception {
        // Twelve replies give a full first page of ten and a second page of two.
        String id = post("2", "1", "停车位调整", "2");
        for (int i = 1; i <= 12; i++) {
            reply(id, "1", "第" + i + "条回复");
        }
        AnnouncementDetailActivity detail = detail(1, id);
        assertTrue(texts(detail).containsAll(List.of("公告详情", "停车位调整", "停车位调整的内容", "李四", "翠竹苑", "1", "12")));
        assertEquals(10, replies(detail).getCount());
        // The first reply row is expected to show this first-floor label in its floor view.
        assertEquals("沙发", ((TextView) replies(detail).getView(0, null, null).findViewById(R.id.tv_reply_floor)).getText());

        // Loading the next page appends the remaining two replies, so 10 + 2 = 12.
        detail.onFooterRefresh(null);
        Screens.settle();
        assertEquals(12, replies(detail).getCount());
        detail.onHeaderRefresh(null);
        Screens.settle();
        assertEquals(10, replies(detail).getCount()); // page 1 again, not page 2 once more
        // After this visit the store's browse count for the post is expected to read 2.
        assertEquals("2", find("posts", "paste_id", id).getString("browsenum"));

        // Opening the post is expected to record a history row holding the post's title and its
        // author's name.
        Cursor visit = PersistentSynUtils.execRawQuery("select title, name from myCollectPasteHistory where paste_id = ?", new String[] { id });
        assertTrue(visit.moveToFirst());
        assertEquals("停车位调整|李四", visit.getString(0) + "|" + visit.getString(1));
        visit.close();
    }

    @Test
    public void repliesTakeTextOrAnswerAnotherReply() throws Exception {
        String id = post("2", "2", "周末去哪玩", "2");
        reply(id, "2", "去植物园");
        Screens.login("13800000001", "abc123");
        AnnouncementDetailActivity detail = detail(2, id);
        // An empty message is refused on the spot with a toast, and the screen stays open.
        detail.findViewById(R.id.btn_msg_send).performClick();
        Screens.settle();
        assertEquals("发送的消息不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());

        Screens.type(detail, R.id.et_input_msg_flea, "我也想去");
        detail.findViewById(R.id.btn_msg_send).performClick();
        Screens.settle();
        // A text-only reply is stored with an empty file_url.
        assertEquals("我也想去|", lastReply().getString("content") + "|" + lastReply().getString("file_url"));
        assertEquals(2, replies(detail).getCount());

        View first = replies(detail).getView(0, null, (ListView) detail.findViewById(R.id.clv_reply));
        // Tapping a reply row puts a "reply to <author>:" prefix into the input; the appended text
        // is the message itself.
        first.findViewById(R.id.lt_reply).performClick();
        EditText input = detail.findViewById(R.id.et_input_msg_flea);
        assertEquals("回复李四:", input.getText().toString());
        input.append("几点出发？");
        detail.findViewById(R.id.btn_msg_send).performClick();
        Screens.settle();
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        JSONObject answer = lastReply();
        // The stored reply holds only the typed text, without the prefix, and r_reply_id points at
        // the reply that was answered.
        assertEquals("几点出发？|" + find("replies", "content", "去植物园").getString("reply_id"),
                answer.getString("content") + "|" + answer.getString("r_reply_id"));
        View row = replies(detail).getView(2, null, (ListView) detail.findViewById(R.id.clv_reply));
        // The new row at index 2 quotes the content of the reply it answers.
        assertEquals("去植物园", ((TextView) row.findViewById(R.id.tv_r_reply_content)).getText().toString());
        assertEquals("2", find("posts", "paste_id", id).getString("replynum")); // the two sent here
    }

    @Test
    public void aPictureGoesWithANoticeAndWithAReply() throws Exception {
        // the app decodes a picked picture with BitmapFactory.decodeFile, which Robolectric's
        // native graphics can only close with java.io opened to it (--add-opens in surefire's argLine)
        Assume.assumeTrue(FileDescriptor.class.getModule().isOpen("java.io", PostJobsTest.class.getModule()));
        Screens.login("13800000001", "abc123");
        Activity publish = Screens.open(AnnouncementPublishActivity.class, new Intent().putExtra("community_title", "公告"));
        Screens.type(publish, R.id.et_announcement_title, "失物招领");
        Screens.type(publish, R.id.et_announcement_content, "门卫处有一串钥匙");
        publish.findViewById(R.id.iv_publish_pic).performClick();
        // Picks the gallery choice in the picture-source dialog, after which Screens.pickPicture
        // supplies the picked image.
        ShadowDialog.getLatestDialog().findViewById(R.id.get_photo_gallery).performClick();
        Screens.pickPicture(publish);
        Activity preview = Screens.next(); // ImageActivity shows the picked picture
        preview.findViewById(R.id.tv_head_right).performClick();
        // The preview's confirm button sets result code 1, and its result intent is handed back to
        // the publish screen together with the picture.
        shadowOf(publish).receiveResult(preview.getIntent(), 1, shadowOf(preview).getResultIntent());
        publish.findViewById(R.id.btn_announcement_publish).performClick();
        Screens.settle();
        String id = lastPost().getString("paste_id");
        // The uploaded picture must exist in the store with at least one byte.
        assertTrue(BackendServer.store().file(lastPost().getString("file_url")).length > 0);

        AnnouncementDetailActivity detail = detail(1, id);
        detail.findViewById(R.id.iv_input_picture).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.get_photo_gallery).performClick();
        Screens.pickPicture(detail);
        detail.findViewById(R.id.btn_msg_send).performClick();
        Screens.settle();
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        // A reply that carries only a picture is stored against the post with empty content.
        assertEquals(id + "|", lastReply().getString("paste_id") + "|" + lastReply().getString("content"));
        assertTrue(BackendServer.store().file(lastReply().getString("file_url")).length > 0);
    }

    @Test
    public void aPostIsCollectedAndUncollected() throws Exception {
        String id = post("2", "5", "小区团购奶粉", "2");
        AnnouncementDetailActivity detail = detail(5, id);
        // Collecting needs a login, so a logged-out click starts LoginActivity.
        detail.findViewById(R.id.btnCommitArticle).performClick();
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());

        Screens.login("13800000001", "abc123");
        // The screen is reopened after login, so it loads again with the user known.
        detail = detail(5, id);
        detail.findViewById(R.id.btnCommitArticle).performClick();
        Screens.settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // A collection counts only when its type is "3"; see collected.
        assertTrue(collected("1", id));
        detail = detail(5, id);
        ImageButton collect = detail.findViewById(R.id.btnCommitArticle);
        // After the screen is reopened, the button's drawable must come from has_collect, showing
        // that the post is already collected.
        assertEquals(R.drawable.has_collect, shadowOf(collect.getDrawable()).getCreatedFromResId());
        collect.performClick();
        Screens.settle();
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertFalse(collected("1", id));
    }

    @Test
    public void aPostIsSharedThroughTheShareScreen() throws Exception {
        String id = post("2", "1", "物业费调整说明", "2");
        AnnouncementDetailActivity detail = detail(1, id);
        detail.findViewById(R.id.btn_head_right).performClick();
        Activity share = Screens.next();
        assertEquals(ShopShareActivity.class, share.getClass());
        assertTrue(((TextView) share.findViewById(R.id.editTextfengxiangde)).getText().toString()
                .startsWith("物业费调整说明http://m.community.example/index/tiezixiangqing?type=1&forumid=2&pasteid=" + id));
        share.findViewById(R.id.imageView_qq).performClick();
        Screens.settle();
        assertFalse(share.isFinishing()); // the user cancelled
        ShareSDK.setShareSuccess(true);
        share.findViewById(R.id.imageView_qq).performClick();
        Screens.settle();
        assertTrue(share.isFinishing());
    }

    @Test
    public void theModeratorPinsMarksUndoesAndDeletes() throws Exception {
        // The post belongs to user 1, so the moderator panel depends on the logged-in user's role
        // and not on authorship.
        String id = post("2", "2", "楼道堆物请清理", "1");
        Screens.login("13800000001", "abc123");
        assertEquals(View.GONE, detail(2, id).findViewById(R.id.function_banzhu).getVisibility());

        Screens.login("13800000002", "abc123");
        AnnouncementDetailActivity detail = detail(2, id);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.function_banzhu).getVisibility());
        // Parallel arrays: each button, the store field it toggles, and its success toast.
        int[] buttons = { R.id.tv_shequ_gu_ding, R.id.tv_bankuai_gu_ding, R.id.tv_jia_jing };
        String[] fields = { "forum_top", "forum_list_top", "essence" };
        String[] done = { "社区固顶成功", "列表固顶成功", "帖子加精成功" };
        for (int i = 0; i < 3; i++) {
            detail.findViewById(buttons[i]).performClick();
            Screens.settle();
            assertEquals(done[i] + "|1", ShadowToast.getTextOfLatestToast() + "|" + find("posts", "paste_id", id).getString(fields[i]));
            detail.findViewById(buttons[i]).performClick();
            Screens.settle();
            // The cancel toast is the success toast with "取消" in front and "帖子" dropped; for
            // example "帖子加精成功" becomes "取消加精成功". The field is expected to drop back to 0.
            assertEquals("取消" + done[i].replace("帖子", "") + "|0",
                    ShadowToast.getTextOfLatestToast() + "|" + find("posts", "paste_id", id).getString(fields[i]));
        }
        detail.findViewById(R.id.tv_delete).performClick();
        // Deleting asks for confirmation first; the dialog's success button sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.success).performClick();
        Screens.settle();
        assertEquals("帖子删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        // find returns null once the post has been removed from the store.
        assertNull(find("posts", "paste_id", id));
    }

    @Test
    public void theAuthorAndThePictureOpenTheirScreens() throws Exception {
        String id = post("2", "2", "晒晒阳台的花", "2");
        // Relies on find returning the stored object itself, so this put gives the post a picture
        // before the screen loads it.
        find("posts", "paste_id", id).put("file_url", "uploads/flowers.jpg");
        AnnouncementDetailActivity detail = detail(2, id);
        detail.findViewById(R.id.rl_user_info).performClick();
        // Logged out, tapping the author's info starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        detail.findViewById(R.id.iv_announcemtn_pic).performClick();
        Intent picture = Screens.nextStarted();
        assertEquals(ImageActivity.class.getName(), picture.getComponent().getClassName());
        // The picture screen gets the full address, built as ServerAddress.urlSuffix followed by
        // the stored file path.
        assertEquals(ServerAddress.urlSuffix + "uploads/flowers.jpg", picture.getStringExtra("url"));

        Screens.login("13800000002", "abc123");
        detail.findViewById(R.id.rl_user_info).performClick();
        // The author is user 2, who is now logged in, so the tap opens that user's own settings.
        assertEquals(PersonSettingActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        Screens.login("13800000001", "abc123");
        detail.findViewById(R.id.rl_user_info).performClick();
        Intent neighbour = Screens.nextStarted();
        assertEquals(CommunityNeighborDetailActivity.class.getName(), neighbour.getComponent().getClassName());
        // For any other viewer the neighbour screen opens, carrying the author's id.
        assertEquals("2", neighbour.getStringExtra("user_id"));
    }

    // ---- rules and error paths ----

    @Test
    public void publishingNeedsATitleAndTextAndOnlyAModeratorsNoticeSkipsReview() throws Exception {
        Screens.login("13800000002", "abc123");
        Intent intent = new Intent().putExtra("community_title", "公告");
        Activity publish = Screens.open(AnnouncementPublishActivity.class, intent);
        // Counted before the clicks, so the check below shows that rejected attempts stored
        // nothing.
        int stored = BackendServer.store().list("posts").length();
        publish.findViewById(R.id.btn_announcement_publish).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        Screens.type(publish, R.id.et_announcement_title, "本周垃圾分类检查");
        publish.findViewById(R.id.btn_announcement_publish).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // Any request that a rejected click might have sent has time to finish before the count is
        // compared.
        Screens.settle();
        assertEquals(stored, BackendServer.store().list("posts").length());

        Screens.type(publish, R.id.et_announcement_content, "周三晚上");
        publish.findViewById(R.id.btn_announcement_publish).performClick();
        Screens.settle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast()); // 李四 moderates 翠竹苑
    }

    @Test
    public void backClosesTheEmojiPanelThenThePublishScreen() throws Exception {
        Activity publish = Screens.open(AnnouncementPublishActivity.class, new Intent().putExtra("community_title", "闲聊"));
        publish.findViewById(R.id.iv_publish_emotion).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the panel opens after the keyboard closed
        assertEquals(View.VISIBLE, publish.findViewById(R.id.viewpager_emotion).getVisibility());
        // The first back press only hides the emoji panel and leaves the screen open.
        back(publish);
        assertEquals(View.GONE, publish.findViewById(R.id.viewpager_emotion).getVisibility());
        assertFalse(publish.isFinishing());
        back(publish);
        assertTrue(publish.isFinishing());
    }

    @Test
    public void noticesArePagedTenAtATime() throws Exception {
        // Tops up forum 2 to at least twelve notices, counting whatever is already stored.
        while (posts("2", "1") < 12) {
            post("2", "1", "旧通知", "2");
        }
        AnnouncementActivity list = (AnnouncementActivity) Screens.open(AnnouncementActivity.class, new Intent());
        assertEquals(10, notices(list));
        list.onFooterRefresh(list.findViewById(R.id.pull_refresh));
        Screens.settle();
        // The second page adds up to ten more, so with twelve stored, min(20, 12) = 12.
        assertEquals(Math.min(20, posts("2", "1")), notices(list));
        list.onHeaderRefresh(list.findViewById(R.id.pull_refresh));
        Screens.settle();
        // Refreshing from the header loads page 1 again, so the count returns to ten.
        assertEquals(10, notices(list));
    }

    @Test
    public void aChatListThatCannotBeReachedStaysOpen() throws Exception {
        String address = ServerAddress.chatList;
        // Points the chat list at an address the request cannot reach; finally restores the
        // original so later tests are unaffected.
        ServerAddress.chatList = "http://127.0.0.1:9/index.php?d=android&m=forum&c=paste&a=chat_list";
        try {
            Activity list = Screens.open(CommunityChatActivity.class, new Intent());
            assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
            assertFalse(list.isFinishing());
            Intent next = Screens.nextStarted();
            // A failed load must not redirect to community selection; it is enough that nothing
            // was started or something else was.
            assertTrue(next == null || !next.getComponent().getClassName().equals(SelectCommunityActivity.class.getName()));
        } finally {
            ServerAddress.chatList = address;
        }
    }

    @Test
    public void aDeletedPostClosesThePostScreen() throws Exception {
        // No post in the store has this id, so the screen is expected to report the post as
        // missing and close.
        AnnouncementDetailActivity detail = detail(2, "99999");
        assertEquals("该帖子不存在或已被删除", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }

    // ---- helpers ----

    /** Opens the post screen as the lists do: type (1 notice, 2 chat, 5 mums' board) and id. */
    private static AnnouncementDetailActivity detail(int type, String id) throws Exception {
        // The same extras the lists put on the intent when they open a post.
        Intent intent = new Intent().putExtra("type", type).putExtra("id", id);
        return (AnnouncementDetailActivity) Screens.open(AnnouncementDetailActivity.class, intent);
    }

    private static android.widget.ListAdapter replies(Activity detail) {
        ListView list = detail.findViewById(R.id.clv_reply);
        // The reply list has header views, so getAdapter returns a HeaderViewListAdapter;
        // unwrapping it counts only the replies.
        return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static GridView grid(Activity list) {
        return list.findViewById(R.id.gridview);
    }

    private static int notices(Activity list) {
        return grid(list).getAdapter().getCount();
    }

    /** Opens the list's 附近/本地 popup and taps one of its choices. */
    private static void choose(Activity list, int choice) throws Exception {
        list.findViewById(R.id.iv_expand).performClick();
        // The popup is the latest one the application shadow knows of; choice is the id of a view
        // inside its content.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
        Screens.settle();
    }

    private static String firstTitle(ListView rows) {
        // Position 1, because position 0 is the pull-to-refresh header.
        return ((CommunitiChatInfo) rows.getItemAtPosition(1)).getTitle();
    }

    /** The list position of the row with title (position 0 is the pull-to-refresh header). */
    private static int position(ListView rows, String title) {
        // Starts at 1 to skip the header, and checks the item type so that footer rows are passed
        // over.
        for (int i = 1; i < rows.getCount(); i++) {
            if (rows.getItemAtPosition(i) instanceof CommunitiChatInfo && title.equals(((CommunitiChatInfo) rows.getItemAtPosition(i)).getTitle())) {
                return i;
            }
        }
        throw new AssertionError(title + " not listed");
    }

    private static void back(Activity activity) {
        // A down event followed by an up event, as a real key press delivers them.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static List<String> texts(Activity activity) throws Exception {
        // The activity is shown first, so its views exist and hold their text before they are
        // read.
        Screens.show(activity);
        return Screens.texts(activity);
    }

    /** Stores a post of type in forum as publishing does and returns its id. */
    private static String post(String forum, String type, String title, String userId) throws Exception {
        JSONArray posts = BackendServer.store().list("posts");
        // Ids are the stored maximum plus one, kept as strings as the store holds them; an empty
        // list gives "1".
        String id = String.valueOf(maxId(posts, "paste_id") + 1);
        posts.put(new JSONObject().put("forum_id", forum).put("paste_id", id).put("type", type).put("title", title)
                .put("description", title + "的内容").put("user_id", userId).put("create_time", "2015-03-04 10:00:00"));
        return id;
    }

    /** Stores a reply of userId to the post id as replying does. */
    private static void reply(String id, String userId, String content) throws Exception {
        JSONArray replies = BackendServer.store().list("replies");
        replies.put(new JSONObject().put("reply_id", String.valueOf(maxId(replies, "reply_id") + 1)).put("paste_id", id)
                .put("user_id", userId).put("content", content).put("create_time", "2015-03-04 11:00:00"));
    }

    private static int maxId(JSONArray list, String field) throws Exception {
        int max = 0;
        for (int i = 0; i < list.length(); i++) {
            // optInt gives 0 for a missing or non-numeric field, so such entries never raise the
            // maximum.
            max = Math.max(max, list.getJSONObject(i).optInt(field));
        }
        return max;
    }

    private static int posts(String forum, String type) throws Exception {
        int n = 0;
        JSONArray posts = BackendServer.store().list("posts");
        for (int i = 0; i < posts.length(); i++) {
            // A post counts only when both forum_id and type match, compared as strings.
            n += posts.getJSONObject(i).optString("forum_id").equals(forum) && posts.getJSONObject(i).optString("type").equals(type) ? 1 : 0;
        }
        return n;
    }

    private static JSONObject lastPost() throws Exception {
        JSONArray posts = BackendServer.store().list("posts");
        // The newest entry is the last one, since post, reply and the server add entries at the
        // end.
        return posts.getJSONObject(posts.length() - 1);
    }

    private static JSONObject lastReply() throws Exception {
        JSONArray replies = BackendServer.store().list("replies");
        return replies.getJSONObject(replies.length() - 1);
    }

    private static JSONObject find(String kind, String field, String value) {
        return BackendServer.store().find(kind, field, value);
    }

    private static boolean collected(String userId, String id) throws Exception {
        JSONArray collections = BackendServer.store().list("collections");
        for (int i = 0; i < collections.length(); i++) {
            JSONObject c = collections.getJSONObject(i);
            // A collection counts only for this user and post and only with type "3"; other types
            // are ignored.
            if (c.optString("user_id").equals(userId) && c.optString("paste_id").equals(id) && c.optString("type").equals("3")) {
                return true;
            }
        }
        return false;
    }
}
