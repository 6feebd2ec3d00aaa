/*
 * Null-tolerant string checks and number parsing, plus fixed two-decimal formatting.
 */
package com.selnoria.utils;

import java.util.Locale;

/**
 * 字符串判断与数字转换；转换不了的文本（空、非数字）得 0
 */
public class StringUtils {
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static int toInt(String str) {
		try {
			// Spaces are trimmed first, so " 12 " gives 12; null fails in trim and gives 0, as
			// does "12.5".
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static long toLong(String str) {
		try {
			return Long.parseLong(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static double toDouble(String str) {
		try {
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 保留两位小数，如 4.5 得 "4.50"
	 */
	public static String toTwoString(double d) {
		// Locale.US keeps the decimal separator a period whatever the device locale.
		return String.format(Locale.US, "%.2f", d);
	}
}
