/*
 * Base activity that lets a subclass draw under a translucent status bar while pushing one header
 * view down by the bar's height.
 */
package com.selnoria.service;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.selnoria.utils.ScreenUtil;

/**
 * 沉浸式状态栏的 Activity 基类
 */
public class BaseActivity extends Activity {
	/**
	 * API 19 起状态栏透明，布局延伸到状态栏下，给 view（标题栏）加上状态栏高度的上边距
	 */
	protected void setImmerseLayout(View view) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			int statusBarHeight = ScreenUtil.getStatusBarHeight(getBaseContext());
			// setPadding also resets the view's left, right and bottom padding to 0; a height of 0
			// leaves no offset.
			view.setPadding(0, statusBarHeight, 0, 0);
		}
	}
}
