/*
 * Hot-word entry read from JSON; it holds only its name.
 */
package com.selnoria.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 热词
 */
public class Hotwords {

	@JsonProperty("name")
	private String name;

	public String getName() {
		return name;
	}

}
