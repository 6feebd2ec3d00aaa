package com.selnoria.im.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Envelope whose "datas" is a page of users who are not yet friends.
 */
public class AddFriendsResult {
	/**
	 * No code or message is mapped, so only the list can be read.
	 */
	@JsonProperty("datas")
	private List<SearchFriends> datas;

	public List<SearchFriends> getDatas() {
		return datas;
	}
}
