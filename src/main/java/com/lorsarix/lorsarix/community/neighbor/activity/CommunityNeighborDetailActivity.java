/*
 * Shows one user's profile and their posts, and lets the viewer start a chat with that user or
 * follow and unfollow them. The intent supplies user_id and a title string, kept in type, that
 * decides how the follow button starts out and what a click on it does. initListeners starts
 * getOtherUserInfo; every request sets currentType first, and the shared mHandler reads that field
 * when a reply arrives to decide whether to render the profile or switch the follow button label.
 * Chat, follow and unfollow all check login first and send a logged-out user to LoginActivity.
 */
package com.lorsarix.lorsarix.community.neighbor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.user.OtherUserInfo;
import com.lorsarix.ac.models.networkmodels.user.PostSummaryInfo;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.ac.system.BaseApplication;
import com.lorsarix.lorsarix.activity.BaseObjectActivity;
import com.lorsarix.lorsarix.activity.LiaoTianActivity;
import com.lorsarix.lorsarix.activity.LoginActivity;
import com.lorsarix.lorsarix.control.BaseImgGroupAdapter;

public class CommunityNeighborDetailActivity extends BaseObjectActivity implements
        View.OnClickListener {
    
    // 当前请求：1 获取用户资料，2 加关注，3 取消关注
    private int currentType = 0;
    private ImageView iv_user_icon;
    private ImageView iv_user_sex;
    private TextView tv_user_name;
    private TextView tv_user_sign;
    private ImageView iv_content_one_left;
    private TextView tv_dynamic_title_one;
    private ImageView iv_content_one_middle;
    private ImageView iv_content_one_right;
    private ImageView iv_content_two_left;
    private TextView tv_dynamic_title_two;
    private ImageView iv_content_two_middle;
    private ImageView iv_content_two_right;
    private ImageView iv_content_three_left;
    private TextView tv_dynamic_title_three;
    private ImageView iv_content_three_middle;
    private ImageView iv_content_three_right;
    private ListView lv_dynamic;
    private Button btn_neighbor_send_msg;
    private Button btn_neighbor_add_concern;
    private LinearLayout ll_has_dynamic;
    private TextView tv_no_dynamic;
    /**
     * Id of the profile being shown, read from the intent. It is sent as user_id when loading, as
     * tid when following or unfollowing, and as id to the chat screen.
     */
    private String user_id;
    private PostAdapter adapter;
    /**
     * Intent extra title, compared with fixed strings in displayOtherUserInfo and onClick. A value
     * matching none of them leaves the button as laid out and makes a click on it do nothing.
     */
    private String type;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_neighbor_detail_layout);
        initDataAndLayout(false);
    }
    @Override
    protected void initDatas() {
        user_id = getIntent().getStringExtra("user_id");
        type = getIntent().getStringExtra("title");
        // initViews hands this adapter to the list view, so it has to exist by the time initViews
        // runs.
        adapter = new PostAdapter(this);
    }
    @Override
    protected void initViews() {
        goBack();
        setHeadTitle("详细资料");
        iv_user_icon = (ImageView) findViewById(R.id.iv_user_icon);
        iv_user_sex = (ImageView) findViewById(R.id.iv_user_sex);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_sign = (TextView) findViewById(R.id.tv_user_sign);
        lv_dynamic = (ListView) findViewById(R.id.lv_post);
        btn_neighbor_send_msg = (Button) findViewById(R.id.btn_neighbor_send_msg);
        btn_neighbor_add_concern = (Button) findViewById(R.id.btn_neighbor_add_concern);
        ll_has_dynamic = (LinearLayout) findViewById(R.id.ll_has_dynamic);
        tv_no_dynamic = (TextView) findViewById(R.id.tv_no_dynamic);
        lv_dynamic.setAdapter(adapter);
    }
    @Override
    protected void initListeners() {
        btn_neighbor_send_msg.setOnClickListener(this);
        btn_neighbor_add_concern.setOnClickListener(this);
        // The profile request is sent only after both button listeners are attached.
        getOtherUserInfo();
    }
    
    /**
     * Sets the follow button from the title, then fills the header and post list from the fetched
     * profile. For 邻居 the two relation ids decide the button: id1 set and id2 empty shows 取消关注,
     * id1 empty and id2 set disables it, and any other combination keeps the layout's label.
     */
    private void displayOtherUserInfo(OtherUserInfo info) {
        System.out.println("type =" + type);
        if(type.equals("我的粉丝")){
            btn_neighbor_add_concern.setEnabled(false);
        }else if(type.equals("我的关注")){
            btn_neighbor_add_concern.setText("取消关注");
        }else if(type.equals("邻居")){
            if(!TextUtils.isEmpty(info.getRelation_id1()) && TextUtils.isEmpty(info.getRelation_id2())){
                btn_neighbor_add_concern.setText("取消关注");
            }else if(TextUtils.isEmpty(info.getRelation_id1()) && !TextUtils.isEmpty(info.getRelation_id2())){
                btn_neighbor_add_concern.setEnabled(false);
            }
        }
        
        if(!TextUtils.isEmpty(info.getFace())){
            System.out.println("地址---http://192.168.1.248/" + info.getFace());
        }
        
        // The avatar loads only when face is non-empty and is not the literal text "null"; its
        // path is appended to ServerAddress.urlSuffix.
        if (info.getFace() != null && info.getFace().length() > 0
                && !info.getFace().equals("null")) {
            System.out.println("face===" + "http://192.168.1.248/");
                displayImageStyle(ServerAddress.urlSuffix + info.getFace(),
                        iv_user_icon, 10);
        }
        // Sex "0" picks the female icon; every other value picks the male one.
        iv_user_sex.setImageResource(info.getSex().equals("0") ? R.drawable.sex_female : R.drawable.sex_male);
        tv_user_name.setText(info.getName());
        // The name colour tests whether sex ends with "1": "1" gives blue, and "0" gives red.
        tv_user_name.setTextColor(getResources().getColor(info.getSex().endsWith("1") ? R.color.reply_body_blue : R.color.reply_gril_red));
        // The sign is set only when it is non-empty. A literal "null" becomes an empty string, and
        // an empty sign leaves the view's existing text.
        if (!TextUtils.isEmpty(info.getSign()))
            tv_user_sign.setText(info.getSign().equals("null") ? ""
                    : info.getSign());
        // With no posts, the post block is hidden and the empty-state text is shown. Otherwise the
        // posts go to the adapter and visibility stays as laid out.
        if (info.paste_list.size() == 0) {
            ll_has_dynamic.setVisibility(View.GONE);
            tv_no_dynamic.setVisibility(View.VISIBLE);
        } else {
            adapter.setGroup(info.paste_list);
        }
    }
    /**
     * Adapter for the user's posts, one row per PostSummaryInfo, each with an optional picture and
     * a tap area that opens the post.
     */
    class PostAdapter extends BaseImgGroupAdapter<PostSummaryInfo>{
        
        public PostAdapter(Context context) {
            super(context);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. Only when convertView is null is a row inflated and its child
            // views cached in a ViewHolder tag; a reused row takes its holder from that tag.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.item_community_neighbor_post_layout, null);

                holder.tv_post_title = (TextView) convertView.findViewById(R.id.tv_dynamic_title);
                holder.iv_post_pic = (ImageView) convertView.findViewById(R.id.iv_content_left);
                holder.ll_pic = (LinearLayout) convertView.findViewById(R.id.ll_pic);
                holder.ll_la = (LinearLayout) convertView.findViewById(R.id.ll_la);
                
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            setData(position, holder);

            return convertView;
        }
        /**
         * Every field is rebound because a recycled row still holds the previous post's state.
         */
        private void setData(final int position, ViewHolder holder) {
            final PostSummaryInfo info = (PostSummaryInfo) getItem(position);
            holder.tv_post_title.setText(info.getTitle());
            // Visibility is reset first, since a recycled row may have had its picture block
            // hidden.
            holder.ll_pic.setVisibility(View.VISIBLE);
            // Type "6" posts show their thumbnail; other posts show file_url if it is present.
            // With neither, the picture block is hidden.
            if(info.getType().equals("6")){
                displayImageStyle(ServerAddress.urlSuffix + info.getThumbnail(),
                        holder.iv_post_pic, 11);

            }else if(!TextUtils.isEmpty(info.getFile_url())){
                displayImageStyle(ServerAddress.urlSuffix + info.getFile_url(),
                        holder.iv_post_pic, 11);
            }else{
                holder.ll_pic.setVisibility(View.GONE);
            }
            // A new listener is attached on each bind, so the click captures this row's post and
            // not the one the recycled view showed before.
            holder.ll_la.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The type string is parsed to an int for jumpTieziDetail; for example "6"
                    // becomes 6.
                    jumpTieziDetail(info.getPaste_id(), Integer.parseInt(info.getType()));
                }
            });
        }
        class ViewHolder {
            TextView tv_post_title;
            ImageView iv_post_pic;
            LinearLayout ll_pic;
            LinearLayout ll_la;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_neighbor_send_msg:
            // When logged out, a bundle with intent "11" goes to LoginActivity. When logged in,
            // the chat screen gets the user id, the displayed name and style "1".
            if (!isUserLogin()) {
                Bundle b = new Bundle();
                b.putString("intent", "11");
                showToastMsg("请先登录");
                jumpToActivity(CommunityNeighborDetailActivity.this, LoginActivity.class, b, false);
            }else{
                Intent intent = new Intent(CommunityNeighborDetailActivity.this, LiaoTianActivity.class);
                intent.putExtra("id", user_id);
                intent.putExtra("name", tv_user_name.getText().toString());
                intent.putExtra("style", "1");
                startActivity(intent);
            }
            break;

        default:
            break;
        }
        switch (v.getId()) {
        case R.id.btn_neighbor_add_concern:
            // For 我的关注 a click always unfollows. For 邻居 the action follows the current button
            // label, which the handler switches after each reply. Any other title, 我的粉丝 included,
            // does nothing here.
            if(type.equals("我的关注")){
                cancelUserConcern();
            }
            if(type.equals("邻居")){
                if(btn_neighbor_add_concern.getText().equals("加关注")){
                    addUserConcern();
                }else if(btn_neighbor_add_concern.getText().equals("取消关注")){
                    cancelUserConcern();
                }
            }
            break;

        default:
            break;
        }
    }
    /**
     * Receives every API reply for this screen and dismisses the loading dialog first. Code 221
     * shows msg.obj as a toast. For 222, currentType 1 renders the profile, while 2 and 3 show the
     * state description and set the button to 取消关注 or 加关注 respectively.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoadingDialog();
            System.out.println("currtype==--" + currentType);
            switch (msg.what) {
                case 221:
                    showToastMsg(msg.obj + "");
                    break;
                case 222:
                    if(currentType == 1){
                        OtherUserInfo info = (OtherUserInfo) msg.obj;
                        System.out.println("===" + info.toString());
                        displayOtherUserInfo(info);
                    }else if(currentType == 2){
                        showToastMsg(((BaseJsonParseable)msg.obj).mStateDescription + "");
                        btn_neighbor_add_concern.setText("取消关注");
                    }else if(currentType == 3){
                        showToastMsg(((BaseJsonParseable)msg.obj).mStateDescription + "");
                        btn_neighbor_add_concern.setText("加关注");
                    }
                    break;
                default:
                    break;
            }
        };
    };
    /**
     * Requests the profile and the first page of its posts (page 1, size 10). Credentials are
     * added only when logged in, so the request is also sent for logged-out viewers.
     */
    private void getOtherUserInfo(){
        // Set before api() so the handler treats the reply as profile data.
        currentType = 1;
        RequestParameters params = new RequestParameters();
        if (isUserLogin()) {
            params.add("pas", BaseApplication.m_loginUser.getUserPW());
            params.add("mobile", BaseApplication.m_loginUser.getPhone());
        }
        params.add("user_id", user_id);
        params.add("url_page", 1);
        params.add("page_size", 10);
        showZShequLogoDialog("数据加载中");
        api("getOtherUserInfo", params, new OtherUserInfo(), mHandler);
    }
    /**
     * Follow request: tid is the viewed user, and mobile and pas come from the current user. When
     * logged out, it redirects to login and leaves currentType unchanged.
     */
    private void addUserConcern(){
        if (!isUserLogin()) {
            Bundle b = new Bundle();
            b.putString("intent", "11");
            showToastMsg("请先登录");
            jumpToActivity(CommunityNeighborDetailActivity.this, LoginActivity.class, b, false);
        }else{
            currentType = 2;
            RequestParameters params = new RequestParameters();
            params.add("tid", user_id);
            params.add("mobile", getCurrentUserName());
            params.add("pas", getCurrentUserPW());
            showZShequLogoDialog("数据提交中");
            api("addOtherConcern", params, new BaseJsonParseable(),mHandler);
        }
    }
    /**
     * Unfollow request with the same parameters as the follow request. currentType 3 makes the
     * handler set the label back to 加关注.
     */
    private void cancelUserConcern(){
        if (!isUserLogin()) {
            Bundle b = new Bundle();
            b.putString("intent", "11");
            showToastMsg("请先登录");
            jumpToActivity(CommunityNeighborDetailActivity.this, LoginActivity.class, b, false);
        }else{
            currentType = 3;
            RequestParameters params = new RequestParameters();
            params.add("tid", user_id);
            params.add("mobile", getCurrentUserName());
            params.add("pas", getCurrentUserPW());
            showZShequLogoDialog("数据提交中");
            api("cancelOtherConcern", params, new BaseJsonParseable(),mHandler);
        }
    }
}
