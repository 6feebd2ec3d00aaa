/*
 * Looks up the platform's status bar height dimension by name, giving 0 when it is absent.
 */
package com.selnoria.utils;

import android.content.Context;

public class ScreenUtil {
	/**
	 * 状态栏高度（像素），取系统的 status_bar_height
	 */
	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
