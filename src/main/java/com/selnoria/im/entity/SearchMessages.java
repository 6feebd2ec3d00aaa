/*
 * Holds one message found by a search, bound by Jackson 1.x from the JSON key named in each
 * field's annotation. The accessors only store and return values, so identifiers, names and dates
 * stay exactly as the JSON gave them. Unlike the contact entries, id here is a String, while uin
 * and senderuin are ints. Absent int keys read as 0 and absent string keys as null.
 */
package com.selnoria.im.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class SearchMessages {
	@JsonProperty("type")
	private int type;
	/**
	 * uin and senderuin are primitive ints. troopuin is a String, so code comparing these
	 * identifiers must convert one side.
	 */
	@JsonProperty("uin")
	private int uin;
	@JsonProperty("toshowname")
	private String toshowname;
	@JsonProperty("troopuin")
	private String troopuin;
	@JsonProperty("roomjid")
	private String roomjid;
	@JsonProperty("troopname")
	private String troopname;
	@JsonProperty("broadcastname")
	private String broadcastname;
	@JsonProperty("senderuin")
	private int senderuin;
	@JsonProperty("message")
	private String message;
	@JsonProperty("anonymous")
	private int anonymous;
	@JsonProperty("jid")
	private String jid;
	/**
	 * The date is kept as text and is not parsed or validated here.
	 */
	@JsonProperty("date")
	private String date;
	@JsonProperty("quoteid")
	private String quoteid;
	/**
	 * This string is passed through untouched. Nothing in this class reads or interprets it.
	 */
	@JsonProperty("msgfiledata")
	private String msgfiledata;
	@JsonProperty("sessionId")
	private String sessionId;
	@JsonProperty("fromshowname")
	private String fromshowname;
	@JsonProperty("senderjid")
	private String senderjid;
	@JsonProperty("targetjid")
	private String targetjid;
	@JsonProperty("msgId")
	private String msgId;
	/**
	 * id is a String in this class, while the contact entry classes hold id as an int.
	 */
	@JsonProperty("id")
	private String id;
	@JsonProperty("result")
	private String result;
	public int getUin() {
		return uin;
	}
	public void setUin(int uin) {
		this.uin = uin;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getSenderuin() {
		return senderuin;
	}
	public void setSenderuin(int senderuin) {
		this.senderuin = senderuin;
	}
	public int getAnonymous() {
		return anonymous;
	}
	public void setAnonymous(int anonymous) {
		this.anonymous = anonymous;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getToshowname() {
		return toshowname;
	}
	public void setToshowname(String toshowname) {
		this.toshowname = toshowname;
	}
	public String getTroopuin() {
		return troopuin;
	}
	public void setTroopuin(String troopuin) {
		this.troopuin = troopuin;
	}
	public String getRoomjid() {
		return roomjid;
	}
	public void setRoomjid(String roomjid) {
		this.roomjid = roomjid;
	}
	public String getTroopname() {
		return troopname;
	}
	public void setTroopname(String troopname) {
		this.troopname = troopname;
	}
	public String getBroadcastname() {
		return broadcastname;
	}
	public void setBroadcastname(String broadcastname) {
		this.broadcastname = broadcastname;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getQuoteid() {
		return quoteid;
	}
	public void setQuoteid(String quoteid) {
		this.quoteid = quoteid;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public String getFromshowname() {
		return fromshowname;
	}
	public void setFromshowname(String fromshowname) {
		this.fromshowname = fromshowname;
	}
	public String getTargetjid() {
		return targetjid;
	}
	public void setTargetjid(String targetjid) {
		this.targetjid = targetjid;
	}
	public String getSenderjid() {
		return senderjid;
	}
	public void setSenderjid(String senderjid) {
		this.senderjid = senderjid;
	}
	public String getMsgId() {
		return msgId;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	public String getJid() {
		return jid;
	}
	public void setJid(String jid) {
		this.jid = jid;
	}
	public String getMsgfiledata() {
		return msgfiledata;
	}
	public void setMsgfiledata(String msgfiledata) {
		this.msgfiledata = msgfiledata;
	}
}
