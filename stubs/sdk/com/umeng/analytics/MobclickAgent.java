// Part of the stand-in for the Umeng analytics SDK (stubs/sdk).
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent). Nothing is sent
 * anywhere: settings are kept and reported errors go to the log.
 */
public class MobclickAgent {
	private static final String TAG = "MobclickAgent";
	private static boolean debug;
	private static boolean encrypt;

	public static void setDebugMode(boolean debugMode) {
		// The flag is only stored for the log line; nothing else changes.
		debug = debugMode;
	}

	public static void enableEncrypt(boolean enable) {
		encrypt = enable;
	}

	public static void reportError(Context context, String error) {
		Log.e(TAG, "reportError (debug=" + debug + ", encrypt=" + encrypt + "): " + error);
	}
}
