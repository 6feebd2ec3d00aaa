package com.selnoria.im.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One row of the session list (getSessionhistoryList): a chat, group, enquiry,
 * broadcast or the system row. The keys it shares with a broadcast session come from RadioObject.
 */
public class NewMessages extends RadioObject {
	/**
	 * 1 marks the system row, which opens SystemMessageActivity.
	 */
	@JsonProperty("issysmsg")
	private int issysmsg;
	@JsonProperty("quotetype")
	private int quotetype;
	@JsonProperty("unreadallnumber")
	private int unreadallnumber;
	@JsonProperty("lastmessage")
	private String lastmessage;
	/**
	 * A boxed Long, so a missing key stays null, and unboxing it then throws NullPointerException.
	 */
	@JsonProperty("updatetime")
	private Long updatetime;

	public int getIssysmsg() {
		return issysmsg;
	}
	public int getQuotetype() {
		return quotetype;
	}
	public int getUnreadallnumber() {
		return unreadallnumber;
	}
	public String getLastmessage() {
		return lastmessage;
	}
	public Long getUpdatetime() {
		return updatetime;
	}
}
