/*
 * Holds one entry of a friend search result that Jackson 1.x binds from JSON by the key in each
 * field's annotation. Its members closely follow NoGroups but lack groupname, contactname and
 * memberuin. The accessors only read or assign, so every value stays as the JSON gave it. Absent
 * keys leave ints at 0 and strings at null.
 */
package com.selnoria.im.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class SearchFriends {
	@JsonProperty("publishdate")
	private String publishdate;
	@JsonProperty("troopname")
	private String troopname;
	@JsonProperty("quoteid")
	private String quoteid;
	/**
	 * This is a primitive int, so a zero and a missing key look the same. The same holds for id,
	 * isBright, isEnquiry, isfriend and anonymous.
	 */
	@JsonProperty("onlinestate")
	private int onlinestate;
	@JsonProperty("id")
	private int id;
	@JsonProperty("message")
	private String message;
	/**
	 * isowner is text, not a number like the flags around it.
	 */
	@JsonProperty("isowner")
	private String isowner;
	@JsonProperty("isBright")
	private int isBright;
	@JsonProperty("isEnquiry")
	private int isEnquiry;
	@JsonProperty("isfriend")
	private int isfriend;
	/**
	 * istroop is a String here, matching NoGroups but not RadioObject, where it is an int.
	 */
	@JsonProperty("istroop")
	private String istroop;
	@JsonProperty("name")
	private String name;
	@JsonProperty("companyshort")
	private String companyshort;
	/**
	 * isscreen is also a String in this class, while RadioObject holds it as an int.
	 */
	@JsonProperty("isscreen")
	private String isscreen;
	@JsonProperty("quoteacct")
	private String quoteacct;
	@JsonProperty("jid")
	private String jid;
	@JsonProperty("anonymous")
	private int anonymous;
	/**
	 * sessionType is a String here, whereas RadioObject declares it as an int.
	 */
	@JsonProperty("sessionType")
	private String sessionType;
	/**
	 * spellname is stored as received. Nothing here derives it from name or keeps the two in step.
	 */
	@JsonProperty("spellname")
	private String spellname;
	
	public int getOnlinestate() {
		return onlinestate;
	}
	public void setOnlinestate(int onlinestate) {
		this.onlinestate = onlinestate;
	}
	public int getIsBright() {
		return isBright;
	}
	public void setIsBright(int isBright) {
		this.isBright = isBright;
	}
	public int getIsEnquiry() {
		return isEnquiry;
	}
	public void setIsEnquiry(int isEnquiry) {
		this.isEnquiry = isEnquiry;
	}
	public int getIsfriend() {
		return isfriend;
	}
	public void setIsfriend(int isfriend) {
		this.isfriend = isfriend;
	}
	public int getAnonymous() {
		return anonymous;
	}
	public void setAnonymous(int anonymous) {
		this.anonymous = anonymous;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getSessionType() {
		return sessionType;
	}
	public void setSessionType(String sessionType) {
		this.sessionType = sessionType;
	}
	public String getTroopname() {
		return troopname;
	}
	public void setTroopname(String troopname) {
		this.troopname = troopname;
	}
	public String getPublishdate() {
		return publishdate;
	}
	public void setPublishdate(String publishdate) {
		this.publishdate = publishdate;
	}
	public String getQuoteid() {
		return quoteid;
	}
	public void setQuoteid(String quoteid) {
		this.quoteid = quoteid;
	}
	public String getIsowner() {
		return isowner;
	}
	public void setIsowner(String isowner) {
		this.isowner = isowner;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getIstroop() {
		return istroop;
	}
	public void setIstroop(String istroop) {
		this.istroop = istroop;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCompanyshort() {
		return companyshort;
	}
	public void setCompanyshort(String companyshort) {
		this.companyshort = companyshort;
	}
	public String getIsscreen() {
		return isscreen;
	}
	public void setIsscreen(String isscreen) {
		this.isscreen = isscreen;
	}
	public String getQuoteacct() {
		return quoteacct;
	}
	public void setQuoteacct(String quoteacct) {
		this.quoteacct = quoteacct;
	}
	public String getJid() {
		return jid;
	}
	public void setJid(String jid) {
		this.jid = jid;
	}
	public String getSpellname() {
		return spellname;
	}
	public void setSpellname(String spellname) {
		this.spellname = spellname;
	}
}
