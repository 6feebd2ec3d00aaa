/*
 * Binds one list entry from JSON through Jackson 1.x annotations, much like NoGroups but with its
 * own field types and extra members. It adds a member count, a name, a session id and a nested
 * memberAcctList. Jackson fills that list by turning each JSON array element into a Radios object.
 * The accessors are plain reads and writes, so the fields are only as consistent as the JSON that
 * filled them.
 */
package com.selnoria.im.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class RadioObject {
	@JsonProperty("contactname")
	private String contactname;
	@JsonProperty("publishdate")
	private String publishdate;
	@JsonProperty("troopname")
	private String troopname;
	@JsonProperty("quoteid")
	private String quoteid;
	@JsonProperty("onlinestate")
	private int onlinestate;
	@JsonProperty("id")
	private int id;
	@JsonProperty("message")
	private String message;
	@JsonProperty("isowner")
	private String isowner;
	@JsonProperty("isBright")
	private int isBright;
	@JsonProperty("isEnquiry")
	private int isEnquiry;
	@JsonProperty("isfriend")
	private int isfriend;
	/**
	 * istroop is an int here, where NoGroups and SearchFriends hold it as a String. A missing key
	 * therefore reads as 0 rather than null.
	 */
	@JsonProperty("istroop")
	private int istroop;
	@JsonProperty("spellname")
	private String spellname;
	@JsonProperty("groupname")
	private String groupname;
	@JsonProperty("companyshort")
	private String companyshort;
	/**
	 * isscreen is an int in this class, so it too defaults to 0 when the key is absent.
	 */
	@JsonProperty("isscreen")
	private int isscreen;
	@JsonProperty("quoteacct")
	private String quoteacct;
	@JsonProperty("memberuin")
	private String memberuin;
	@JsonProperty("jid")
	private String jid;
	@JsonProperty("anonymous")
	private int anonymous;
	/**
	 * This count is stored on its own. Nothing here keeps it equal to memberAcctList's size, so
	 * the two can disagree whenever the JSON does.
	 */
	@JsonProperty("bCMemberCount")
	private int bCMemberCount;
	@JsonProperty("broadcastName")
	private String broadcastName;
	/**
	 * sessionType is an int here but a String in NoGroups and SearchFriends. Code that moves
	 * values between these classes has to convert it.
	 */
	@JsonProperty("sessionType")
	private int sessionType;
	/**
	 * Each element of the JSON array becomes one Radios holding a single userAcct. If the key is
	 * missing, the list stays null rather than empty.
	 */
	@JsonProperty("memberAcctList")
	private List<Radios> memberAcctList;
	@JsonProperty("name")
	private String name;
	/**
	 * sessionid is held as text and is separate from the int id field above.
	 */
	@JsonProperty("sessionid")
	private String sessionid;
	
	public String getContactname() {
		return contactname;
	}
	public void setContactname(String contactname) {
		this.contactname = contactname;
	}
	public String getGroupname() {
		return groupname;
	}
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
	public String getMemberuin() {
		return memberuin;
	}
	public void setMemberuin(String memberuin) {
		this.memberuin = memberuin;
	}
	public int getAnonymous() {
		return anonymous;
	}
	public void setAnonymous(int anonymous) {
		this.anonymous = anonymous;
	}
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
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getIstroop() {
		return istroop;
	}
	public void setIstroop(int istroop) {
		this.istroop = istroop;
	}
	public int getIsscreen() {
		return isscreen;
	}
	public void setIsscreen(int isscreen) {
		this.isscreen = isscreen;
	}
	public int getSessionType() {
		return sessionType;
	}
	public void setSessionType(int sessionType) {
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
	/**
	 * The accessor names keep the field's lowercase b. The JSON key itself comes from the field's
	 * annotation, bCMemberCount.
	 */
	public int getbCMemberCount() {
		return bCMemberCount;
	}
	public void setbCMemberCount(int bCMemberCount) {
		this.bCMemberCount = bCMemberCount;
	}
	public String getBroadcastName() {
		return broadcastName;
	}
	public void setBroadcastName(String broadcastName) {
		this.broadcastName = broadcastName;
	}
	public String getSessionid() {
		return sessionid;
	}
	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}
	/**
	 * Returns the stored list itself rather than a copy, so changes made through it alter this
	 * object.
	 */
	public List<Radios> getMemberAcctList() {
		return memberAcctList;
	}
	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list show up
	 * here.
	 */
	public void setMemberAcctList(List<Radios> memberAcctList) {
		this.memberAcctList = memberAcctList;
	}
}
