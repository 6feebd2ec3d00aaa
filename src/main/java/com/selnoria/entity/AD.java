package com.selnoria.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 广告: the picture and the page a tap opens
 */
public class AD {

	@JsonProperty("image")
	private String image;

	@JsonProperty("clickurl")
	private String clickurl;

	/**
	 * Jackson fills both fields. Each is null when its key is missing.
	 */
	public String getImage() {
		return image;
	}

	public String getClickurl() {
		return clickurl;
	}

}
