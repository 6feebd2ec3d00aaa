// Part of the stand-in for Trinea's android-common library (stubs/sdk).
package cn.trinea.android.common.service.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Trinea android-common's image cache (cn.trinea.android.common.service.impl.
 * ImageMemoryCache): images are fetched over HTTP on worker threads, kept in memory (least
 * recently used dropped first), and handed to the callback on the main thread.
 */
public class ImageMemoryCache {
	private static final int MAX_SIZE = 64;

	public interface OnImageCallbackListener {
		void onImageLoaded(String imageUrl, Drawable imageDrawable, View view, boolean isInCache);
	}

	private final Map<String, Drawable> cache = new LinkedHashMap<String, Drawable>(16, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Drawable> eldest) {
			return size() > MAX_SIZE;
		}
	};
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnImageCallbackListener onImageCallbackListener;

	public void setOnImageCallbackListener(OnImageCallbackListener listener) {
		this.onImageCallbackListener = listener;
	}

	/**
	 * Returns true when the image was already in memory (the callback has then run already);
	 * otherwise starts loading it and returns false.
	 */
	public boolean get(final String imageUrl, final View view) {
		Drawable cached;
		synchronized (cache) {
			cached = cache.get(imageUrl);
		}
		if (cached != null) {
			callback(imageUrl, cached, view, true);
			return true;
		}
		if (imageUrl == null || imageUrl.length() == 0) {
			return false;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Drawable drawable = load(imageUrl);
				if (drawable == null) {
					return;
				}
				synchronized (cache) {
					cache.put(imageUrl, drawable);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback(imageUrl, drawable, view, false);
					}
				});
			}
		});
		return false;
	}

	private void callback(String imageUrl, Drawable drawable, View view, boolean isInCache) {
		if (onImageCallbackListener != null) {
			onImageCallbackListener.onImageLoaded(imageUrl, drawable, view, isInCache);
		}
	}

	/** Gives the image bytes of imageUrl, or null when they can't be had. */
	protected byte[] loadBytes(String imageUrl) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	private Drawable load(String imageUrl) {
		byte[] data = loadBytes(imageUrl);
		if (data == null) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		return bitmap == null ? null : new BitmapDrawable(bitmap);
	}
}
