/*
 * Shows a member-info screen: onCreate sets the layout and calls initDataAndLayout(false), and
 * initViews enables going back and sets a fixed header title.
 */
package com.lorsarix.lorsarix.activity;

import android.os.Bundle;

import com.lorsarix.ac.R;

public class SeeMemberInfoActivity extends BaseObjectActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_member_info_layout);
        initDataAndLayout(false);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initViews() {
        goBack();
        setHeadTitle("张三");
    }

    @Override
    protected void initListeners() {

    }
}
