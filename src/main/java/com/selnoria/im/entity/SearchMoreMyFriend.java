/*
 * Jackson maps a search reply onto this envelope by JSON name: code and message as strings, and
 * the "datas" array as a list of MyFriends, which is read back through the getters.
 */
package com.selnoria.im.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Envelope whose "datas" is a page of search hits.
 */
public class SearchMoreMyFriend {
	@JsonProperty("code")
	private String code;
	@JsonProperty("message")
	private String message;
	@JsonProperty("datas")
	private List<MyFriends> datas;

	public String getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<MyFriends> getDatas() {
		return datas;
	}
}
