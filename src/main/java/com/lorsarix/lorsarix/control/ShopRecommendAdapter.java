/*
 * Passes its context and list straight to ZhangGuiTuiJianAdapter and adds no behaviour, so every
 * row detail lives in that class.
 */
package com.lorsarix.lorsarix.control;

import android.content.Context;

import com.lorsarix.ac.control.shop.ZhangGuiTuiJianAdapter;
import com.lorsarix.ac.models.networkmodels.shop.ShopRecommend;

import java.util.List;

/**
 * 掌柜推荐列表: the same rows as ZhangGuiTuiJianAdapter.
 */
public class ShopRecommendAdapter extends ZhangGuiTuiJianAdapter {

	public ShopRecommendAdapter(Context context, List<ShopRecommend> list) {
		super(context, list);
	}
}
