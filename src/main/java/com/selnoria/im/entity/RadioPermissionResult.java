package com.selnoria.im.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Reply of broadcastAuth: "datas" says whether the user may broadcast and how often.
 */
public class RadioPermissionResult {
	@JsonProperty("code")
	private String code;
	@JsonProperty("message")
	private String message;
	/**
	 * May be null. SendBroadActivity then shows message instead of the send count.
	 */
	@JsonProperty("datas")
	private RadioPermission datas;

	public String getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public RadioPermission getDatas() {
		return datas;
	}
}
