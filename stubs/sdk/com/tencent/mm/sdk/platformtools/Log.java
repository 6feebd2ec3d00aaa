// Part of the stand-in for the WeChat SDK (stubs/sdk).
package com.tencent.mm.sdk.platformtools;

/**
 * Stand-in for the WeChat SDK's log helper (com.tencent.mm.sdk.platformtools.Log): writes to
 * android.util.Log.
 */
public class Log {
	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}
}
