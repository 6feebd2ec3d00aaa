/*
 * Web page screen with its own layout that loads the address given in the "clickURL" extra rather
 * than "url".
 */
package com.selnoria.activity;

/**
 * 首页广告：打开广告的点击地址（extra "clickURL"）
 */
public class HomeAdWebViewActivity extends WebDataActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_home_ad_web_view;
	}

	@Override
	protected String getUrl() {
		return getIntent().getStringExtra("clickURL");
	}
}
