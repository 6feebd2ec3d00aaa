package com.selnoria.moducle.financial.entity;

/**
 * Guide prices of one category for 1, 3, 6 and 12 months. category_id "4" is the 出 row and "5"
 * the 收 row.
 */
public class GuidePrice {

	private String category_id;

	private String comtypename;

	/**
	 * Rates stay as the server's strings; a missing term is null, so check before parsing or
	 * showing.
	 */
	private String one_m;

	private String three_m;

	private String six_m;

	private String twelve_m;

	public String getCategory_id() {
		return category_id;
	}

	public String getComtypename() {
		return comtypename;
	}

	public String getOne_m() {
		return one_m;
	}

	public String getThree_m() {
		return three_m;
	}

	public String getSix_m() {
		return six_m;
	}

	public String getTwelve_m() {
		return twelve_m;
	}
}
