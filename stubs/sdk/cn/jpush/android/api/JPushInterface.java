// Part of the stand-in for the JPush push SDK (stubs/sdk).
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface). There is no push
 * service here: the app's calls are accepted and logged, and no push message ever arrives.
 */
public class JPushInterface {
	private static final String TAG = "JPushInterface";
	private static boolean debug;

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	public static void init(Context context) {
		if (debug) Log.d(TAG, "init " + context.getPackageName());
	}

	public static void onResume(Context context) {
		if (debug) Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		if (debug) Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}
}
