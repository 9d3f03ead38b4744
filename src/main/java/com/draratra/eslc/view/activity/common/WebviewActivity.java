/*
 * Shows a web page: it reads the title and url extras from the launching Intent, puts the title
 * into the inherited tvTitle and loads the URL into the layout's WebView.
 */
package com.draratra.eslc.view.activity.common;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draratra.eslc.R;
import com.draratra.eslc.view.activity.base.BaseActivity;

/**
 * 网页展示页面,extra title 为标题,url 为网页地址
 */
public class WebviewActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fixed_activity_com_webview);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		webView = (WebView) findViewById(R.id.webView);
		// A plain WebViewClient keeps link navigation inside this WebView rather than handing each
		// link to another app.
		webView.setWebViewClient(new WebViewClient());
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData() {
		// tvTitle is inherited from BaseActivity; both values come from the extras of the
		// launching Intent.
		tvTitle.setText(getIntent().getStringExtra("title"));
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
