/*
 * Holds one quote row as string fields with getters and setters, and is Serializable with a fixed
 * serialVersionUID. UserDemandAdapter builds each list row from it. Side, subtype and risk rating
 * form the title, while send time, tenor, amount, guarantee letter and invest side form the detail
 * line. hiddenrateflag, bargainflag and quoteid decide the rate text, the icon and the click
 * record. Every field defaults to an empty string except id.
 */
package com.selnoria.moducle.financial.entity;

import java.io.Serializable;

public class QuoteEntity implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -174280622902894064L;

	private String istop = "";

	/**
	 * Defaults to the literal "id" rather than "", so an unset id reads as "id".
	 */
	private String id = "id";

	/**
	 * Appended to the bargain click record. An empty quoteid leaves the recorded key ending in
	 * "bargain_".
	 */
	private String quoteid = "";

	private String source = "";

	private String phone = "";

	private String mobile = "";

	private String qqnum = "";

	private String imflag = "";

	private String instshort = "";

	private String username = "";

	private String userid = "";

	private String assetscale = "";

	/**
	 * The adapter looks for 收 or 出 inside this text to choose between the minus and add icons. A
	 * side with neither, or an empty side, leaves the icon untouched.
	 */
	private String side = "";

	private String subtype = "";

	/**
	 * A single tenor string, printed as-is in the detail line.
	 */
	private String tenor = "";

	/**
	 * rate and ratehigh are passed together to DataFormatHelper.formatRate, but only when the rate
	 * is not hidden.
	 */
	private String rate = "";

	private String ratehigh = "";

	private String amount = "";

	private String investside = "";

	private String letterguarantee = "";

	private String riskrating = "";

	private String remark = "";

	private String rawcontent = "";

	/**
	 * Passed to DataFormatHelper.formatDate for the start of the detail line.
	 */
	private String sendtime = "";

	/**
	 * Only "1" hides the rate: the rate text becomes 隐藏 and the right-side area turns invisible.
	 */
	private String hiddenrateflag = "";

	private String onlinestatus = "";

	private String negotiable = "";

	/**
	 * "0" selects the plain icon. The empty default selects the _yes icon, because it is not "0".
	 */
	private String bargainflag = "";

	public String getIsTop() {
		return istop;
	}

	/**
	 * Setters store their argument as given, null included, which replaces the empty-string
	 * default.
	 */
	public void setIsTop(String isTop) {
		this.istop = isTop;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQuoteid() {
		return quoteid;
	}

	public void setQuoteid(String quoteid) {
		this.quoteid = quoteid;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getQqnum() {
		return qqnum;
	}

	public void setQqnum(String qqnum) {
		this.qqnum = qqnum;
	}

	public String getImflag() {
		return imflag;
	}

	public void setImflag(String imflag) {
		this.imflag = imflag;
	}

	public String getInstshort() {
		return instshort;
	}

	public void setInstshort(String instshort) {
		this.instshort = instshort;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getAssetscale() {
		return assetscale;
	}

	public void setAssetscale(String assetscale) {
		this.assetscale = assetscale;
	}

	public String getSide() {
		return side;
	}

	public void setSide(String side) {
		this.side = side;
	}

	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public String getTenor() {
		return tenor;
	}

	public void setTenor(String tenor) {
		this.tenor = tenor;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getRatehigh() {
		return ratehigh;
	}

	public void setRatehigh(String ratehigh) {
		this.ratehigh = ratehigh;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getInvestside() {
		return investside;
	}

	public void setInvestside(String investside) {
		this.investside = investside;
	}

	public String getLetterguarantee() {
		return letterguarantee;
	}

	public void setLetterguarantee(String letterguarantee) {
		this.letterguarantee = letterguarantee;
	}

	public String getRiskrating() {
		return riskrating;
	}

	public void setRiskrating(String riskrating) {
		this.riskrating = riskrating;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRawcontent() {
		return rawcontent;
	}

	public void setRawcontent(String rawcontent) {
		this.rawcontent = rawcontent;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getHiddenrateflag() {
		return hiddenrateflag;
	}

	public void setHiddenrateflag(String hiddenrateflag) {
		this.hiddenrateflag = hiddenrateflag;
	}

	public String getOnlinestatus() {
		return onlinestatus;
	}

	public void setOnlinestatus(String onlinestatus) {
		this.onlinestatus = onlinestatus;
	}

	public String getNegotiable() {
		return negotiable;
	}

	public void setNegotiable(String negotiable) {
		this.negotiable = negotiable;
	}

	/**
	 * Returned as the raw string. Callers compare it with "0" rather than parsing it as a number.
	 */
	public String getBargainflag() {
		return bargainflag;
	}

	public void setBargainflag(String bargainflag) {
		this.bargainflag = bargainflag;
	}
}
