/*
 * Loads one image into iv_image through ImageUtilsz, from the url extra or, when file_path is
 * present, from that local file under a header bar. Any click on the image or on the header's
 * right text finishes the activity; only the right text sets a result.
 */
package com.lorsarix.lorsarix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lorsarix.ac.R;
import com.lorsarix.lorsarix.utils.ImageUtilsz;

/**
 * 查看大图：全屏显示 url 的图片，点击关闭。
 * 带 file_path 时为选图后的预览(BaseObjectActivity)：显示本地图片，"确定"以 resultCode 1 传回 file_path
 */
public class ImageActivity extends BaseObjectActivity implements View.OnClickListener {
	private ImageView iv_image;
	private String url;
	/** 本地图片路径(选图预览) */
	private String file_path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_layout);
		initDataAndLayout(false);
	}

	@Override
	protected void initDatas() {
		url = getIntent().getStringExtra("url");
		file_path = getIntent().getStringExtra("file_path");
	}

	@Override
	protected void initViews() {
		iv_image = (ImageView) findViewById(R.id.iv_image);
		if (file_path != null) {
			findViewById(R.id.ll_image_head).setVisibility(View.VISIBLE);
			setHeadTitle("预览");
			goBack();
			bindHeadRightText("确定", this);
			// In preview mode the local file replaces url, so any passed url is ignored.
			url = "file://" + file_path;
		}
		ImageUtilsz.setBitmap(this, iv_image, url, false);
	}

	@Override
	protected void initListeners() {
		iv_image.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_head_right) {
			// Result code 1, not RESULT_OK, carries file_path back, so the caller has to match on
			// 1.
			setResult(1, new Intent().putExtra("file_path", file_path));
		}
		finish();
	}
}
