/*
 * Contact details reply that adds the name and its spelled form to the fields inherited from
 * ShowNames.
 */
package com.selnoria.im.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Details of one contact (getContactDetails).
 */
public class FriendData extends ShowNames {
	@JsonProperty("name")
	private String name;
	@JsonProperty("spellname")
	private String spellname;

	public String getName() {
		return name;
	}
	public String getSpellname() {
		return spellname;
	}
}
