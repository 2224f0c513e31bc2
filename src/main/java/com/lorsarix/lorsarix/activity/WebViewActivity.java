/*
 * Opens the page named by the intent's "url" extra inside this screen's WebView, with JavaScript
 * turned on and a back button in the header.
 */
package com.lorsarix.lorsarix.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorsarix.ac.R;

/**
 * 网页：在本页打开 url(首页广告)
 */
public class WebViewActivity extends BaseObjectActivity {

	private WebView web_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_layout);
		initDataAndLayout(false);
	}

	@Override
	protected void initDatas() {
	}

	@Override
	protected void initViews() {
		setHeadTitle("详情");
		goBack();
		web_view = (WebView) findViewById(R.id.web_view);
	}

	@Override
	protected void initListeners() {
		// JavaScript is switched on before loadUrl so that scripts on the first page also run.
		web_view.getSettings().setJavaScriptEnabled(true);
		// 链接在本页打开, 不跳到浏览器
		web_view.setWebViewClient(new WebViewClient());
		web_view.loadUrl(getIntent().getStringExtra("url"));
	}
}
