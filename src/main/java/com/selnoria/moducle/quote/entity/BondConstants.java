/*
 * Direction labels for bond quote text, plus the request success code.
 */
package com.selnoria.moducle.quote.entity;

public class BondConstants {
	public static final String[] direction = {"出", "收"};
	public static final int RESULT_OK = 1;				// 接口请求成功code
}
