package com.selnoria.im.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Reply of getTroopInfo and updateTroop: "datas" is the group.
 */
public class GroupDetiailsResult {
	@JsonProperty("code")
	private String code;
	/**
	 * Both getTroopInfo and updateTroop read the group from this field.
	 */
	@JsonProperty("datas")
	private Groups datas;

	public String getCode() {
		return code;
	}
	public Groups getDatas() {
		return datas;
	}
}
