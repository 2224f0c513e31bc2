/*
 * Shows one community post of the carpool (拼车), pet (宠物) or flea-market (跳蚤) kind above its paged
 * replies, and lets the user reply, open the post image, share the post and collect or uncollect
 * it. initDatas reads the "type" and "id" extras and calls getData, which picks the detail
 * endpoint for that type. Every request gets its own handlerFor wrapper, which writes the
 * request's number into the shared flag before passing the reply to mHandler, and mHandler's 222
 * branch acts on that number. getDatas rebuilds the header only on page 1 and appends replies on
 * every page. The type string is matched in four separate if-chains (layout, endpoint, reply type,
 * header parsing), so each chain must handle the same three values.
 */
package com.lorsarix.lorsarix.community.flea.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.community.CommunityCommonInfo;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.ac.utils.JsonIParse;
import com.lorsarix.lorsarix.activity.BaseListActivity;
import com.lorsarix.lorsarix.activity.ImageActivity;
import com.lorsarix.lorsarix.control.CommunityReplyAdapter;
import com.lorsarix.lorsarix.model.Comment;
import com.lorsarix.lorsarix.model.Group;
import com.lorsarix.lorsarix.utils.ExpressionUtilz;
import com.lorsarix.lorsarix.utils.SoftInputUtils;
import com.lorsarix.lorsarix.utils.VerifyTool;
import com.lorsarix.lorsarix.view.BiaoQingViewPager;
import com.lorsarix.lorsarix.view.PullToRefreshView;
import com.lorsarix.lorsarix.view.ResizeLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子详情
 */
@SuppressLint("HandlerLeak")
public class CommunityFleaDetailActivity extends BaseListActivity implements
        View.OnClickListener, PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener, View.OnTouchListener {

    private ImageView iv_announcemtn_pic, iv_user_icon, liaotian_biaoqing,
            liao_tupian, iv_user_sex;

    private Button sendMsg;

    private ViewPager viewpager;

    private LinearLayout viewpager_linear;
    private RelativeLayout rl_getfocus_layout, rl_num_reply;

    private EditText et_input_msg;

    private ResizeLayout rl_root;

    private TextView tv_flea_title, tv_flea_content, tv_announcement_shafa,
            tv_name, tv_address, replyNumTv, tv_time, tv_num, tv_price,
            tv_level, tv_phone_num, tv_is_change;

    private TextView tv_phone_num_right, tv_is_change_right;

    private LinearLayout ll_object_info, tv_shequ_gu_ding, ll_four_right;
    private PullToRefreshView ll_announcement_content;
    private ListView lv_reply;
    private RelativeLayout rl_user;
    private CommunityReplyAdapter adapter;
    /**
     * id is the post id from the intent, sent as paste_id and used for replying, collecting and
     * sharing; file_url is set by getDatas and always prefixed with ServerAddress.urlSuffix before
     * use; type must be non-null, since every type.equals call would otherwise throw
     * NullPointerException.
     */
    private String id, file_url, type;
    /**
     * Replies gathered across pages: cleared when page 1 loads and appended to on every successful
     * load.
     */
    private Group<Comment> datas;
    /**
     * Decides whether the collect button sends a cancel or a collect request; set from the post's
     * "collection" field and again on each collect or cancel success.
     */
    private boolean isCollect;
    private View headerView;
    /**
     * paste_title is assigned only in jaxPaste, so it is set for flea posts only; user_id comes
     * from the post JSON on page 1 and stays null until that load succeeds.
     */
    private String paste_title, user_id;

    /**
     * Request number read by mHandler: written by onClick before sending, by each handlerFor
     * wrapper when its reply arrives, and reset to 0 by generateData.
     */
    private int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_community_detail_layout);
        this.initDataAndLayout(true);
    }

    @Override
    protected void initListeners() {
        // Grows the input to three lines and swaps the reply-count bar for the input layout while
        // the keyboard is up, and reverses both when it hides.
        rl_root
                .setOnSoftKeyboardListener(new ResizeLayout.OnSoftKeyboardListener() {

                    @Override
                    public void onShown() {
                        et_input_msg.setLines(3);

                        rl_num_reply.setVisibility(View.GONE);
                        rl_getfocus_layout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onHidden() {
                        et_input_msg.setLines(1);
                        rl_num_reply.setVisibility(View.VISIBLE);
                        rl_getfocus_layout.setVisibility(View.GONE);
                    }

                    @Override
                    public boolean isResizeLayout() {
                        // Returns false while liaotian_biaoqing's tag is the Integer 1 or the
                        // input holds text, and true otherwise; a tag of any other type would make
                        // the cast throw ClassCastException.
                        boolean isResizeLayout = false;
                        if ((liaotian_biaoqing.getTag() != null && (Integer) liaotian_biaoqing
                                .getTag() == 1)
                                || !TextUtils
                                .isEmpty(et_input_msg.getText())) {
                            Log.e("不重绘", "0");
                            isResizeLayout = false;
                        } else {
                            isResizeLayout = true;
                        }
                        return isResizeLayout;
                    }
                });
        // Uses the adapter and views assigned in initViews, so initViews has to have run before
        // this method.
        lv_reply.setAdapter(adapter);
        System.out.println("类型-----------------" + type);
        // 1、拼车 2、宠物 3、跳蚤
        if (type.equals("拼车")) {
            // A carpool post hides the object info block and the title; the flea branch below
            // changes nothing, so flea posts keep the layout as inflated.
            ll_object_info.setVisibility(View.GONE);
            tv_flea_title.setVisibility(View.GONE);

        } else if (type.equals("宠物")) {
            // A pet post shows the right-hand info column, which jaxPastePet fills with sex and
            // age, and hides price and level.
            ll_four_right.setVisibility(View.VISIBLE);
            tv_price.setVisibility(View.GONE);
            tv_level.setVisibility(View.GONE);
        } else if (type.equals("跳蚤")) {

        }
        tv_announcement_shafa.setTextColor(Color.WHITE);
        rl_user.setOnClickListener(this);

        // The same activity handles both pull directions; the header pull is completed at once
        // without reloading.
        ll_announcement_content.setOnFooterRefreshListener(this);
        ll_announcement_content.setOnHeaderRefreshListener(this);
        liao_tupian.setOnClickListener(this);
        sendMsg.setOnClickListener(this);
        // Lets a touch on the reply list close the keyboard and the emotion panel, see onTouch.
        lv_reply.setOnTouchListener(this);
        iv_announcemtn_pic.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        System.out.println("dinji");
        switch (v.getId()) {
            case R.id.rl_user_info:
                // jumpUser gets an empty first argument and the author id read in getDatas, which
                // is still null before the first page arrives.
                jumpUser("", user_id);
                break;
            case R.id.iv_announcemtn_pic:

                // 打开图片实例
                Intent intent = new Intent(context, ImageActivity.class);
                // Opens the image at the same full address that getDatas shows in the header.
                intent.putExtra("url", ServerAddress.urlSuffix + file_url);
                context.startActivity(intent);

                break;
            case R.id.btn_msg_send:// 发送
                // Blocks repeated sends; mHandler turns the button back on when any reply arrives,
                // success or not.
                sendMsg.setEnabled(false);
                flag = 3;
                // strType stays empty when type matches none of the three values.
                String strType = "";
                if (type.equals("拼车")) {
                    strType = "car_reply";
                } else if (type.equals("宠物")) {
                    strType = "pet_reply";
                } else if (type.equals("跳蚤")) {
                    strType = "flea_reply";
                }
                System.out.println("id------");
                // Sends the trimmed input; CommunityReplyAdapter.reply_id is a static field shared
                // through the adapter class, and it is cleared only after a successful send.
                sendTextMessage(handlerFor(3), et_input_msg.getText().toString()
                        .trim(), id, CommunityReplyAdapter.reply_id, strType);

                break;
            case R.id.iv_input_picture:// 选择图片
                // liao_tupian is passed so the dialog can work with that view; a successful send
                // resets it to its default picture.
                showDialogPhoto(this, liao_tupian);
                break;

            case R.id.btn_head_right:// 分享
                // Shares with paste_title, which is null for carpool and pet posts.
                jumpShare(paste_title, id);
                break;

            case R.id.btnCommitArticle:
                // 收藏
                System.out.println("---");
                // isCollect picks the request, and flag records which one was sent so mHandler
                // shows the matching toast and icon.
                if (isCollect) {
                    // 取消
                    flag = 2;

                    cancelCollect(handlerFor(2), id);
                } else {
                    // 收藏
                    flag = 1;
                    collectPaste(handlerFor(1), id);
                }
                break;


            default:
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        super.onFooterRefresh(view);
        // Moves to the next page before loading; mHandler or getDatas steps page back if that page
        // fails or comes back empty.
        page++;
        getData();
    }

    @Override
    protected void initDatas() {
        // Both extras are read before getData runs, because generateData sends id and getData
        // branches on type.
        type = getIntent().getStringExtra("type");
        System.out.println("huoqu ---" + type);
        id = getIntent().getStringExtra("id");
        System.out.println(id + "   huoqu ---" + type);
        // Created here so getDatas has a list to clear and append to.
        datas = new Group<Comment>();
        inflater = LayoutInflater.from(this);
        getData();
    }

    @Override
    protected void executeAsynTaskForList() {

    }

    public void getData() {
        // Maps the type to the detail endpoint; an unknown type sends no request at all.
        if (type.equals("拼车")) {
            generateData("carpoolDetail");

        } else if (type.equals("宠物")) {
            generateData("petDetail");

        } else if (type.equals("跳蚤")) {
            generateData("fleaDetail");

        }

    }

    @Override
    protected void initViews() {
        goBack();
        bindHeadRightButton(R.drawable.share, this);
        // The root and input views carry "_flea" ids, separating them from other detail layouts.
        rl_root = (ResizeLayout) findViewById(R.id.rl_root_flea);
        ll_announcement_content = (PullToRefreshView) findViewById(R.id.ll_announcement_content);
        lv_reply = (ListView) findViewById(R.id.clv_reply);

        // 底部回复
        et_input_msg = (EditText) findViewById(R.id.et_input_msg_flea);
        rl_num_reply = (RelativeLayout) findViewById(R.id.rl_num_reply_flea);
        rl_getfocus_layout = (RelativeLayout) findViewById(R.id.rl_getfocus_layout_flea);
        liaotian_biaoqing = (ImageView) findViewById(R.id.iv_input_emotion);
        liao_tupian = (ImageView) findViewById(R.id.iv_input_picture);

        replyNumTv = (TextView) findViewById(R.id.tv_reply_num);
        sendMsg = (Button) findViewById(R.id.btn_msg_send);
        viewpager = (ViewPager) findViewById(R.id.viewpager_emotion);
        viewpager_linear = (LinearLayout) findViewById(R.id.viewpager_emotion_linear);

        // The post header is inflated with no parent and added as the list's header view, so the
        // post scrolls together with its replies; each header view below is looked up in
        // headerView, not in the activity.
        headerView = LayoutInflater.from(this).inflate(
                R.layout.activity_flea_detail_common_head_layout, null);
        lv_reply.addHeaderView(headerView);

        rl_user = (RelativeLayout) headerView.findViewById(R.id.rl_user_info);
        iv_announcemtn_pic = (ImageView) headerView
                .findViewById(R.id.iv_announcemtn_pic);
        tv_flea_title = (TextView) headerView.findViewById(R.id.tv_flea_title);

        // 用户头像
        iv_user_icon = (ImageView) headerView.findViewById(R.id.iv_user_icon);

        // 内容
        tv_flea_content = (TextView) headerView
                .findViewById(R.id.tv_flea_content);
        ll_object_info = (LinearLayout) headerView
                .findViewById(R.id.ll_object_info);
        tv_phone_num = (TextView) headerView.findViewById(R.id.tv_phone_num);
        tv_is_change = (TextView) headerView.findViewById(R.id.tv_is_change);
        ll_four_right = (LinearLayout) headerView
                .findViewById(R.id.ll_four_right);
        tv_phone_num_right = (TextView) headerView
                .findViewById(R.id.tv_phone_num_right);
        tv_is_change_right = (TextView) headerView
                .findViewById(R.id.tv_is_change_right);

        tv_announcement_shafa = (TextView) headerView
                .findViewById(R.id.tv_announcement_shafa);

        tv_name = (TextView) headerView.findViewById(R.id.tv_user_name);
        tv_address = (TextView) headerView.findViewById(R.id.tv_publish_time);
        tv_time = (TextView) headerView
                .findViewById(R.id.tv_flea_publishtime);
        tv_num = (TextView) headerView.findViewById(R.id.tv_flea_replynum);
        tv_price = (TextView) headerView.findViewById(R.id.tv_flea_price);
        iv_user_sex = (ImageView) headerView.findViewById(R.id.iv_user_sex);
        tv_level = (TextView) headerView.findViewById(R.id.tv_flea_percentnew);

        tv_shequ_gu_ding = (LinearLayout) headerView
                .findViewById(R.id.function_banzhu);
        // The adapter is given the input box, which lets it act on the input; reply_id is then
        // read from the adapter class on send.
        adapter = new CommunityReplyAdapter(this, et_input_msg);
        // Sets up the emotion panel for the input box; liaotian_biaoqing's tag is later read by
        // isResizeLayout.
        BiaoQingViewPager.init(this, getWindow().getDecorView(), et_input_msg,
                liaotian_biaoqing, viewpager, viewpager_linear, null);

    }

    /**
     * 加载帖子
     */
    private void generateData(String ur) {
        System.out.println("page----" + page);
        // Resets flag so the reply is handled as a post load, even though handlerFor(0) sets it
        // again on arrival.
        flag = 0;
        RequestParameters parms = new RequestParameters();
        parms.add("paste_id", id);
        // Sends the current user name under the key "email" when VerifyTool.isEmail accepts it,
        // and under "mobile" otherwise, with the password under "pas".
        parms.add(VerifyTool.isEmail(this.getCurrentUserName()) ? "email"
                        : "mobile",
                this.getCurrentUserName());
        parms.add("pas", this.getCurrentUserPW());
        // page and page_size are inherited from the base list activity; page 1 also makes getDatas
        // rebuild the header.
        parms.add("url_page", page);
        parms.add("page_size", page_size);
        api(ur, parms,
                new BaseJsonParseable(), handlerFor(0));

    }

    /**
     * Returns a handler that sets flag to the given request before passing the reply to mHandler.
     */
    private Handler handlerFor(final int requestFlag) {
        // Each call makes a new Handler, bound to the looper of the calling thread, so every
        // request gets its own flag value when its reply arrives.
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                flag = requestFlag;
                mHandler.handleMessage(msg);
            }
        };
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        super.onHeaderRefresh(view);
        // Ends the pull-down at once; the post is not reloaded.
        ll_announcement_content.onHeaderRefreshComplete();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply, of any code, closes the loading dialog, turns the send button back on
            // and completes the footer refresh.
            dismissLoadingDialog();
            sendMsg.setEnabled(true);
            ll_announcement_content.onFooterRefreshComplete();
            // Steps back a failed page load, for example a footer pull to page 3 that returns 221
            // with flag 0 leaves page at 2; because page must exceed 1, it never drops below 1
            // here.
            if ((msg.what == 221 || msg.what == 224) && flag == 0 && page > 1)
                page--;
            switch (msg.what) {
                case 221:
                    // Codes 221 and 224 only show msg.obj as text, so obj has to be a String for
                    // them.
                    showToastMsg((String) msg.obj);
                    break;
                case 222:
                    // flag is set from the request's own handler when its reply arrives: 0 loads
                    // the post, 1 collects, 2 cancels the collection, 3 sends a reply. A 222 reply
                    // is handled according to the request it belongs to.
                    switch (flag) {
                        case 0:
                            // For a post load obj is the parsed response; a JSONException is
                            // printed and the list is left unchanged.
                            BaseJsonParseable baseJson = (BaseJsonParseable) msg.obj;
                            try {
                                getDatas(baseJson);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 1:
                            // Marks the post collected and swaps the second head button to the
                            // collected icon, keeping this activity as its click listener.
                            isCollect = true;
                            showToastMsg("收藏成功");
                            bindHeadRightSecondButton(R.drawable.has_collect,
                                    CommunityFleaDetailActivity.this);
                            break;
                        case 2:
                            showToastMsg("取消收藏成功");
                            bindHeadRightSecondButton(R.drawable.shoucang,
                                    CommunityFleaDetailActivity.this);
                            isCollect = false;
                            break;
                        case 3:// 发送
                            showToastMsg("回复成功");
                            // After a successful reply the keyboard, input text, picture icon and
                            // reply target are all reset.
                            SoftInputUtils.closeSoftInput(CommunityFleaDetailActivity.this);
                            rl_getfocus_layout.setVisibility(View.GONE);
                            et_input_msg.setText("");
                            liao_tupian
                                    .setImageResource(R.drawable.announcement_picture);
                            CommunityReplyAdapter.reply_id = "";
                            // Goes back to page 1 before reloading, so getDatas clears the old
                            // replies and the new reply appears in a fresh list.
                            page = 1;
                            getData();
                            et_input_msg.setHint("");
                            BiaoQingViewPager.closeBiaoqianSoft(
                                    CommunityFleaDetailActivity.this,
                                    et_input_msg, liaotian_biaoqing);
                            break;

                        default:
                            break;
                    }
                    break;
                case 224:
                    showToastMsg((String) msg.obj);
                    break;

                default:
                    break;
            }
        }

    };

    public void getDatas(BaseJsonParseable baseJson) throws JSONException {

        // The reply array is read from the message's "reply" string before the page check, so the
        // empty-page test below can use it.
        JSONArray jsonArray = baseJson.getJSONArray(baseJson.getString(
                baseJson.getJson(baseJson.message), "reply"));
        // Only page 1 rebuilds the header and replaces the replies; later pages only append.
        if (page == 1) {
            datas.clear();
            JSONObject json = new JSONObject(baseJson.getJson(baseJson.message)
                    .getString("paste"));

            user_id = JsonIParse.getString(json, "user_id");
            // A "collection" value of "0" means not collected; any other value counts as
            // collected.
            if (JsonIParse.getString(json, "collection").equals("0")) {
                bindHeadRightSecondButton(R.drawable.shoucang, this);
                isCollect = false;
            } else {
                isCollect = true;
                bindHeadRightSecondButton(R.drawable.has_collect, this);
            }
            replyNumTv.setText(baseJson.getString(baseJson.message, "num"));
            // The moderator block shows unless is_mod is empty or the text "null".
            String id_mod = JsonIParse.getString(json, "is_mod").trim();
            tv_shequ_gu_ding
                    .setVisibility(id_mod.equals("") || id_mod.equals("null") ? View.GONE
                            : View.VISIBLE);
            // JSONObject.isNull is true both for a missing key and for JSON null, so either case
            // falls back to "paste_file_url".
            if (json.isNull("file_url")) {
                file_url = JsonIParse.getString(json, "paste_file_url");

            } else
                file_url = JsonIParse.getString(json, "file_url");
            System.out.println("file-url---------" + file_url);
            // The image is shown only for a non-empty path other than "null"; otherwise its
            // visibility is left as it was.
            if (file_url != null && !file_url.equals("")
                    && !file_url.equals("null") && file_url.length() > 0) {

                iv_announcemtn_pic.setVisibility(View.VISIBLE);
                displayImageStyle(ServerAddress.urlSuffix + file_url,
                        iv_announcemtn_pic, 11);
            }

            // 1、拼车 2、宠物 3、跳蚤
            if (type.equals("拼车")) {
                // Each type fills the shared header views from its own field names.
                jaxPasteCar(json);
            } else if (type.equals("宠物")) {
                jaxPastePet(json);
            } else if (type.equals("跳蚤")) {
                jaxPaste(json);
            }

        } else {
            // An empty later page shows a notice, steps page back (page 2 goes back to 1) and
            // returns before touching the adapter, so the next pull asks for the same page again.
            if (jsonArray.length() == 0) {
                showToastMsg(getString(R.string.no_load_info));
                page--;
                return;

            }

        }
        System.out.println("----------------page------------------------" + page);
        // Appends the parsed replies and hands the same list object to the adapter each time.
        datas.addAll(CommunityCommonInfo.jaxRelay(jsonArray));
        System.out.println(datas.size() + "  size");
        adapter.setGroup(datas);

    }

    // 解析跳蚤详情
    public void jaxPaste(JSONObject json) throws JSONException {
        System.out.println("***" + json.toString());
        // Kept in the field because sharing needs the title later.
        paste_title = JsonIParse.getString(json, "paste_title");
        tv_flea_title.setText(paste_title);
        tv_flea_content.setText(ExpressionUtilz.getExpressionString(this,
                JsonIParse.getString(json, "paste_description")));
        tv_announcement_shafa.setText(JsonIParse.getString(json, "icon"));
        // The label's text is the "icon" field; it gets the green background only for "求二手" and
        // orange for anything else.
        tv_announcement_shafa
                .setBackgroundResource(JsonIParse.getString(json, "icon")
                        .equals("求二手") ? R.drawable.background_green_rect
                        : R.drawable.background_orange_rect);
        tv_address.setText(JsonIParse.getString(json, "forum_name"));
        tv_name.setText(JsonIParse.getString(json, "paste_name"));

        // A blank contact hides the phone line; otherwise it is shown, since it may have been
        // hidden before.
        if (JsonIParse.getString(json, "contact").trim().equals("")) {
            tv_phone_num.setVisibility(View.GONE);
        } else {
            tv_phone_num.setVisibility(View.VISIBLE);
            tv_phone_num.setText("电话："
                    + JsonIParse.getString(json, "contact"));
        }

        String price = JsonIParse.getString(json, "price");
        // A price of "0.00" shows 面议; any other value gets 元 appended, so "120.00" becomes
        // "价格:120.00元".
        tv_price.setText("价格:"
                + (price.equals("0.00") ? "面议" : price + "元"));
        tv_level.setText("新旧：" + JsonIParse.getString(json, "level"));
        tv_time.setText(JsonIParse.getString(json, "paste_create_time"));
        tv_num.setText(JsonIParse.getString(json, "paste_browsenum"));

        // A sex value ending in "1" gives the male icon and blue name colour; any other value,
        // empty included, gives the female icon and red.
        iv_user_sex.setImageResource(JsonIParse.getString(json, "sex")
                .endsWith("1") ? R.drawable.sex_male : R.drawable.sex_female);
        tv_name.setTextColor(context.getResources().getColor(
                JsonIParse.getString(json, "sex").endsWith("1") ? R.color.reply_body_blue
                        : R.color.reply_gril_red));

        // Shows 支持 only when displace trims to "1".
        tv_is_change.setText("物物交换:"
                + (JsonIParse.getString(json, "displace").trim().equals("1") ? "支持"
                : "不支持"));
        // The flea avatar comes from "paste_face"; the pet and carpool parsers read "face".
        String face = JsonIParse.getString(json, "paste_face");
        System.out.println("face-" + face);
        if (face != null && !face.equals("") && !face.equals("null")
                && face.length() > 0) {
            displayImageStyle(ServerAddress.urlSuffix + face, iv_user_icon, 11);
        }
    }

    // 解析宠物详情
    protected void jaxPastePet(JSONObject json) {
        System.out.println("***" + json.toString());
        tv_flea_title.setText(JsonIParse.getString(json, "title"));
        tv_flea_content.setText(ExpressionUtilz.getExpressionString(this,
                JsonIParse.getString(json, "description")));
        tv_address.setText(JsonIParse.getString(json, "forum_name"));
        tv_name.setText(JsonIParse.getString(json, "user_name"));
        tv_time.setText(JsonIParse.getString(json, "paste_create_time"));
        tv_num.setText(JsonIParse.getString(json, "paste_browsenum"));

        // Pet posts reuse the phone and exchange views, plus the right-hand pair, for variety,
        // sex, habit and age; each empty field hides its view, but a non-empty field does not set
        // it visible again.
        if (JsonIParse.getString(json, "variety").equals("")) {
            tv_phone_num.setVisibility(View.GONE);
        } else {
            tv_phone_num.setText("品种:"
                    + JsonIParse.getString(json, "variety"));
        }
        if (JsonIParse.getString(json, "sex").equals("")) {
            tv_phone_num_right.setVisibility(View.GONE);
        } else {
            tv_phone_num_right.setText("性别:"
                    + JsonIParse.getString(json, "sex"));
        }
        if (JsonIParse.getString(json, "habit").equals("")) {
            tv_is_change.setVisibility(View.GONE);
        } else {
            tv_is_change.setText("习性:"
                    + JsonIParse.getString(json, "habit"));
        }
        if (JsonIParse.getString(json, "age").equals("")) {
            tv_is_change_right.setVisibility(View.GONE);
        } else {
            tv_is_change_right.setText("年龄:"
                    + JsonIParse.getString(json, "age"));
        }

        // Pet and carpool content is shown at size 18; flea content keeps the layout's size.
        tv_flea_content.setTextSize(18);

        tv_announcement_shafa.setText(JsonIParse.getString(json, "type"));
        // The label is orange for 领养, blue for 转送 and green for any other type.
        tv_announcement_shafa
                .setBackgroundResource(JsonIParse.getString(json, "type")
                        .equals("领养") ? R.drawable.background_orange_rect : JsonIParse
                        .getString(json, "type").equals("转送") ? R.drawable.background_blue_rect
                        : R.drawable.background_green_rect);
        // The author's icon and name colour come from "user_sex", while the pet's own sex is shown
        // from "sex".
        iv_user_sex.setImageResource(JsonIParse.getString(json, "user_sex")
                .endsWith("1") ? R.drawable.sex_male : R.drawable.sex_female);

        String face = JsonIParse.getString(json, "face");
        System.out.println("face-" + face);
        if (face != null && !face.equals("") && !face.equals("null")
                && face.length() > 0) {
            displayImageStyle(ServerAddress.urlSuffix + face, iv_user_icon, 11);
        }
        System.out.println("----------" + JsonIParse.getString(json, "sex"));
        tv_name.setTextColor(context.getResources().getColor(
                JsonIParse.getString(json, "user_sex").endsWith("1") ? R.color.reply_body_blue
                        : R.color.reply_gril_red));
    }

    // 解析拼车详情
    public void jaxPasteCar(JSONObject json) throws JSONException {
        System.out.println("***" + json.toString());
        // TextUtils.concat keeps the spans built by getExpressionString and appends the start, end
        // and departure time as plain lines.
        tv_flea_content.setText(TextUtils.concat(ExpressionUtilz.getExpressionString(this,
                JsonIParse.getString(json, "description")),
                "\n起点："
                + JsonIParse.getString(json, "start_address")
                + "\n终点："
                + JsonIParse.getString(json, "end_address")
                + "\n出发时间："
                + JsonIParse.getString(json, "start_time")));

        tv_address.setText(JsonIParse.getString(json, "forum_name"));
        tv_name.setText(JsonIParse.getString(json, "user_name"));
        tv_time.setText(JsonIParse.getString(json, "paste_create_time"));
        tv_num.setText(JsonIParse.getString(json, "paste_browsenum"));

        // Carpool fields are checked against the text "null", not against empty strings as the pet
        // fields are.
        if (JsonIParse.getString(json, "car_number").equals("null")) {
            tv_phone_num.setVisibility(View.GONE);
        } else {
            tv_phone_num.setText("车牌号："
                    + JsonIParse.getString(json, "car_number"));
        }

        // The line is hidden only when both type and brand are "null"; otherwise the present parts
        // are joined, so type "SUV" with brand "null" gives "车型：SUV\n".
        if (JsonIParse.getString(json, "car_type").equals("null")
                && JsonIParse.getString(json, "car_brand").equals("null")) {
            tv_is_change.setVisibility(View.GONE);

        } else {
            tv_is_change.setText((JsonIParse.getString(json, "car_type").equals("null") ? ""
                    : "车型：" + JsonIParse.getString(json, "car_type") + "\n")
                    + (JsonIParse.getString(json, "car_brand").equals("null") ? ""
                    : "车品牌：" + JsonIParse.getString(json, "car_brand")));
        }

        tv_flea_content.setTextSize(18);

        tv_announcement_shafa.setText(JsonIParse.getString(json, "type"));
        // The label is green for 找车主 and orange for any other type.
        tv_announcement_shafa
                .setBackgroundResource(JsonIParse.getString(json, "type")
                        .equals("找车主") ? R.drawable.background_green_rect
                        : R.drawable.background_orange_rect);
        String face = JsonIParse.getString(json, "face");
        System.out.println("face-" + face);
        if (face != null && !face.equals("") && !face.equals("null")
                && face.length() > 0) {
            displayImageStyle(ServerAddress.urlSuffix + face, iv_user_icon, 11);
        }
        iv_user_sex.setImageResource(JsonIParse.getString(json, "sex")
                .endsWith("1") ? R.drawable.sex_male : R.drawable.sex_female);
        tv_name.setTextColor(context.getResources().getColor(
                JsonIParse.getString(json, "sex").endsWith("1") ? R.color.reply_body_blue
                        : R.color.reply_gril_red));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a touch-down closes the keyboard and the emotion panel, so scrolling the list
        // clears the input area first.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            SoftInputUtils.closeSoftInput(this);
            BiaoQingViewPager.closeBiaoqianSoft(this, et_input_msg,
                    liaotian_biaoqing);
        }
        // The touch is passed on to the activity's own onTouchEvent, and its result is returned to
        // the list.
        return super.onTouchEvent(event);
    }

}
