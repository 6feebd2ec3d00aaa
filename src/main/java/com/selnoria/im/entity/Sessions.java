/*
 * Holds one session record bound by Jackson 1.x. It carries two separate times: sendtime as a long
 * and bcSendTime as text. Nothing here converts between them or keeps them consistent.
 */
package com.selnoria.im.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class Sessions {
	/**
	 * A primitive long, so a missing sendtime key reads as 0.
	 */
	@JsonProperty("sendtime")
	private long sendtime;
	@JsonProperty("sessionID")
	private String sessionID;
	@JsonProperty("msgID")
	private String msgID;
	/**
	 * Kept as text exactly as received, and independent of sendtime.
	 */
	@JsonProperty("bcSendTime")
	private String bcSendTime;
	@JsonProperty("bcContent")
	private String bcContent;
	
	public long getSendtime() {
		return sendtime;
	}
	public void setSendtime(long sendtime) {
		this.sendtime = sendtime;
	}
	public String getSessionID() {
		return sessionID;
	}
	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}
	public String getMsgID() {
		return msgID;
	}
	public void setMsgID(String msgID) {
		this.msgID = msgID;
	}
	public String getBcSendTime() {
		return bcSendTime;
	}
	public void setBcSendTime(String bcSendTime) {
		this.bcSendTime = bcSendTime;
	}
	public String getBcContent() {
		return bcContent;
	}
	public void setBcContent(String bcContent) {
		this.bcContent = bcContent;
	}
}
