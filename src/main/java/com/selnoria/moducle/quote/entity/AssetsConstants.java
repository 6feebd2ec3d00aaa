/*
 * Display labels for asset quotes, indexed by the direction and mode fields of AssetsInput.
 */
package com.selnoria.moducle.quote.entity;

public class AssetsConstants {
	public static final String[] direction = {"出", "收"};
	// 8项模式
	public static final String[] mode = {"福费延", "收益权", "国内信用证", "结构化业务", "质押业务", "资管计划", "兜底业务", "信托计划"};
}
