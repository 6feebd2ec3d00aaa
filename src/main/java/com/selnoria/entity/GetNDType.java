package com.selnoria.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A tag of the home grid: id is its market (quote type), userdef 0 marks a starting tag, a user
 * tag carries its user_ndtype_id; staticscnt is the count shown on the tile
 */
public class GetNDType {

	@JsonProperty("id")
	private int id;

	@JsonProperty("name")
	private String name;

	/**
	 * A missing key leaves 0. That reads as a starting tag, since userdef 0 marks one.
	 */
	@JsonProperty("userdef")
	private int userdef;

	@JsonProperty("user_ndtype_id")
	private int user_ndtype_id;

	/**
	 * This is the count shown on the tile. It is 0 when absent.
	 */
	@JsonProperty("staticscnt")
	private int staticscnt;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getUserdef() {
		return userdef;
	}

	public int getUser_ndtype_id() {
		return user_ndtype_id;
	}

	public int getStaticscnt() {
		return staticscnt;
	}

}
