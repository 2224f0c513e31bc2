/*
 * Reuses the search screen with the search bar hidden and the stored current location shown, and
 * loads the ordinary shop list instead of a keyword search.
 */
package com.lorsarix.ac.activity.shop;

import android.view.View;

import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.shop.ShopListInfo;
import com.lorsarix.lorsarix.utils.PreferencesHelper;

/**
 * 地图模式: 没有地图渲染, 当前位置下面列出附近符合商户页条件的商户(代替地图上的标注)
 */
public class ShopMapActivity extends ShopSearchActivity {

	@Override
	protected void initViews() {
		super.initViews();
		setHeadTitle("地图模式");
		findViewById(R.id.ll_search).setVisibility(View.GONE);
		tv_current_address.setVisibility(View.VISIBLE);
		tv_current_address.setText("当前位置：" + PreferencesHelper.getCurrentLocation());
		showZShequLogoDialog("数据加载中");
	}

	@Override
	protected void executeAsynTaskForList() {
		// Replaces the parent's keyword check, so this list loads even though keyword stays empty;
		// the results still go to the inherited mHandler.
		api("getShopList", shopParams(), new ShopListInfo(), mHandler);
	}
}
