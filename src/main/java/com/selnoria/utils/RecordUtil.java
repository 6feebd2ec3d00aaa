/*
 * Posts a page-view record to a tracking URL as a URL-encoded form on a background thread, logging
 * but otherwise ignoring failures.
 */
package com.selnoria.utils;

import android.content.Context;
import android.util.Log;

import com.selnoria.service.TApplication;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 页面埋点：在后台把 (dmacct, path, time) 表单 POST 到 URLRoot_POINT，结果不影响界面
 */
public class RecordUtil {
	private static final String TAG = "RecordUtil";
	/**
	 * A single worker thread, so records are sent one at a time in call order.
	 */
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static void record(Context context, final String path) {
		// Account and time are captured at call time, so a later login change or a delay in the
		// queue does not alter the record.
		final String dmacct = TApplication.DMACCT;
		final long time = System.currentTimeMillis();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// E.g. dmacct "a b" and path "/x" give "dmacct=a+b&path=%2Fx&time=" followed
					// by the milliseconds.
					String form = "dmacct=" + URLEncoder.encode(dmacct, "UTF-8") + "&path="
							+ URLEncoder.encode(path, "UTF-8") + "&time=" + time;
					HttpURLConnection conn = (HttpURLConnection) new URL(TApplication.URLRoot_POINT).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(form.getBytes("UTF-8"));
					out.close();
					int code = conn.getResponseCode();
					conn.disconnect();
					if (code != HttpURLConnection.HTTP_OK) Log.e(TAG, "record " + path + ": HTTP " + code);
				} catch (Exception e) {
					Log.e(TAG, "record " + path + ": " + e);
				}
			}
		});
	}
}
