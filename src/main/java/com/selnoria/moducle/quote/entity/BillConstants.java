/*
 * Display labels for bill quote text. BillInput indexes these by its direction field and by the
 * positions of its 0/1 flag arrays, so each array's order must match those flag positions.
 */
package com.selnoria.moducle.quote.entity;

public class BillConstants {
	public static final String[] direction = {"出", "收"};
	public static final String[] mode = {"卖断", "买断", "回购"};		// 卖断 买断 回购
	public static final String[] species = {"银票", "商票"};		// 银票 商票
	public static final String[] form = {"纸票", "电票"};			// 纸票 电票
	public static final String[] bank = {"国股", "城商", "三农"};
	public static final String[] surplus = {"足月", "非足月", "足年", "到期月份"};
	public static final String[] amount = {"万", "亿"};
}
