package com.selnoria.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selnoria.service.BaseActivity;

/**
 * Shows the page given in the "url" extra, titled by the "title" extra when one is passed.
 * The other page screens extend it with their own layout and address.
 */
public class WebDataActivity extends BaseActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses swap the layout, so each one must still hold rlrl, webview and back views,
		// and tv_title when a title is passed.
		setContentView(getLayoutId());
		setImmerseLayout(findViewById(R.id.rlrl));
		String title = getIntent().getStringExtra("title");
		// Without a title extra, the layout's own title text stays.
		if (title != null) {
			((TextView) findViewById(R.id.tv_title)).setText(title);
		}
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this view rather than handing them to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getUrl());
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected int getLayoutId() {
		return R.layout.activity_web_data;
	}

	protected String getUrl() {
		return getIntent().getStringExtra("url");
	}
}
