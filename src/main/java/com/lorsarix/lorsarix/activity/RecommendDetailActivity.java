/*
 * Shows one recommended item. The title comes from the "name" intent extra, and the image and
 * description come from index/menuinfo, requested with shopid, id and the lat/lng stored in the
 * "user" preferences. A ProcessDialogUtils dialog is shown before the request and closed in either
 * callback. The empty base hooks leave all setup to onCreate.
 */
package com.lorsarix.lorsarix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsarix.ac.R;
import com.lorsarix.ac.models.networkmodels.shop.ShopRecommendDetailInfo;
import com.lorsarix.ac.network.dataresolve.ServerAddress;
import com.lorsarix.lorsarix.model.RequestParams;
import com.lorsarix.lorsarix.utils.AsyncHttpClient;
import com.lorsarix.lorsarix.utils.AsyncHttpResponseHandler;
import com.lorsarix.lorsarix.utils.ImageUtilsz;
import com.lorsarix.lorsarix.utils.ProcessDialogUtils;

/**
 * 掌柜推荐详情
 * 
 */
public class RecommendDetailActivity extends BaseObjectActivity implements View.OnClickListener {
	private AsyncHttpClient client;
	private ImageView img;
	private TextView tv_desc;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommenddetail_layout);

		// The "user" preferences are the source of the lat and lng sent with the request.
		sp = getSharedPreferences("user", MODE_PRIVATE);

		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setImageResource(R.drawable.fanhui);
		iv_left.setVisibility(View.VISIBLE);
		TextView tv_center = (TextView) findViewById(R.id.tv_center);
		Intent intent = getIntent();
		String name = intent.getStringExtra("name");
		String id = intent.getStringExtra("id");
		String shopid = intent.getStringExtra("shopid");

		// The title is set from the extra right away, before any network reply.
		tv_center.setText(name);
		tv_center.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);

		tv_desc = (TextView) findViewById(R.id.tv_desc);
		img = (ImageView) findViewById(R.id.imageView1);

		client = new AsyncHttpClient(getApplicationContext());
		ProcessDialogUtils.showProcessDialog(this);
		initData(shopid, id);
	}

	private void initData(String shopid, String id) {
		RequestParams params = new RequestParams();
		params.put("shopid", shopid);
		params.put("id", id);
		// Keys never stored come back as null and are put into the params unchanged.
		String lat = sp.getString("lat", null);
		String lng = sp.getString("lng", null);
		params.put("lat", lat);
		params.put("lng", lng);
		client.get(ServerAddress.ip + "index/menuinfo", params, new AsyncHttpResponseHandler(this) {
			@Override
			public void onSuccess(String content) {
				ProcessDialogUtils.closeProgressDilog();
				// A null or empty body skips parsing but still reaches super.onSuccess.
				if (!TextUtils.isEmpty(content)) {
					// fastjson maps the body onto ShopRecommendDetailInfo, and its des and image
					// fields are read next.
					ShopRecommendDetailInfo detail = JSONObject.parseObject(content, ShopRecommendDetailInfo.class);
					if (detail != null) {
						String des = detail.getDes();
						String image = detail.getImage();
						// The image value goes to ImageUtilsz.setBitmap without an emptiness
						// check.
						ImageUtilsz.setBitmap(getApplicationContext(), img, image, false);
						// The description is replaced only when non-empty, otherwise the layout's
						// text stays.
						if (!TextUtils.isEmpty(des)) {
							tv_desc.setText(des);
						}
					}
				}
				super.onSuccess(content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// On failure the dialog is closed and a retry toast is shown; the fields keep
				// their layout defaults.
				ProcessDialogUtils.closeProgressDilog();
				showToastMsg("获取失败，请重试");
				super.onFailure(error, content);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The back icon is the only click handled; it finishes the screen.
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * These base hooks are empty because onCreate does all setup.
	 */
	@Override
	protected void initListeners() {

	}

	@Override
	protected void initDatas() {

	}

	@Override
	protected void initViews() {

	}

}
