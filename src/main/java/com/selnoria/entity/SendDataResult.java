package com.selnoria.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * type is the quote type the server read from the sent text (1 线上, 2 线下, 3 票据, 8 理财,
 * 9 现券, 16 一级, others 非标)
 */
public class SendDataResult extends OtherResult<Object> {

	/**
	 * A missing key leaves 0, which the class doc puts under 非标.
	 */
	@JsonProperty("type")
	private int type;

	public int getType() {
		return type;
	}

}
