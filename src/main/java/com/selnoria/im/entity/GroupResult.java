package com.selnoria.im.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Envelope of getTroopList: "datas" is an object whose "troops" holds the user's group chats.
 */
public class GroupResult {
	@JsonProperty("code")
	private String code;
	/**
	 * datas is an object, not a list; the groups sit one level down under troops.
	 */
	@JsonProperty("datas")
	private Troops datas;

	public String getCode() {
		return code;
	}
	public Troops getDatas() {
		return datas;
	}

	/**
	 * Static, so Jackson can build it without an enclosing GroupResult instance.
	 */
	public static class Troops {
		@JsonProperty("troops")
		private List<Groups> troops;

		public List<Groups> getTroops() {
			return troops;
		}
	}
}
