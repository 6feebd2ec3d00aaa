// Part of the stand-in for Trinea's android-common library (stubs/sdk).
package cn.trinea.android.common.util;

/**
 * Stand-in for Trinea android-common's string helper (cn.trinea.android.common.util.StringUtils).
 */
public class StringUtils {
	/** True for null, "" and text of white space only. */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
