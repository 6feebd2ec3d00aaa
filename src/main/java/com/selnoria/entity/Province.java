package com.selnoria.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 省份: its id goes into the area filter, its name onto the grid
 */
public class Province {

	/**
	 * The id is a string and goes into the area filter unchanged.
	 */
	@JsonProperty("id")
	private String id;

	@JsonProperty("name")
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
