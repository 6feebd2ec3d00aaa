package com.selnoria.utils;

import java.math.BigDecimal;

public class NumberUtil {
	/**
	 * 精确除法，保留 10 位小数（四舍五入）
	 */
	public static Double div(Double v1, Double v2) {
		return new BigDecimal(v1.toString()).divide(new BigDecimal(v2.toString()), 10, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
