package com.selnoria.moducle.financial.entity;

/**
 * One sort order of getQuotebyFilter: a column name and "DESC" or "ASC".
 */
public class OrderModel {

	private String orderby;

	/**
	 * Sort direction: "DESC" or "ASC".
	 */
	private String value;

	public void setOrderby(String orderby) {
		this.orderby = orderby;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
