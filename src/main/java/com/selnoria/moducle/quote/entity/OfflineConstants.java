/*
 * Display labels for offline quote text. The deadline and species orders must match
 * QuoteConstants.DEADLINE and SUB_TYPE, because OfflineInput uses one index for both the label and
 * the code.
 */
package com.selnoria.moducle.quote.entity;

public class OfflineConstants {
	public static final String[] direction = {"出", "收"};
	public static final String[] money = {"人民币", "美元", "欧元", "其他"};
	public static final String[] deadline = {"天", "月", "年"};
	public static final String[] species = {"银行同存", "非银同存", "协议存款"};
	public static final String[] amount = {"万", "亿"};
}
