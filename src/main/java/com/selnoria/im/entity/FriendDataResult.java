package com.selnoria.im.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Envelope whose "datas" is one contact's details.
 */
public class FriendDataResult {
	@JsonProperty("code")
	private String code;
	/**
	 * No message is mapped, so a failure code has no text to show.
	 */
	@JsonProperty("datas")
	private FriendData datas;

	public String getCode() {
		return code;
	}
	public FriendData getDatas() {
		return datas;
	}
}
