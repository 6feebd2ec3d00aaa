package com.selnoria.im.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Envelope whose "datas" is the member list of a group chat.
 */
public class GroupMembersResult {
	@JsonProperty("code")
	private String code;
	/**
	 * Holds the server's text to show when code is not "0". datas may be null then.
	 */
	@JsonProperty("message")
	private String message;
	@JsonProperty("datas")
	private List<GroupMembers> datas;

	public String getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<GroupMembers> getDatas() {
		return datas;
	}
}
