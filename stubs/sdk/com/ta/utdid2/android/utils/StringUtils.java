// Part of the stand-in for the utdid library shipped with Umeng (stubs/sdk).
package com.ta.utdid2.android.utils;

/**
 * Stand-in for the string helper of the utdid library shipped with Umeng
 * (com.ta.utdid2.android.utils.StringUtils).
 */
public class StringUtils {
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
