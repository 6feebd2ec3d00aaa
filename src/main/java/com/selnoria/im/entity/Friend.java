package com.selnoria.im.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One friend group (label) with its contacts. sysgrpid marks the system groups: 3 is
 * the blocked list, 2 is never shown.
 */
public class Friend {
	/**
	 * A missing key reads as 0, which is neither the blocked group (3) nor the hidden one (2).
	 */
	@JsonProperty("sysgrpid")
	private int sysgrpid;
	@JsonProperty("id")
	private int id;
	@JsonProperty("groupname")
	private String groupname;
	@JsonProperty("contactcount")
	private int contactcount;
	@JsonProperty("onlinecount")
	private int onlinecount;
	/**
	 * Null in getGroupList replies, whose labels come without contacts.
	 */
	@JsonProperty("contacts")
	private List<Friends> contacts;

	public int getSysgrpid() {
		return sysgrpid;
	}
	public int getId() {
		return id;
	}
	public String getGroupname() {
		return groupname;
	}
	public int getContactcount() {
		return contactcount;
	}
	public int getOnlinecount() {
		return onlinecount;
	}
	public List<Friends> getContacts() {
		return contacts;
	}
}
