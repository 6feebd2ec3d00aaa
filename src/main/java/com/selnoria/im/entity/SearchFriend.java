/*
 * Sits between SearchFriendResult and its entries. The friends array inside datas is bound into a
 * list of SearchFriends.
 */
package com.selnoria.im.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class SearchFriend {
	@JsonProperty("friends")
	private List<SearchFriends> friends;

	public List<SearchFriends> getFriends() {
		return friends;
	}

	public void setFriends(List<SearchFriends> friends) {
		this.friends = friends;
	}
	
}
