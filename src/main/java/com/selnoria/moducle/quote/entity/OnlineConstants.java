/*
 * Display labels for online quote text, indexed by OnlineInput fields. The orders of deadline,
 * modesub and rate must match QuoteConstants.DEADLINE, MODESUB and RATETYPE; the amount labels are
 * also read by BillInput and OfflineInput.
 */
package com.selnoria.moducle.quote.entity;

public class OnlineConstants {
	public static final String[] direction = {"出", "收"};
	public static final String[] deadline = {"天", "月", "年"};
	public static final String[] mode ={"押利率", "押信用", "押中债", "押上清", "押存单", "拆借"};
	public static final String[] modesub = {"AAA", "AA+", "AA", "AA-", "A+", "其他"};
	public static final String[] rate = {"加权", "加点", "减点", "自定义"};
	public static final String[] amount = {"万", "亿"};
}
