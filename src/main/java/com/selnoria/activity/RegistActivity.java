/*
 * Web page screen with its own layout that loads TApplication.URL_REGIST, which WelcomeActivity
 * fills from the server's config.
 */
package com.selnoria.activity;

import com.selnoria.service.TApplication;

/**
 * 注册：在页面里打开注册地址 TApplication.URL_REGIST
 */
public class RegistActivity extends WebDataActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_regist;
	}

	@Override
	protected String getUrl() {
		return TApplication.URL_REGIST;
	}
}
