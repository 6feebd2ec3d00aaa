package com.selnoria.im.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One contact of a friend group; nickname is the remark the user gave the contact.
 */
public class Friends extends NoGroups {
	/**
	 * The other contact fields come from NoGroups; only the remark is added here.
	 */
	@JsonProperty("nickname")
	private String nickname;

	public String getNickname() {
		return nickname;
	}
}
