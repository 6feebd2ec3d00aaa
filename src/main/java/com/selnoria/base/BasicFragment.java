package com.selnoria.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Fragment 基类：onCreateView 中加载 getLayoutId() 并注入控件，activity 为宿主页面，然后调用
 * afterCreate；点击交给 widgetClick。宿主切换到本页时调用 updateView 刷新显示
 */
public abstract class BasicFragment extends Fragment implements View.OnClickListener {
	protected Activity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container, false);
		ButterKnife.inject(this, view);
		activity = getActivity();
		afterCreate(savedInstanceState);
		return view;
	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	protected abstract int getLayoutId();

	protected abstract void afterCreate(Bundle savedInstanceState);

	protected abstract void widgetClick(View v);

	public void updateView() {
	}
}
