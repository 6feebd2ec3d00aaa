// Part of the stand-in for Trinea's android-common library (stubs/sdk).
package cn.trinea.android.common.service.impl;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Trinea android-common's two-level image cache (cn.trinea.android.common.service.
 * impl.ImageCache): the memory cache of ImageMemoryCache, backed by image files in the temp
 * directory. saveDataToDb / loadDataFromDb keep the url-to-file table under the given tag (in a
 * preferences file of that name) so the files are found again in a later process.
 */
public class ImageCache extends ImageMemoryCache {
	private final Map<String, String> files = new ConcurrentHashMap<String, String>();

	@Override
	protected byte[] loadBytes(String imageUrl) {
		String path = files.get(imageUrl);
		if (path != null) {
			byte[] data = readFile(new File(path));
			if (data != null) {
				return data;
			}
			files.remove(imageUrl);
		}
		byte[] data = super.loadBytes(imageUrl);
		if (data != null) {
			File file = new File(System.getProperty("java.io.tmpdir"), "imagecache_" + Integer.toHexString(imageUrl.hashCode()) + "_" + imageUrl.length());
			try {
				FileOutputStream out = new FileOutputStream(file);
				out.write(data);
				out.close();
				files.put(imageUrl, file.getAbsolutePath());
			} catch (Exception e) {
				file.delete();
			}
		}
		return data;
	}

	private static byte[] readFile(File file) {
		try {
			FileInputStream in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int off = 0, n;
			while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
				off += n;
			}
			in.close();
			return off == data.length ? data : null;
		} catch (Exception e) {
			return null;
		}
	}

	public void loadDataFromDb(Context context, String tag) {
		for (Map.Entry<String, ?> e : context.getSharedPreferences(tag, Context.MODE_PRIVATE).getAll().entrySet()) {
			if (e.getValue() instanceof String && new File((String) e.getValue()).exists()) {
				files.put(e.getKey(), (String) e.getValue());
			}
		}
	}

	public void saveDataToDb(Context context, String tag) {
		SharedPreferences.Editor editor = context.getSharedPreferences(tag, Context.MODE_PRIVATE).edit().clear();
		for (Map.Entry<String, String> e : files.entrySet()) {
			editor.putString(e.getKey(), e.getValue());
		}
		editor.commit();
	}
}
