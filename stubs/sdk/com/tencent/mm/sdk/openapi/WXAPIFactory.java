// Part of the stand-in for the WeChat SDK (stubs/sdk).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the WeChat SDK factory (com.tencent.mm.sdk.openapi.WXAPIFactory). WeChat counts
 * as installed once the app id is registered; each request sent is kept in SENT, in order, for
 * tests to read. Nothing leaves the device.
 */
public class WXAPIFactory {
	public static final List<SendMessageToWX.Req> SENT = Collections.synchronizedList(new ArrayList<SendMessageToWX.Req>());

	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			private boolean registered;

			@Override
			public boolean registerApp(String id) {
				registered = appId == null || appId.equals(id);
				return registered;
			}

			@Override
			public boolean isWXAppInstalled() {
				// Tied to registerApp here; WeChat's SDK checks for the installed app.
				return registered;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				if (!registered || req == null || req.message == null) {
					return false;
				}
				SENT.add(req);
				return true;
			}
		};
	}
}
