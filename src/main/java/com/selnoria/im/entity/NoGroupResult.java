package com.selnoria.im.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Envelope whose "datas" is the list of friends in no label.
 */
public class NoGroupResult {
	@JsonProperty("code")
	private String code;
	/**
	 * No message is mapped, so a failure code carries no text.
	 */
	@JsonProperty("datas")
	private List<NoGroups> datas;

	public String getCode() {
		return code;
	}
	public List<NoGroups> getDatas() {
		return datas;
	}
}
