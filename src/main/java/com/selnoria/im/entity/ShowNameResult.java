package com.selnoria.im.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Envelope whose "datas" is the personal information shown in an enquiry.
 */
public class ShowNameResult {
	@JsonProperty("code")
	private String code;
	/**
	 * Null when the reply has no "datas" key; read code first.
	 */
	@JsonProperty("datas")
	private ShowNames datas;

	public String getCode() {
		return code;
	}
	public ShowNames getDatas() {
		return datas;
	}
}
