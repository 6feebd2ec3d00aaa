package com.selnoria.im.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Envelope whose "datas" is the list of friend groups; also the reply of getGroupList
 * (labels without contacts).
 */
public class FriendResult {
	@JsonProperty("code")
	private String code;
	/**
	 * In getGroupList replies each Friend comes without contacts, so getContacts may return null.
	 */
	@JsonProperty("datas")
	private List<Friend> datas;

	public String getCode() {
		return code;
	}
	public List<Friend> getDatas() {
		return datas;
	}
}
