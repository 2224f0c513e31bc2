/*
 * Shows a paged list of chat posts for the current city and community, loaded from one of two
 * endpoints that the user picks in a drop-down popup. Every request goes through generateData, and
 * every reply arrives in mHandler on the UI thread. The fields page, type and method are shared
 * state: callers set them before a request, mHandler reads type to close the matching refresh or
 * load-more indicator, and later paging reuses method. Parsed posts are appended to the shared
 * list, and the list is handed to the adapter after each reply.
 */
package com.lorsarix.lorsarix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.community.CommunitiChatInfo;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.Decode;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.ac.utils.JsonIParse;
import com.lorsarix.ac.view.CustomListView;
import com.lorsarix.lorsarix.control.CommunityChatAdapter;
import com.lorsarix.lorsarix.model.Group;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.utils.Utils;
import com.lorsarix.lorsarix.view.PullToRefreshView;

import org.json.JSONArray;
import org.json.JSONException;

public class CommunityChatActivity extends BaseListActivity implements AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener {

    private Group<CommunitiChatInfo> list;
    /**
     * One-based page number, sent as url_page. It goes up before a load-more request and comes
     * down again on error replies and on empty pages past the second.
     */
    private int page = 1;
    /**
     * Number of rows asked for per request, sent as page_size.
     */
    private int page_size = 25;
    private CustomListView lv_all_community_chat_news;
    private CommunityChatAdapter adapter;
    private LinearLayout ll_expand;
    private int[] location = new int[2];
    private int ll_expand_width, ll_expand_height;
    private ImageView iv_expand;
    private PopupWindow popupWindow;
    /**
     * Which action started the pending request: 0 for the first load or a return from another
     * screen, 1 for pull-to-refresh, 2 for load more, 3 for a switch from the popup. mHandler
     * reads it once the reply arrives.
     */
    private int type = 0;
    // 当前列表（最新或附近）的接口，刷新和加载更多沿用它
    private String method = "chatList";
    /**
     * Rotation mode passed to rotateAnimation when the popup closes; opening it uses 2.
     */
    private static final int REPOUSE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_chat_layout);
        initDataAndLayout(true);
    }

    @Override
    protected void initDatas() {
        list = new Group<CommunitiChatInfo>();
        adapter = new CommunityChatAdapter(this);
        // The first load always uses chatList, which matches the starting value of method.
        generateData("chatList");
    }

    @Override
    protected void initViews() {
        goBack();
        bindHeadTitleButton("闲聊", R.drawable.title_push_down, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });

        bindHeadRightButton(R.drawable.write, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                // 进入社区的时候，进入的界面的条目
                b.putString("community_title", getString(R.string.chat));
                isLoginPublish(b, AnnouncementPublishActivity.class, 1, 2);

            }
        });

        lv_all_community_chat_news = (CustomListView) findViewById(R.id.lv_all_community_chat_news);
        iv_expand = (ImageView) findViewById(R.id.iv_expand);
        ll_expand = (LinearLayout) findViewById(R.id.ll_expand);
        lv_all_community_chat_news.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        // The measured height and width of ll_expand set the popup's height and its horizontal
        // offset when it is shown.
        ll_expand_height = Utils.getHeight(ll_expand, 0);
        ll_expand_width = Utils.getHeight(ll_expand, 1);
        // Window coordinates of ll_expand are read once here and reused for every popup placement.
        ll_expand.getLocationInWindow(location);

        iv_expand.setOnClickListener(popupListener);
        lv_all_community_chat_news.setOnItemClickListener(this);
        lv_all_community_chat_news.setOnLoadListener(this);
        lv_all_community_chat_news.setOnRefreshListener(this);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The page goes up before the request so that generateData sends the next page number;
        // mHandler undoes the step if the reply is an error.
        page++;
        type = 2;
        generateData(method);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Starts over at page 1 and shows the emptied list at once, so the refreshed rows are not
        // appended to the old ones.
        page = 1;
        type = 1;
        list.clear();
        adapter.setGroup(list);
        generateData(method);
    }

    /**
     * Toggles the popup. A popup that is showing is dismissed and discarded; otherwise a new one
     * is built on every tap and shown below ll_expand, with the arrow icon rotated to match.
     */
    private View.OnClickListener popupListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                rotateAnimation(v, REPOUSE);
                popupWindow = null;
            } else {
                initPopuptWindow();
                rotateAnimation(v, 2);
                popupWindow.showAsDropDown(ll_expand, location[0] + ll_expand_width, location[1] - ll_expand_height);
            }
        }
    };

    /**
     * Builds a focusable popup as tall as ll_expand, holding two choices that each reload the list
     * from page 1 with a different endpoint.
     */
    protected void initPopuptWindow() {
        View popupWindow_view = getLayoutInflater().inflate(R.layout.popupwindow_community_common, null, false);
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, ll_expand_height, true);
        popupWindow.setAnimationStyle(R.style.AnimationFade); // 动画效果
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch that reaches the content view closes the popup; returning false leaves
                // the event unconsumed.
                dismissPopupwindow();
                return false;
            }
        });

        TextView open = (TextView) popupWindow_view.findViewById(R.id.tv_pop_one);
        TextView save = (TextView) popupWindow_view.findViewById(R.id.tv_pop_two);
        // Both choices restart at page 1 with type 3 and hand the emptied list to the adapter, so
        // no old row stays when the request fails.
        open.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("打开操作");
                page = 1;
                type = 3;
                list.clear();
                adapter.setGroup(list);
                // The assignment stores chatListRound in method, so later refresh and load-more
                // calls keep using it.
                generateData(method = "chatListRound");
                dismissPopupwindow();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("保存操作");
                page = 1;
                type = 3;
                list.clear();
                adapter.setGroup(list);
                // Switches back to chatList and keeps it in method for later paging.
                generateData(method = "chatList");
                dismissPopupwindow();
            }
        });
    }

    /**
     * Closes the popup only if it is showing, turns the arrow back and drops the reference, so the
     * next tap builds a fresh popup.
     */
    private void dismissPopupwindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            rotateAnimation(iv_expand, REPOUSE);
            popupWindow = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used when a post's details are opened. On return, page 1 of
        // the current endpoint is loaded into a new group, with type 0 so that no refresh or
        // load-more indicator is closed.
        switch (requestCode) {
        case 1:
            page = 1;
            type = 0;
            list = new Group<CommunitiChatInfo>();
            adapter.setGroup(list);
            generateData(method);
            break;
        }
    }

    /**
     * Sends one page request to the endpoint named by fileName with city, community, page number
     * and page size; the reply reaches mHandler.
     */
    private void generateData(String fileName) {
        RequestParameters param = new RequestParameters();
        param.add("city_id", PreferencesHelper.getCityId());
        param.add("url_page", page + "");
        param.add("page_size", page_size + "");
        param.add("forum_id", PreferencesHelper.getCurrentCommunityId());
        api(fileName, param, new BaseJsonParseable(), mHandler);
    }

    /**
     * Runs on the UI thread for every reply. It first closes the refresh or load-more indicator
     * chosen by type, whatever the result, then acts on msg.what: 221 and 224 are errors carrying
     * a message, 222 carries data, 225 means the community was deleted.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoadingDialog();
            System.out.println("type---" + type);
            switch (type) {
            case 1:
                lv_all_community_chat_news.onRefreshComplete();
                break;
            case 2:
                lv_all_community_chat_news.onLoadMoreComplete();
                break;
            }
            switch (msg.what) {
            case 221:
                // An error cancels the page step made by onLoadMore; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                if (type == 3) {
                    adapter.setGroup(list);
                }
                showToastMsg((String) msg.obj);
                break;
            case 222:
                BaseJsonParseable baseJson = (BaseJsonParseable) msg.obj;
                JSONArray jsonArray = baseJson.getJSONArray(baseJson.message, "data");
                // An empty page past the first ends paging. From page 4 the counter drops back to
                // 3, while page 2 stays at 2.
                if (jsonArray.length() == 0 && page > 1) {
                    page = page > 2 ? (page - 1) : page; // 如果最后一页没有新的数据的时候，需要减一页
                    showToastMsg(getString(R.string.no_load_info));
                } else {
                    // Each JSON object becomes one CommunitiChatInfo with its strings passed
                    // through Decode.decodeUnicode. A JSONException stops filling that item, but
                    // the item is still added.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CommunitiChatInfo info = new CommunitiChatInfo();
                        try {
                            info.setReplyNum(Decode.decodeUnicode(baseJson.getString(jsonArray.getJSONObject(i), "browsenum")));
                            info.setTime(Decode.decodeUnicode(baseJson.getString(jsonArray.getJSONObject(i), "r_last_time")));
                            info.setTitle(Decode.decodeUnicode(baseJson.getString(jsonArray.getJSONObject(i), "title")));
                            info.setId(Decode.decodeUnicode(baseJson.getString(jsonArray.getJSONObject(i), "id")));
                            info.setTop(Decode.decodeUnicode(JsonIParse.getJsonArrayString(jsonArray, i, "forum_list_top")));
                            info.setEssence(Decode.decodeUnicode(JsonIParse.getJsonArrayString(jsonArray, i, "essence")));

                            String file_url = Decode.decodeUnicode((baseJson.getString(jsonArray.getJSONObject(i), "file_url")).trim());
                            String thumbnail = Decode.decodeUnicode(baseJson.getString(jsonArray.getJSONObject(i), "thumbnail").trim());
                            // A post whose file path is not the text null and is longer than one
                            // character gets image and thumbnail URLs prefixed with
                            // ServerAddress.urlSuffix; any other post gets its description as
                            // content.
                            if (!file_url.equals("null") && file_url.length() > 1) {
                                info.setTitleImageUrl(ServerAddress.urlSuffix + file_url);
                                info.setThumbnail(ServerAddress.urlSuffix + thumbnail);
                            } else {
                                info.setContent(Decode.decodeUnicode(baseJson.getString(jsonArray.getJSONObject(i), "description")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        list.add(info);
                    }
                }
                // Checked after appending, so the message appears only when no page so far has
                // returned a post.
                if (list.size() == 0) {
                    showToastMsg("该社区没有帖子");
                }

                // The same list object is handed over each time, so load-more rows appear after
                // the earlier ones.
                adapter.setGroup(list);
                break;
            case 224:
                if (page > 1) {
                    page--;

                }
                showToastMsg((String) msg.obj);
            break;
            case 225:
                showToastMsg("本社区已被删除");
                jumpToActivity(SelectCommunityActivity.class, true);
                break;

            }
        };
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle b = new Bundle();
        b.putInt("type", 2);
        // List positions run one ahead of indexes in list, so position 1 opens the first post.
        // Request code 1 makes the return reload the list.
        b.putString("id", list.get(position - 1).getId());
        jumpToActivityOnResult(AnnouncementDetailActivity.class, 1, b, false);
    }

    @Override
    protected void executeAsynTaskForList() {

    }

}
