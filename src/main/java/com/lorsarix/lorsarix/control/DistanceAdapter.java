/*
 * Adds nothing to ShopIndustryAdapter; list, selection highlight and row layout all work exactly
 * as there.
 */
package com.lorsarix.lorsarix.control;

import android.content.Context;

/**
 * 排序方式列表: the same rows as the category lists.
 */
public class DistanceAdapter extends ShopIndustryAdapter {

	public DistanceAdapter(Context context) {
		super(context);
	}
}
