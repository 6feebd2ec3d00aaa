/*
 * Holds the four lists of one search reply (own friends, own groups, all users, all groups), each
 * deserialized into MyFriends; a list absent from the JSON stays null.
 */
package com.selnoria.im.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The four lists of getAllResultsForApp.
 */
public class Forwarding {
	@JsonProperty("myfriends")
	private List<MyFriends> myfriends;
	@JsonProperty("mytroops")
	private List<MyFriends> mytroops;
	@JsonProperty("allusers")
	private List<MyFriends> allusers;
	@JsonProperty("alltroops")
	private List<MyFriends> alltroops;

	public List<MyFriends> getMyfriends() {
		return myfriends;
	}
	public List<MyFriends> getMytroops() {
		return mytroops;
	}
	public List<MyFriends> getAllusers() {
		return allusers;
	}
	public List<MyFriends> getAlltroops() {
		return alltroops;
	}
}
