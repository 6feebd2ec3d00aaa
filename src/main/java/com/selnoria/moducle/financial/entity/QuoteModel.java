package com.selnoria.moducle.financial.entity;

import java.util.List;

/**
 * Body of getQuotebyFilter. demandid and filters stay null, and so are left out of the JSON,
 * when the whole quote list is asked for without a demand or a filter.
 */
public class QuoteModel {

	private int pageno;

	private int pagesize;

	private boolean pageable;

	/**
	 * Integer, not int, so an unset demand stays null and is left out rather than sent as 0.
	 */
	private Integer demandid;

	private List<OrderModel> orders;

	/**
	 * Stays null, and out of the JSON, unless a filter is set.
	 */
	private List<FilterModel> filters;

	public void setPageno(int pageno) {
		this.pageno = pageno;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public void setPageable(boolean pageable) {
		this.pageable = pageable;
	}

	public void setDemandid(int demandid) {
		this.demandid = demandid;
	}

	public void setOrders(List<OrderModel> orders) {
		this.orders = orders;
	}

	public void setFilters(List<FilterModel> filters) {
		this.filters = filters;
	}
}
