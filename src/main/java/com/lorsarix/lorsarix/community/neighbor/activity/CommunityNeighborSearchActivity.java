/*
 * Searches neighbors by nickname and lists the matches; tapping a result opens
 * CommunityNeighborDetailActivity for that user. initDatas loads up to eight stored entries from
 * the local communityneighborinfo table into list_search_record. A search clears that list and
 * sends the NeighSearch request, and the handler refills it from the reply's data array. The same
 * list backs both the adapter and the item clicks.
 */
package com.lorsarix.lorsarix.community.neighbor.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.model.database.PersistentSynUtils;
import com.lorsarix.ac.models.localmodels.history.CommunityNeighborInfo;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.ac.system.BaseApplication;
import com.lorsarix.ac.utils.JsonIParse;
import com.lorsarix.lorsarix.activity.BaseListActivity;
import com.lorsarix.lorsarix.community.neighbor.control.CommunityNeighborAdapter;
import com.lorsarix.lorsarix.model.Group;

import org.json.JSONArray;

public class CommunityNeighborSearchActivity extends BaseListActivity implements AdapterView.OnItemClickListener{

    private EditText et_search_key_word;
    private ListView lv_search_record;
    private CommunityNeighborAdapter adapter;
    /**
     * Single list shared by the adapter and onItemClick. getData clears it, and
     * generateNeighborData(JSONArray) appends to it.
     */
    private Group<CommunityNeighborInfo> list_search_record = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_neighbor_search_layout);
        initDataAndLayout(false);
    }
    
    @Override
    protected void initDatas() {
        list_search_record = getDistincHistoryShop();
        adapter = new CommunityNeighborAdapter(this);
    }

    @Override
    protected void initViews() {
        goBack();
        setHeadTitle("邻居");
        et_search_key_word = (EditText) findViewById(R.id.et_search_key_word);
        lv_search_record = (ListView) findViewById(R.id.lv_search_record);
    }

    @Override
    protected void initListeners() {
        et_search_key_word.setHint("请输入昵称");
        setEditTextStringForSearch(et_search_key_word);
        // The adapter starts with an empty group, so no rows show until a search reply sets one.
        adapter.setGroup(generateNeighborData(2));
        lv_search_record.setAdapter(adapter);
        lv_search_record.setOnItemClickListener(this);
        
        // 软键盘动作按钮触发搜索
        et_search_key_word.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int keyCode,
                    KeyEvent event) {
                getData();
                return true;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Bundle b = new Bundle();
        b.putString("title", "邻居");
        b.putString("user_id", list_search_record.get(position - 1).getId());
        // Passes title 邻居, which makes the detail screen set its follow button from the relation
        // ids, and request code 3.
        jumpToActivityOnResult(CommunityNeighborDetailActivity.class, 3, b, true);
    }
    
    @Override
    protected void executeAsynTaskForList() {
    }
    
    private Group<CommunityNeighborInfo> generateNeighborData(int index) {
        Group<CommunityNeighborInfo> list = new Group<CommunityNeighborInfo>();
        return list;
    }
    private void dropHistoryShap() {

        String sql = String.format(" delete from communityneighborinfo WHERE id !=''");
        PersistentSynUtils.execSQL(sql);
    }
    /**
     * Queries at most eight rows, newest id first, with duplicate user names removed, and copies
     * them into a new group. The cursor is closed after the last row is read.
     */
    private Group<CommunityNeighborInfo> getDistincHistoryShop() {
        Group<CommunityNeighborInfo> group = new Group<CommunityNeighborInfo>();
        CommunityNeighborInfo mHistoryShop;
        
        Cursor cursor = PersistentSynUtils
                .execRawQuery(
                        "select distinct userName from communityneighborinfo order by id desc limit 8",
                        null);
        while (cursor.moveToNext()) {
            mHistoryShop = new CommunityNeighborInfo();
            mHistoryShop.setUserType(cursor.getString(cursor
                    .getColumnIndexOrThrow("userType")));
            mHistoryShop.setUserSign(cursor.getString(cursor
                    .getColumnIndexOrThrow("userSign")));
            mHistoryShop.setUserSex(cursor.getString(cursor
                    .getColumnIndexOrThrow("userSex")));
            mHistoryShop.setUserName(cursor.getString(cursor
                    .getColumnIndexOrThrow("userName")));
            mHistoryShop.setUserImgUrl(cursor.getString(cursor
                    .getColumnIndexOrThrow("userImgUrl")));
            mHistoryShop.setUserConcern(cursor.getString(cursor
                    .getColumnIndexOrThrow("userConcern")));
            group.add(mHistoryShop);
        }
        cursor.close();
        return group;
    }
    
    /**
     * Dismisses the loading dialog, then acts on the reply code. 224 and 221 only show a toast,
     * and 221 shows msg.obj. 222 reads the data array from the reply message.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoadingDialog();
            switch (msg.what) {
                case 224:
                    showToastMsg("响应异常");
                    break;
                case 221:
                    showToastMsg(msg.obj + "");
                    break;
                case 222:
                    BaseJsonParseable baseJson = (BaseJsonParseable) msg.obj;
                    JSONArray jsonArray = baseJson.getJSONArray(
                            baseJson.message, "data");
                    // getData cleared list_search_record before sending, so on an empty array the
                    // adapter gets a list with no rows.
                    if (jsonArray.length() > 0) {// 有搜索到信息时走的方法
                        generateNeighborData(jsonArray);
                    } else {
                        showToastMsg("没有数据");
                        // 没有数据时把adapter置空，这样下面listview就没有数据显示
                        adapter.setGroup(list_search_record);
                    }
                    break;
                default:
                    break;
            }
        }

        
    };

    /**
     * Appends one entry per array element to list_search_record, then gives the whole list to the
     * adapter; a two-element reply after getData's clear leaves exactly two rows. The avatar url
     * is ServerAddress.urlSuffix followed by face.
     */
    private void generateNeighborData(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            CommunityNeighborInfo info = new CommunityNeighborInfo();
            info.setUserImgUrl(ServerAddress.urlSuffix
                    + JsonIParse.getJsonArrayString(jsonArray, i, "face"));
            info.setUserSex(JsonIParse.getJsonArrayString(jsonArray, i, "sex"));
            info.setUserName(JsonIParse.getJsonArrayString(jsonArray, i, "name"));
            info.setUserSign(JsonIParse.getJsonArrayString(jsonArray, i, "sign"));
            info.setId(JsonIParse.getJsonArrayString(jsonArray, i, "id"));
            info.setUser_r_id(JsonIParse.getJsonArrayString(jsonArray, i, "r_id"));
            
            list_search_record.add(info);
        }
        adapter.setGroup(list_search_record);
    }
    /**
     * Blank or whitespace-only input only shows a hint toast. Otherwise it requests page 1 with
     * size 10, adds credentials when logged in, and sends the untrimmed text as user_name.
     */
    public void getData() {
        if(et_search_key_word.getText().toString().trim().equals("")){
            showToastMsg("请输入昵称");
        }else{
            // Cleared before the request so the reply's rows replace earlier results instead of
            // adding to them.
            list_search_record.clear();
            RequestParameters param = new RequestParameters();
            param.add("page_size", "10");
            param.add("url_page", "1");
            if (isUserLogin()) {
                param.add("pas", BaseApplication.m_loginUser.getUserPW());
                param.add("mobile", BaseApplication.m_loginUser.getPhone());
            }
            param.add("user_name", et_search_key_word.getText().toString());
            api("NeighSearch", param, new BaseJsonParseable(), mHandler);
        }
    }
}
