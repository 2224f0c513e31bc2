/*
 * Shows the shop owner's posted text, which arrives in the intent's "sign" extra, under a fixed
 * title; the screen loads no data and sets no listeners of its own.
 */
package com.lorsarix.lorsarix.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lorsarix.ac.R;

/**
 * 商家发布: 显示商家详情页传来的店主发布内容(sign)
 */
public class ShopReleaseActivity extends BaseObjectActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_release_layout);
		initDataAndLayout(false);
	}

	/**
	 * Nothing to prepare here, because all content comes from the intent when the views are built.
	 */
	@Override
	protected void initDatas() {
	}

	@Override
	protected void initViews() {
		goBack();
		setHeadTitle("商家发布");
		((TextView) findViewById(R.id.tv_shop_release)).setText(getIntent().getStringExtra("sign"));
	}

	@Override
	protected void initListeners() {
	}
}
