/*
 * Shows a short toast by delegating to Tool.initToast.
 */
package com.selnoria.utils;

import android.content.Context;

public class ToastUtils {
	public static void showShortToast(Context context, String msg) {
		Tool.initToast(context, msg);
	}
}
