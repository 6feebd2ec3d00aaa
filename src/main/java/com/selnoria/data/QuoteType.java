/*
 * Integer codes for kinds of quote and search condition, numbered 0 through 9 plus 16; the fields
 * are static, so they are read without an instance.
 */
package com.selnoria.data;

public class QuoteType {
	
	public static int OLD_DATA = 0;
	
	public static int ONLINE = 1;
	
	public static int OFFLINE=2;
	
	public static int PAPER=3;
	
	public static int FBZC=4;
	
	public static int CERTIFICATES_DEPOSIT = 5;//大额存单检索条件
	
	public static int LETTER = 6;//同业存单检索条件
	
	public static int DOMESTIC_CREDIT = 7;//国内证书检索条件
	
	public static int FINANCIAL = 8;//理财产品检索条件
	
	public static int CRASH_SELL = 9;
	
	public static int YJFX = 16;//研究方向搜索条件

}
