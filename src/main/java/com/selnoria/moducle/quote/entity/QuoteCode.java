package com.selnoria.moducle.quote.entity;

/**
 * A bond found by its code: the code and its short name.
 */
public class QuoteCode {

	/**
	 * Nothing in this class assigns these fields; unless filled, they stay null.
	 */
	private String code;

	private String name;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
