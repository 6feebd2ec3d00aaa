package com.selnoria.im.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One search hit: a user (jid, spellname, companyshort) or a group (the Groups keys).
 * type is set by the client: 0 user, 1 group.
 */
public class MyFriends extends Groups {
	/**
	 * Group keys come from Groups. For a user hit they are left at their defaults.
	 */
	@JsonProperty("jid")
	private String jid;
	@JsonProperty("companyshort")
	private String companyshort;
	@JsonProperty("spellname")
	private String spellname;
	/**
	 * No JsonProperty. It defaults to 0, a user, until setType marks a group with 1.
	 */
	private int type;

	public String getJid() {
		return jid;
	}
	public String getCompanyshort() {
		return companyshort;
	}
	public String getSpellname() {
		return spellname;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
