/*
 * Shows a three-tab message screen: the first tab lists user messages, the second lists system
 * messages, and the third only shows a "not yet available" empty state. Each tab click sets
 * actionType, resets CURRENT_PAGE to 1, swaps the list adapter and slides the underline, then
 * getChatList sends the request that matches actionType. Results come back through userHandler or
 * sysHandler. These replace the backing Group on page 1 and append to it on later pages, then hand
 * it to the adapter. The underline ImageViews' tags ("1" active, "0" inactive) record which tab is
 * selected.
 */
package com.lorsarix.lorsarix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.control.my.MyZhangXinSystemMsgAdapter;
import com.lorsarix.ac.control.my.MyZhangXinUserMsgAdapter;
import com.lorsarix.ac.models.networkmodels.my.SystemMessageInfo;
import com.lorsarix.ac.models.networkmodels.my.UserMessageInfo;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.view.CustomListView;
import com.lorsarix.lorsarix.community.neighbor.activity.CommunityNeighborActivity;
import com.lorsarix.lorsarix.model.Group;
import com.lorsarix.lorsarix.utils.VerifyTool;
import com.lorsarix.lorsarix.view.EmptyLayout;

public class MyZhangXinActivity extends BaseListActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private CustomListView lv_zhangxin;
    private TextView tv_left, tv_middle, tv_right;
    private ImageView iv_left, iv_middle, iv_right;

    private MyZhangXinUserMsgAdapter user_msg_adapter;
    private MyZhangXinSystemMsgAdapter system_msg_adapter;

    /**
     * Holds the user messages from all loaded pages and is passed to the user adapter after every
     * result; a non-empty page 1 clears it, and later pages append to it.
     */
    private Group<UserMessageInfo> userMsg_list = new Group<UserMessageInfo>();
    private Group<SystemMessageInfo> sysMsg_list = new Group<SystemMessageInfo>();
    private int page = 1;
    private int page_size = 10;

    /**
     * These tab identifiers are stored in actionType, and getChatList and onItemClick branch on
     * them. SHOPPING has no request and no adapter of its own.
     */
    private static final int USER = 1;
    private static final int SYSTEM = 2;
    private static final int SHOPPING = 3;
    private int type;
    // 当前选中的标签：1 用户 2 系统 3 商户
    private int actionType = USER;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_zhangxin_layout);
        initDataAndLayout(false);
    }

    @Override
    protected void initDatas() {
        user_msg_adapter = new MyZhangXinUserMsgAdapter(this);
        system_msg_adapter = new MyZhangXinSystemMsgAdapter(this);
    }

    @Override
    protected void initViews() {
        setHeadTitle("掌信");
        setSecondHeadTitle("用户", "系统", "商户");
        bindHeadRightButton(R.drawable.my_zhangxin_head_right, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                jumpToActivity(CommunityNeighborActivity.class, false);
            }
        });
        goBack();
        tv_left = (TextView) findViewById(R.id.tv_first_header);
        tv_middle = (TextView) findViewById(R.id.tv_second_header);
        tv_right = (TextView) findViewById(R.id.tv_third_header);
        iv_left = (ImageView) findViewById(R.id.iv_bottom_orange_line_one);
        iv_middle = (ImageView) findViewById(R.id.iv_bottom_orange_line_two);
        iv_right = (ImageView) findViewById(R.id.iv_bottom_orange_line_three);
        lv_zhangxin = (CustomListView) findViewById(R.id.zhangxin_listview);
        // The user adapter is installed first to match the default actionType of USER.
        lv_zhangxin.setAdapter(user_msg_adapter);
        // 默认显示左边头部,对应左边的线显示 ，中间和右边的线隐藏
        iv_left.setTag("1");
        iv_middle.setTag("0");
        iv_right.setTag("0");

        mEmptyLayout = new EmptyLayout(context, lv_zhangxin);

    }

    @Override
    protected void initListeners() {
        tv_left.setOnClickListener(this);
        tv_middle.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        lv_zhangxin.setOnRefreshListener(this);
        lv_zhangxin.setOnLoadListener(this);
        lv_zhangxin.setOnItemClickListener(this);
    }

    @Override
    protected void executeAsynTaskForList() {
        getChatList();
    }

    // 底部线的切换
    private void switchBottomLineCondition(String left, String middle, String right) {
        // Every call passes exactly one "1". onClick reads these tags to find the tab to animate
        // from, and to skip the reload when the clicked tab is already active.
        iv_left.setTag(left);
        iv_middle.setTag(middle);
        iv_right.setTag(right);
    }

    @Override
    public void onClick(View v) {
        // Each tab case resets CURRENT_PAGE to 1 so the handler treats the next response as a
        // first page and replaces the list rather than appending. Clicking the already active tab
        // still resets the page and re-sets the adapter, but sends no request, because the reload
        // sits inside the tag check.
        switch (v.getId()) {
            case R.id.tv_first_header:
                actionType = USER;
                CURRENT_PAGE = 1;

                lv_zhangxin.setAdapter(user_msg_adapter);
                if (!iv_left.getTag().equals("1")) {

                    if (iv_middle.getTag().equals("1")) {
                        // The third argument to startMyAnimation is the target tab's position
                        // minus the source tab's, numbering the tabs 0, 1 and 2 from the left.
                        // Middle (1) to left (0) gives -1, and right (2) to left gives -2.
                        startMyAnimation(iv_middle, iv_left, -1);
                    } else if (iv_right.getTag().equals("1")) {
                        startMyAnimation(iv_right, iv_left, -2);
                    }
                    switchBottomLineCondition("1", "0", "0");
                    getChatList();
                }
                break;
            case R.id.tv_second_header:
                actionType = SYSTEM;
                CURRENT_PAGE = 1;
                lv_zhangxin.setAdapter(system_msg_adapter);
                if (!iv_middle.getTag().equals("1")) {
                    if (iv_left.getTag().equals("1")) {
                        startMyAnimation(iv_left, iv_middle, 1);
                    } else if (iv_right.getTag().equals("1")) {
                        startMyAnimation(iv_right, iv_middle, -1);
                    }
                    switchBottomLineCondition("0", "1", "0");
                    getChatList();
                }
                break;
            case R.id.tv_third_header:
                // This tab keeps whichever adapter is current and sends no request. It only moves
                // the underline and shows the empty layout with a "feature not yet open" message.
                CURRENT_PAGE = 1;
                actionType = SHOPPING;
                if (!iv_right.getTag().equals("1")) {
                    if (iv_left.getTag().equals("1")) {
                        startMyAnimation(iv_left, iv_right, 2);
                    } else if (iv_middle.getTag().equals("1")) {
                        startMyAnimation(iv_middle, iv_right, 1);
                    }
                    switchBottomLineCondition("0", "0", "1");
                    setEmptyImageView(R.drawable.no_data);
                    setEmptyText("亲，功能暂未开通");
                    mEmptyLayout.showEmpty();
                }
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click positions include header rows, so the header count is subtracted. With one header,
        // position 3 maps to item 2, and a click on the header itself gives -1 and is ignored.
        if (parent instanceof ListView) {
            int headerCount = ((ListView) parent).getHeaderViewsCount();
            int realPosition = position - headerCount;
            if (realPosition >= 0) {
                // The index must fall inside the adapter for the active tab, so positions past the
                // last item are ignored. Only the USER case opens a screen: it starts
                // LiaoTianActivity with the message id as a string, the name read from the row's
                // tv_my_top_left text, and style "1".
                if ((actionType == USER && realPosition < user_msg_adapter.getCount())
                        || (actionType == SYSTEM && realPosition < system_msg_adapter.getCount())) {
                    switch (actionType) {
                        case USER:
                            TextView t = (TextView) view.findViewById(R.id.tv_my_top_left);

                            System.out.println("---有数据吗 ---" + t.getText().toString());
                            Intent intent = new Intent(this, LiaoTianActivity.class);
                            System.out.println("aRG2 --" + position + "-------------------"
                                    + ((UserMessageInfo) user_msg_adapter.getItem(realPosition)).getId());
                            intent.putExtra("id", ((UserMessageInfo) user_msg_adapter.getItem(realPosition)).getId() + "");
                            intent.putExtra("name", t.getText().toString());
                            intent.putExtra("style", "1");
                            startActivity(intent);
                            break;
                    }
                }
            }

        }

    }

    /**
     * 获取列表数据
     */
    private void getChatList() {
        RequestParameters params = new RequestParameters();
        // The login name goes under the key "email" when VerifyTool.isEmail accepts it and under
        // "mobile" otherwise. The stored password is sent alongside it.
        params.add(VerifyTool.isEmail(getCurrentUserName()) ? "email" : "mobile", getCurrentUserName()); // 邮箱或手机号
        params.add("pas", getCurrentUserPW());
        // The page number is the base-class CURRENT_PAGE, which every tab click resets to 1.
        params.add("url_page", CURRENT_PAGE);
        params.add("page_size", PAGESIZE);
        // For SHOPPING neither branch matches, so nothing is requested.
        if (actionType == USER) {
            api("getUserMessageList", params, new UserMessageInfo(), userHandler);
        } else if (actionType == SYSTEM) {
            api("getSystemMessageList", params, new SystemMessageInfo(), sysHandler);

        }

    }

    /**
     * Receives results for the user-message request. For what 221 and 224, it shows msg.obj as a
     * toast and passes the list to listRequestFailed. For what 222, msg.obj is a UserMessageInfo
     * whose msgList is handled as a first or later page depending on CURRENT_PAGE.
     */
    private Handler userHandler = new Handler() {

        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 221:
                case 224:
                    showToastMsg(msg.obj + "");
                    listRequestFailed(lv_zhangxin);
                    break;
                case 222:
                    UserMessageInfo info1 = (UserMessageInfo) msg.obj;
                    // On page 1, an empty result shows the "no data" empty layout, and otherwise
                    // the stored group is replaced. Both paths end the refresh state with
                    // onRefreshComplete.
                    if (CURRENT_PAGE == 1) {

                        if (info1.msgList.size() == 0) {
                            setEmptyImageView(R.drawable.no_data);
                            setEmptyText("暂无数据");
                            mEmptyLayout.showEmpty();
                        } else {
                            mEmptyLayout.showContentView();
                            userMsg_list.clear();
                            userMsg_list.addAll(info1.msgList);
                            user_msg_adapter.setGroup(userMsg_list);

                        }
                        lv_zhangxin.onRefreshComplete();
                    } else {
                        userMsg_list.addAll(info1.msgList);
                        user_msg_adapter.setGroup(userMsg_list);
                        lv_zhangxin.onLoadMoreComplete();
                    }

                    break;
            }

        };
    };

    /**
     * Follows the same flow as userHandler, but for SystemMessageInfo and sysMsg_list, with the
     * 224 failure case listed after the success case.
     */
    private Handler sysHandler = new Handler() {

        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 221:
                    showToastMsg(msg.obj + "");
                    listRequestFailed(lv_zhangxin);
                    break;

                case 222:
                    SystemMessageInfo info = (SystemMessageInfo) msg.obj;
                    if (CURRENT_PAGE == 1) {

                        if (info.sysMsg_list.size() == 0) {
                            setEmptyImageView(R.drawable.no_data);
                            setEmptyText("暂无数据");
                            mEmptyLayout.showEmpty();
                        } else {
                            mEmptyLayout.showContentView();
                            sysMsg_list.clear();
                            sysMsg_list.addAll(info.sysMsg_list);
                            system_msg_adapter.setGroup(sysMsg_list);

                        }
                        lv_zhangxin.onRefreshComplete();
                    } else {
                        sysMsg_list.addAll(info.sysMsg_list);
                        system_msg_adapter.setGroup(sysMsg_list);
                        lv_zhangxin.onLoadMoreComplete();
                    }

                    break;
                case 224:
                    showToastMsg(msg.obj + "");
                    listRequestFailed(lv_zhangxin);
                    break;
            }

        };
    };

}
