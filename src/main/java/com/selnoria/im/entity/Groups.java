package com.selnoria.im.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One group chat (troop). roomjid is the bare room name; the numbers go into intents
 * that are read with getIntExtra, so they are ints. authtype 0 = anyone may join, isowner 0 = member.
 */
public class Groups {
	/**
	 * Plain ints: a missing key reads as 0, which means anyone may join and the user is a member,
	 * not the owner.
	 */
	@JsonProperty("troopuin")
	private int troopuin;
	@JsonProperty("name")
	private String name;
	@JsonProperty("authtype")
	private int authtype;
	@JsonProperty("isowner")
	private int isowner;
	@JsonProperty("membernum")
	private int membernum;
	@JsonProperty("membermax")
	private int membermax;
	/**
	 * A bare room name, not a full jid.
	 */
	@JsonProperty("roomjid")
	private String roomjid;

	public int getTroopuin() {
		return troopuin;
	}
	public String getName() {
		return name;
	}
	public int getAuthtype() {
		return authtype;
	}
	public int getIsowner() {
		return isowner;
	}
	public int getMembernum() {
		return membernum;
	}
	public int getMembermax() {
		return membermax;
	}
	public String getRoomjid() {
		return roomjid;
	}
}
