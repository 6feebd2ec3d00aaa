/*
 * Wraps a search response that has code, message and totalnumber at the top. Its entries are
 * reached through datas and then its friends list, so here datas is an object rather than an
 * array.
 */
package com.selnoria.im.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class SearchFriendResult {
	@JsonProperty("code")
	private String code;
	/**
	 * totalnumber is kept as text and is not checked against the length of the friends list.
	 */
	@JsonProperty("totalnumber")
	private String totalnumber;
	@JsonProperty("message")
	private String message;
	@JsonProperty("datas")
	private SearchFriend datas;
	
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
	public SearchFriend getDatas() {
		return datas;
	}
	public void setDatas(SearchFriend datas) {
		this.datas = datas;
	}
}
