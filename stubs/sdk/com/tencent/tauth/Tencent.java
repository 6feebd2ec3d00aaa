// Part of the stand-in for the QQ SDK (stubs/sdk).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the QQ SDK entry point (com.tencent.tauth.Tencent). shareToQQ keeps each shared
 * bundle (targetUrl, title, imageUrl, summary, appName) in SHARED, in order, for tests to read,
 * and reports completion to the listener with that bundle. Nothing leaves the device.
 */
public class Tencent {
	public static final List<Bundle> SHARED = Collections.synchronizedList(new ArrayList<Bundle>());

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		Bundle shared = new Bundle(params);
		SHARED.add(shared);
		if (listener != null) {
			listener.onComplete(shared);
		}
	}
}
