/*
 * Decimal arithmetic and comparison helpers for numbers held as Double or text.
 */
package com.selnoria.utils;

import java.math.BigDecimal;

public class NumberUtil {
	/**
	 * 精确除法，保留 10 位小数（四舍五入）
	 */
	public static Double div(Double v1, Double v2) {
		// toString hands BigDecimal the printed decimal, not the binary value; e.g. 1.0/3.0 gives
		// 0.3333333333, and a zero divisor throws ArithmeticException.
		return new BigDecimal(v1.toString()).divide(new BigDecimal(v2.toString()), 10, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 两个数字文本比大小：first 大于 second 时为 true；任一不是数字（如单独的 "."）时为 false
	 */
	public static boolean isGreater(String first, String second) {
		try {
			return Double.valueOf(first) > Double.valueOf(second);
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
