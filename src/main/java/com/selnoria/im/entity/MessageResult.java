package com.selnoria.im.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Envelope whose "datas" is a page of messages, newest first.
 */
public class MessageResult {
	@JsonProperty("code")
	private String code;
	@JsonProperty("message")
	private String message;
	/**
	 * Index 0 is the newest message of the page.
	 */
	@JsonProperty("datas")
	private List<Messages> datas;

	public String getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<Messages> getDatas() {
		return datas;
	}
}
