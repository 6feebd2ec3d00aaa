/*
 * Wraps a message search response with code, message and totalnumber at the top. The entries are
 * reached through datas and then its messages list, so datas is an object and not an array.
 */
package com.selnoria.im.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class SearchMessageResult {
	@JsonProperty("code")
	private String code;
	@JsonProperty("totalnumber")
	private String totalnumber;
	/**
	 * This message is the response-level text and is separate from the message field of each
	 * SearchMessages entry.
	 */
	@JsonProperty("message")
	private String message;
	@JsonProperty("datas")
	private SearchMessage datas;
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getTotalnumber() {
		return totalnumber;
	}
	public void setTotalnumber(String totalnumber) {
		this.totalnumber = totalnumber;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public SearchMessage getDatas() {
		return datas;
	}
	public void setDatas(SearchMessage datas) {
		this.datas = datas;
	}
}
