package com.selnoria.im.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Envelope whose "datas" holds the four search lists.
 */
public class ForewardingResult {
	@JsonProperty("code")
	private String code;
	/**
	 * datas stays null when the reply has no lists, so check it first.
	 */
	@JsonProperty("datas")
	private Forwarding datas;

	public String getCode() {
		return code;
	}
	public Forwarding getDatas() {
		return datas;
	}
}
