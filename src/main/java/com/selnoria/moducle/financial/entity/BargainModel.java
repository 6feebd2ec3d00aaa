package com.selnoria.moducle.financial.entity;

/**
 * Body of sendBargainPrice: the quote, the offered rate and the two users.
 */
public class BargainModel {

	/**
	 * Field names are the JSON keys sent, so keep their spelling as is.
	 */
	private String quoteid;

	private String barginrate;

	private int fromuser;

	private int touser;

	public void setQuoteid(String quoteid) {
		this.quoteid = quoteid;
	}

	public void setBarginrate(String barginrate) {
		this.barginrate = barginrate;
	}

	public void setFromuser(int fromuser) {
		this.fromuser = fromuser;
	}

	public void setTouser(int touser) {
		this.touser = touser;
	}
}
