/*
 * Holds one contact or chat entry that Jackson 1.x reads from or writes to JSON. Each private
 * field is bound to the JSON key named in its @JsonProperty annotation. Every accessor only reads
 * or assigns its field, so values are kept exactly as the JSON supplies them, with no checks or
 * conversion. Jackson builds the object with the implicit no-argument constructor, so any key
 * missing from the JSON leaves its field at the Java default: 0 for ints and null for strings.
 */
package com.selnoria.im.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class NoGroups {
	/**
	 * The annotation fixes the JSON key, so renaming the field or its accessors does not change
	 * the wire name. The value is kept as text and is never parsed into a date here.
	 */
	@JsonProperty("publishdate")
	private String publishdate;
	@JsonProperty("troopname")
	private String troopname;
	@JsonProperty("quoteid")
	private String quoteid;
	/**
	 * This is a primitive int, so a JSON 0 and an absent key both read back as 0 and cannot be
	 * told apart. The same holds for isBright, isEnquiry, isfriend and anonymous.
	 */
	@JsonProperty("onlinestate")
	private int onlinestate;
	@JsonProperty("id")
	private int id;
	@JsonProperty("message")
	private String message;
	/**
	 * isowner is a String, unlike the int flags beside it, so callers compare it as text rather
	 * than as a number.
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
	 * istroop is a String here but an int in RadioObject, so the same JSON key binds to different
	 * Java types depending on which class reads it.
	 */
	@JsonProperty("istroop")
	private String istroop;
	@JsonProperty("groupname")
	private String groupname;
	@JsonProperty("companyshort")
	private String companyshort;
	@JsonProperty("contactname")
	private String contactname;
	/**
	 * isscreen is likewise text here and an int in RadioObject.
	 */
	@JsonProperty("isscreen")
	private String isscreen;
	@JsonProperty("quoteacct")
	private String quoteacct;
	@JsonProperty("memberuin")
	private String memberuin;
	@JsonProperty("jid")
	private String jid;
	@JsonProperty("spellname")
	private String spellname;
	@JsonProperty("name")
	private String name;
	@JsonProperty("anonymous")
	private int anonymous;
	/**
	 * sessionType is a String in this class, while RadioObject declares it as an int.
	 */
	@JsonProperty("sessionType")
	private String sessionType;
	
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
	public String getGroupname() {
		return groupname;
	}
	public void setGroupname(String groupname) {
		this.groupname = groupname;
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
	public String getContactname() {
		return contactname;
	}
	public void setContactname(String contactname) {
		this.contactname = contactname;
	}
	public String getIstroop() {
		return istroop;
	}
	public void setIstroop(String istroop) {
		this.istroop = istroop;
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
	public String getMemberuin() {
		return memberuin;
	}
	public void setMemberuin(String memberuin) {
		this.memberuin = memberuin;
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
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
