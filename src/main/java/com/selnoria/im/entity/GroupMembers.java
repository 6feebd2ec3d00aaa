/*
 * Deserialized member of a group chat holding display name, company short name and spelled name;
 * it has getters only, no setters.
 */
package com.selnoria.im.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One member of a group chat.
 */
public class GroupMembers {
	@JsonProperty("name")
	private String name;
	@JsonProperty("companyshort")
	private String companyshort;
	@JsonProperty("spellname")
	private String spellname;

	public String getName() {
		return name;
	}
	public String getCompanyshort() {
		return companyshort;
	}
	public String getSpellname() {
		return spellname;
	}
}
