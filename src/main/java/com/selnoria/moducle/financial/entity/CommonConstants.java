/*
 * Collects fixed values used by the financial module's filters and requests: a filter type flag, a
 * post source code, a page size, several int code arrays and a list of order field names.
 */
package com.selnoria.moducle.financial.entity;

public class CommonConstants {

	public static final int TYPE_FINANCIAL_FILTER = 0x8;

	public static final int POSTFROM = 7;

	public static final int PAGE_SIZE = 20;

	public static final int[] DIRECTION = { 2, 1 };

	public static final int[] NATURE = { 1, 2 };

	public static final int[] DEADLINE = { 1, 30, 365 };

	public static final int[] AMOUNT = { 10000, 1 };

	/**
	 * DemandInput.getLetter adds LETTER[i] for each selected slot i, so this array must stay as
	 * long as DemandInput.letter.
	 */
	public static final int[] LETTER = { 2, 1, 4 };

	public static final int[] ATTENTION = { 0, 1, 2 };

	public static String[] ORDERSTRING = { "side", "subtype", "tenor_low", "rate", "amount", "riskrating",
			"letterguarantee", "investside", "send_time" };
}
