/*
 * Envelope of the session list: the reply's code and message plus the rows under "datas", each
 * field staying null when its key is absent.
 */
package com.selnoria.im.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Envelope whose "datas" is the session list.
 */
public class NewMessageResult {
	@JsonProperty("code")
	private String code;
	@JsonProperty("message")
	private String message;
	@JsonProperty("datas")
	private List<NewMessages> datas;

	public String getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public List<NewMessages> getDatas() {
		return datas;
	}
}
