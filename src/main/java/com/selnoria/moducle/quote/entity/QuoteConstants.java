/*
 * Lookup tables that turn the inputs' choice indices into the numeric codes written to request
 * nodes, plus string keys for the quote kinds. Each table's order must follow the label array it
 * pairs with, because the inputs use a single index for both the label and the code.
 */
package com.selnoria.moducle.quote.entity;

public class QuoteConstants {
	
	public final static String QUOTE_ONLINE = "online";
	public final static String QUOTE_BILL = "bill";
	public final static String QUOTE_OFFLINE = "offline";
	public final static String QUOTE_BOND = "bond";
	public final static String QUOTE_FINANCIAL = "financial";
	public final static String QUOTE_ASSETS = "assets";
	public final static int POSTFROM = 7;                // 报价来源
	/**
	 * Index 0 pairs with 出 and index 1 with 收, as in every direction label array.
	 */
	public final static int[] DIRECTION = {2, 1};
	/**
	 * Multiplying a count by one of these factors gives a length in days.
	 */
	public final static int[] DEADLINE = {1, 30, 365};     // 时间 天 月 年
	/**
	 * 亿 entries are multiplied by 10000, so both units reach the request on the 万 scale.
	 */
	public final static int[] AMOUNT = {1, 10000};
	public final static int[] MODESUB = {30, 21, 20, 19, 18, 0};  			   // 质押信用等子模式
	public final static int[] RATETYPE = {3, 2, 1, 0};     // 对应 OnlineConstants.rate
	public final static int[] SUB_TYPE = {3, 4, 5};          // 对应 OfflineConstants.species
	
	public final static String[] MONEY ={"mb", "usd", "eur", ""};    // 币种
	// 贴现底层
	public final static String[] PAPERMODE = {"paper_dir_sellout", "paper_dir_buyout", "paper_dir_repo"};
	public final static String[] PAPERTYPE = {"paper_catalog_bank", "paper_catalog_merchant"};
	public final static String[] PAPERFORM = {"paper_form_paper", "paper_form_electric"};
	public final static int[] PAPEREXPIRE = {14, 13, 15};  // 对应 BillConstants.surplus 前三项
	public final static int[] ASSETSMODE = {4, 5, 7, 10, 11, 12, 14, 15}; // 8项模式对应个数字

}
