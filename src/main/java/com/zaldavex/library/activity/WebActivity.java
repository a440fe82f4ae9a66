/*
 * Shows the page named by the intent's "url" extra in a full-screen WebView with JavaScript on;
 * the view is built in setContentView and configured in init.
 */
package com.zaldavex.library.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebActivity extends BaseActivity {

	private WebView webView;

	@Override
	public void setContentView() {
		webView = new WebView(this);
		setContentView(webView);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void init() {
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
	}
}
