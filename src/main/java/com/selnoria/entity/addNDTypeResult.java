package com.selnoria.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * id is the new user tag
 */
public class addNDTypeResult extends OtherResult<Object> {

	/**
	 * The new tag id arrives as a string, unlike GetNDType's int ids.
	 */
	@JsonProperty("id")
	private String id;

	public String getId() {
		return id;
	}

}
