/*
 * Shows or hides the on-screen keyboard for an activity through InputMethodManager.
 */
package com.selnoria.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftInputManager {
	/**
	 * 为当前获得焦点的输入框弹出软键盘
	 */
	public static void showSoftInput(Activity activity) {
		View view = activity.getCurrentFocus();
		// Nothing happens when no view holds focus.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	public static void hideSoftInput(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The decor view's token belongs to the whole window, so the keyboard is hidden whichever
		// view has focus.
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}
}
