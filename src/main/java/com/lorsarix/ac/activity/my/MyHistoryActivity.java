/*
 * Shows the locally stored browsing history in one list with two tabs, posts and shops. A tab tap
 * sets actionType, empties that tab's list and calls executeAsynTaskForList. That method queries
 * the matching history table with the highest id first, fills pasteList or shopList, and posts
 * message 1 to mHandler. The handler reads actionType when it runs, not when the message was sent,
 * and either shows the empty image or binds the current tab's adapter. A row tap looks the row up
 * in the current tab's adapter and opens a detail screen, choosing the screen for posts by their
 * stored type.
 */
package com.lorsarix.ac.activity.my;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.activity.shop.ShopDetailActivity;
import com.lorsarix.ac.control.my.MyHistoryPasteAdapter;
import com.lorsarix.ac.control.my.MyHistoryShopAdapter;
import com.lorsarix.ac.model.database.PersistentSynUtils;
import com.lorsarix.ac.models.localmodels.history.MyCollectPasteHistoryInfo;
import com.lorsarix.ac.models.localmodels.history.MyCollectShopHistoryInfo;
import com.lorsarix.ac.view.CustomListView;
import com.lorsarix.lorsarix.activity.AnnouncementDetailActivity;
import com.lorsarix.lorsarix.activity.BaseListActivity;
import com.lorsarix.lorsarix.community.activity.activity.CommunityActivityDetailActivity;
import com.lorsarix.lorsarix.community.flea.activity.CommunityFleaDetailActivity;
import com.lorsarix.lorsarix.community.randomshot.activity.CommunityRandomShotDetailAcitivity;
import com.lorsarix.lorsarix.model.Group;
import com.lorsarix.lorsarix.view.EmptyLayout;

/**
 * 说明：  最新历史
 */
public class MyHistoryActivity extends BaseListActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private TextView tv_left, tv_right;
    /**
     * The tag of each underline image is "1" while its tab is selected and "0" otherwise, and
     * onClick reads it to tell whether a tap changes tab.
     */
    private ImageView iv_left, iv_right;
    private CustomListView listView;
    private MyHistoryPasteAdapter pasteAdapter;
    private MyHistoryShopAdapter shopAdapter;
    /**
     * 1 selects the post tab and 2 the shop tab; the load and the handler do nothing for other
     * values, while onItemClick treats any value but 1 as the shop tab.
     */
    private int actionType = 1;
    /**
     * Both lists persist across tab switches, but onClick empties a list before reloading it, so
     * returning to a tab rereads its table from the database.
     */
    private Group<MyCollectPasteHistoryInfo> pasteList = new Group<MyCollectPasteHistoryInfo>();
    private Group<MyCollectShopHistoryInfo> shopList = new Group<MyCollectShopHistoryInfo>();
    /**
     * Built during field initialisation with the no-argument constructor, so it posts to the
     * looper of the thread that creates the activity; message 1 means a history load has finished.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (actionType == 1) {
                        if (pasteList.size() == 0) {
                            setEmptyImageView(R.drawable.no_data);
                            mEmptyLayout.showEmpty();
                        } else {
                            mEmptyLayout.showContentView();
                            // Both tabs share one list view, so the adapter is set again on every
                            // message to match the tab the handler sees, before its group is
                            // filled.
                            listView.setAdapter(pasteAdapter);
                            pasteAdapter.setGroup(pasteList);
                        }
                    } else if (actionType == 2) {
                        if (shopList.size() == 0) {
                            setEmptyImageView(R.drawable.no_data);
                            mEmptyLayout.showEmpty();
                        } else {
                            mEmptyLayout.showContentView();
                            listView.setAdapter(shopAdapter);
                            shopAdapter.setGroup(shopList);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_zhangxin_layout);
        initDataAndLayout(false);
    }

    @Override
    protected void initDatas() {
        pasteAdapter = new MyHistoryPasteAdapter(this);
        shopAdapter = new MyHistoryShopAdapter(this);
    }

    @Override
    protected void initViews() {
        setHeadTitle("历史");
        goBack();
        changeSecondHeaderTwo();
        setSecondHeadTitleTwo("帖子", "商户");
        tv_left = (TextView) findViewById(R.id.tv_first_header);
        tv_right = (TextView) findViewById(R.id.tv_third_header);
        iv_left = (ImageView) findViewById(R.id.iv_bottom_orange_line_one);
        iv_right = (ImageView) findViewById(R.id.iv_bottom_orange_line_three);
        listView = (CustomListView) findViewById(R.id.zhangxin_listview);
        // Starts with the post tab marked selected, matching the initial actionType of 1.
        iv_left.setTag("1");
        iv_right.setTag("0");
        // mEmptyLayout wraps the list view, so it can be created only after findViewById has
        // returned it.
        mEmptyLayout = new EmptyLayout(context, listView);
    }

    @Override
    protected void initListeners() {
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void executeAsynTaskForList() {
        if (actionType == 1) {
            getDistincHistoryPaste();
        } else if (actionType == 2) {
            getDistincHistoryShop();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_first_header:
                // actionType and CURRENT_PAGE are set even when the active tab is tapped again,
                // but nothing reloads in that case.
                actionType = 1;
                CURRENT_PAGE = 1;
                // The tag "1" marks the underlined tab, so the query only runs when the tab
                // actually changes. The load methods append to the list, so it is emptied first to
                // avoid duplicate rows.
                if (!iv_left.getTag().equals("1")) {
                    pasteList.clear();
                    startMyAnimation(iv_right, iv_left, -1);
                    switchBottomLineCondition("1", "0");
                    executeAsynTaskForList();
                }
                break;
            case R.id.tv_third_header:
                actionType = 2;
                CURRENT_PAGE = 1;
                if (!iv_right.getTag().equals("1")) {
                    shopList.clear();
                    startMyAnimation(iv_left, iv_right, 1);
                    switchBottomLineCondition("0", "1");
                    executeAsynTaskForList();
                }
                break;
        }
    }

    /**
     * Tags are stored as strings, and onClick compares them with equals against "1", so the values
     * passed here must be exactly "1" or "0".
     */
    private void switchBottomLineCondition(String left, String right) {
        iv_left.setTag(left);
        iv_right.setTag(right);
    }

    /**
     * 读取帖子浏览历史，按id倒序
     */
    private void getDistincHistoryPaste() {
        // Reads the whole table with no paging, so CURRENT_PAGE has no effect on this query;
        // getColumnIndexOrThrow throws if a named column is absent from the table.
        Cursor cursor = PersistentSynUtils.execRawQuery("select * from myCollectPasteHistory order by id desc", null);
        while (cursor.moveToNext()) {
            MyCollectPasteHistoryInfo mHistoryPaste = new MyCollectPasteHistoryInfo();
            mHistoryPaste.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            mHistoryPaste.setPaste_id(cursor.getString(cursor.getColumnIndexOrThrow("paste_id")));
            mHistoryPaste.setTime(cursor.getString(cursor.getColumnIndexOrThrow("time")));
            mHistoryPaste.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
            mHistoryPaste.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
            pasteList.add(mHistoryPaste);
            System.out.println(cursor.getString(0));
        }
        cursor.close();
        // Sent after the cursor is closed and all rows are added, so the handler always sees the
        // complete list.
        mHandler.sendEmptyMessage(1);
    }

    private void getDistincHistoryShop() {
        // Same flow as the post query, mapping the shop columns to MyCollectShopHistoryInfo and
        // reporting through the same message 1.
        Cursor cursor = PersistentSynUtils.execRawQuery("select * from myCollectShopHistory order by id desc", null);
        while (cursor.moveToNext()) {
            MyCollectShopHistoryInfo mHistoryShop = new MyCollectShopHistoryInfo();
            mHistoryShop.setAddress(cursor.getString(cursor.getColumnIndexOrThrow("address")));
            mHistoryShop.setDistance(cursor.getString(cursor.getColumnIndexOrThrow("distance")));
            mHistoryShop.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            mHistoryShop.setShop_id(cursor.getString(cursor.getColumnIndexOrThrow("shop_id")));
            mHistoryShop.setSubtype(cursor.getString(cursor.getColumnIndexOrThrow("subtype")));
            shopList.add(mHistoryShop);
            System.out.println(cursor.getString(0));
        }
        cursor.close();
        mHandler.sendEmptyMessage(1);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent instanceof ListView) {
            int headerCount = ((ListView) parent).getHeaderViewsCount();
            // Positions count header views, so they are shifted to adapter indices; with one
            // header, a tap on the first history row arrives as 1 and becomes 0.
            position = position - headerCount;
            int sum = 0;
            if (actionType == 1) {
                sum = pasteAdapter.getCount();
            } else {
                sum = shopAdapter.getCount();
            }
            // The bound comes from the current tab's adapter, so a tap on a header (index -1) or
            // on any row past the data is ignored.
            if (position < 0 || position >= sum) {
                return;
            } else {
                Bundle b = new Bundle();
                if (actionType == 1) {
                    String type = ((MyCollectPasteHistoryInfo) pasteAdapter.getItem(position)).getType();
                    b.putString("id", ((MyCollectPasteHistoryInfo) pasteAdapter.getItem(position)).getPaste_id());
                    // Types 1, 2 and 5 open the announcement screen with the type as an int extra.
                    // A type outside 1–8 opens nothing, and a null type throws on equals.
                    if (type.equals("1") || type.equals("2") || type.equals("5")) {//公告详情
                        // The announcement screen receives the type as an int, for example "2"
                        // becomes 2.
                        b.putInt("type", type.equals("1") ? 1 : (type.equals("2") ? 2 : 5));
                        jumpToActivity(this, AnnouncementDetailActivity.class, b, false);
                    } else if (type.equals("3") || type.equals("7") || type.equals("8")) {//跳蚤,拼车,宠物
                        // Unlike the announcement screen, this screen receives a string label
                        // under the same "type" key, one label for each of types 3, 7 and 8.
                        b.putString("type", type.equals("3") ? "跳蚤" : (type.equals("7") ? "拼车" : "宠物"));
                        jumpToActivity(this, CommunityFleaDetailActivity.class, b, false);
                    } else if (type.equals("4")) {//活动
                        // Types 4 and 6 pass only the post id.
                        jumpToActivity(this, CommunityActivityDetailActivity.class, b, false);
                    } else if (type.equals("6")) {//随拍
                        jumpToActivity(this, CommunityRandomShotDetailAcitivity.class, b, false);
                    }
                } else {
                    // Shop rows use the key "shopid" rather than "id".
                    b.putString("shopid", ((MyCollectShopHistoryInfo) shopAdapter.getItem(position)).getShop_id());
                    jumpToActivity(this, ShopDetailActivity.class, b, false);
                }
            }
        }
    }
}
