/*
 * Lists the current user's shops from a paged server call, with pull-to-refresh and load-more on
 * one CustomListView. executeAsynTaskForList calls getMyShopList, which sends the credentials, the
 * page, the page size and the current location under "getMyShopList" with mHandler as the reply
 * target. The handler replaces the list for page 1 and appends for later pages, and a row tap
 * opens the shop detail screen only for shops flagged "1".
 */
package com.lorsarix.ac.activity.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorsarix.ac.R;
import com.lorsarix.ac.activity.shop.ShopDetailActivity;
import com.lorsarix.ac.models.networkmodels.shop.ShopListInfo;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.view.CustomListView;
import com.lorsarix.lorsarix.activity.BaseListActivity;
import com.lorsarix.lorsarix.control.ShopAdapter;
import com.lorsarix.lorsarix.model.Group;
import com.lorsarix.lorsarix.utils.PreferencesHelper;
import com.lorsarix.lorsarix.utils.VerifyTool;
import com.lorsarix.lorsarix.view.EmptyLayout;

/**
 * 说明：我的商户
 */
public class MyShopActivity extends BaseListActivity implements AdapterView.OnItemClickListener {
    private CustomListView clv_my_shop;
    private ShopAdapter adapter;
    /**
     * Handed to the adapter with setGroup after each reply; page 1 clears and refills it, and
     * later pages append to it.
     */
    private Group<ShopListInfo> shopList;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A reply of 222 carries the decoded ShopListInfo in msg.obj, and its my_shop_list
                // supplies the rows.
                case 222:
                    ShopListInfo info = (ShopListInfo) msg.obj;
                    // CURRENT_PAGE picks the mode: on page 1 the old rows are dropped, so a
                    // refresh never duplicates them, while on page 2 the new rows are added after
                    // those of page 1.
                    if (CURRENT_PAGE == 1) {
                        shopList.clear();
                        shopList.addAll(info.my_shop_list);
                        if (shopList.size() == 0) {
                            setEmptyImageView(R.drawable.no_data);
                            mEmptyLayout.showEmpty();
                        } else {
                            mEmptyLayout.showContentView();
                            adapter.setGroup(shopList);
                        }
                        // Page 1 ends the refresh indicator whether or not any rows came back, and
                        // later pages end the load-more indicator instead.
                        clv_my_shop.onRefreshComplete();
                    } else { // 加载更多
                        shopList.addAll(info.my_shop_list);
                        adapter.setGroup(shopList);
                        clv_my_shop.onLoadMoreComplete();
                    }
                    break;
                // Codes 221 and 224 both go to listRequestFailed with the list view.
                case 221:
                case 224:
                    listRequestFailed(clv_my_shop);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shop_layout);
        initDataAndLayout(false);
    }

    @Override
    protected void initDatas() {
        adapter = new ShopAdapter(this, 10000);
        shopList = new Group<ShopListInfo>();
    }

    @Override
    protected void initViews() {
        setHeadTitle("我的商户");
        goBack();
        clv_my_shop = (CustomListView) findViewById(R.id.clv_my_shop);
        mEmptyLayout = new EmptyLayout(context, clv_my_shop);
    }

    @Override
    protected void initListeners() {
        clv_my_shop.setOnRefreshListener(this);
        clv_my_shop.setOnLoadListener(this);
        clv_my_shop.setOnItemClickListener(this);
        // The adapter is attached once here, and later replies only change its group.
        clv_my_shop.setAdapter(adapter);
    }

    @Override
    protected void executeAsynTaskForList() {
        getMyShopList();
    }

    private void getMyShopList() {
        RequestParameters params = new RequestParameters();
        // The user name is sent under "email" when VerifyTool accepts it as an email address, and
        // under "mobile" otherwise.
        params.add(VerifyTool.isEmail(getCurrentUserName()) ? "email" : "mobile", getCurrentUserName());
        params.add("pas", getCurrentUserPW());
        params.add("url_page", CURRENT_PAGE);
        params.add("page_size", PAGESIZE);
        // Appending "" turns the stored coordinates into strings before they are added.
        params.add("lat", PreferencesHelper.getCurrentLatitude() + "");
        params.add("lng", PreferencesHelper.getCurrentLongitude() + "");
        api("getMyShopList", params, new ShopListInfo(), mHandler);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent instanceof ListView) {
            int headerCount = ((ListView) parent).getHeaderViewsCount();   //减去头部
            position = position - headerCount;
            // Header views are subtracted first, so a tap on a header or past the last row is
            // ignored.
            if (position < 0 || position >= adapter.getCount()) return;
            else {
                //flag为1时点击跳转到商户详情界面
                ShopListInfo info = (ShopListInfo) adapter.getItem(position);
                // Shops with any other flag open nothing, and a null flag throws on equals.
                if (info.getFlag().equals("1")) {
                    Bundle b = new Bundle();
                    b.putString("shopid", info.getShopid());
                    jumpToActivity(this, ShopDetailActivity.class, b, false);
                }
            }
        }
    }
}
