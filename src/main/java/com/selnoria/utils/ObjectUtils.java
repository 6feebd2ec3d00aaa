/*
 * Persists one Java-serialized object per key in the app's private files and reads it back;
 * failures are only printed, never thrown.
 */
package com.selnoria.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 把可序列化的对象按 key 存成应用私有目录下的文件，下次再按 key 读回
 */
public class ObjectUtils {
	public static void saveObject(Context context, String key, Object obj) {
		try {
			// MODE_PRIVATE overwrites any earlier object saved under the same key; obj must be
			// Serializable.
			ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName(key), Context.MODE_PRIVATE));
			out.writeObject(obj);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 没有存过或读不出来时为 null
	 */
	public static Object getObject(Context context, String key) {
		File file = context.getFileStreamPath(fileName(key));
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			// Callers cast the returned object back to the type they saved.
			Object obj = in.readObject();
			in.close();
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String fileName(String key) {
		return "object_" + key;
	}
}
