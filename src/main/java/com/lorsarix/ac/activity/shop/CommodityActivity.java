/*
 * Reuses the branch-shop form for publishing a new shop through three hooks: an intent extra set
 * before the parent's creation, a visible branch row that uses this activity as its click handler,
 * and an api override that swaps one request name.
 */
package com.lorsarix.ac.activity.shop;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.lorsarix.ac.R;
import com.lorsarix.ac.network.dataresolve.IParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;

/**
 * 发布商户: 与添加分店是同一张表单(照片、名称、分类、地址、路线、电话、标签、掌柜推荐),
 * 只是没有主店, 提交的请求是开店(publishShop), 还多一行"分店"(ShopAnnex)。新店的id就是表单生成的shopid2。
 */
public class CommodityActivity extends FenDianCommodityActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so anything the parent reads from the intent while creating
		// already sees "0".
		getIntent().putExtra("look", "0");
		super.onCreate(savedInstanceState);
		setHeadTitle("发布商户");
		findViewById(R.id.commodity_fendian).setVisibility(View.VISIBLE); // 分店
		findViewById(R.id.commodity_fendian).setOnClickListener(this);
	}

	@Override
	public void api(String fileName, RequestParameters param, IParseable data, Handler mHandler) {
		// Only addBranchShop is renamed to publishShop; every other request name and its
		// parameters pass through unchanged.
		super.api("addBranchShop".equals(fileName) ? "publishShop" : fileName, param, data, mHandler);
	}
}
