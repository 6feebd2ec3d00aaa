package com.selnoria.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

/**
 * 页面基类：setContentView(getLayoutId()) 并注入控件后调用 afterCreate；点击统一交给 widgetClick
 */
public abstract class BasicActivity extends Activity implements View.OnClickListener {
	protected Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		ButterKnife.inject(this);
		activity = this;
		afterCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	protected abstract int getLayoutId();

	protected abstract void afterCreate(Bundle savedInstanceState);

	protected abstract void widgetClick(View v);
}
