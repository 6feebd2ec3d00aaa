/*
 * Debug logging under one fixed tag, switched on or off by a global application flag.
 */
package com.selnoria.utils;

import android.util.Log;

import com.selnoria.service.TApplication;

public class LogUtils {
	private static final String TAG = "selnoria";

	/**
	 * 只在 TApplication.LOG 打开时输出
	 */
	public static void d(String msg) {
		if (TApplication.LOG) Log.d(TAG, msg);
	}
}
