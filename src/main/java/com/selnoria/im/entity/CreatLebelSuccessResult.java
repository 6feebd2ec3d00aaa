package com.selnoria.im.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Reply of createGroup; "datas" is the new label, whose id the next screen reads.
 */
public class CreatLebelSuccessResult {
	@JsonProperty("code")
	private String code;
	/**
	 * The new label comes back in Friend's shape, and its id is read through getId.
	 */
	@JsonProperty("datas")
	private Friend datas;

	public String getCode() {
		return code;
	}
	public Friend getDatas() {
		return datas;
	}
}
