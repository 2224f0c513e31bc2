/*
 * Adds nothing to ShopIndustryAdapter; rows, selection and list handling are inherited unchanged.
 */
package com.lorsarix.lorsarix.control;

import android.content.Context;

/**
 * 商铺分类列表(二级): the same rows as the first level.
 */
public class ShopIndustryTwoAdapter extends ShopIndustryAdapter {

	public ShopIndustryTwoAdapter(Context context) {
		super(context);
	}
}
