package com.selnoria.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import butterknife.ButterKnife;

/**
 * 带 Fragment 的页面基类，流程同 BasicActivity
 */
public abstract class BasicFragmentActivity extends FragmentActivity implements View.OnClickListener {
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
