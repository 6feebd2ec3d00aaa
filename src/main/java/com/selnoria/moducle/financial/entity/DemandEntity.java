/*
 * Holds one demand row as plain string fields with getters and setters. Every field starts as an
 * empty string, so getters return "" rather than null until a field is set. Besides the demand
 * terms it carries an id, a send time and several flag strings. It also carries an open quote
 * range and a negotiable value. No field is parsed or validated here; each is stored and returned
 * exactly as given.
 */
package com.selnoria.moducle.financial.entity;

public class DemandEntity {

	/**
	 * Starts empty like the rest, so an unset entity and one with an empty id cannot be told
	 * apart.
	 */
	private String demandid = "";

	private String side = "";

	private String subtype = "";

	private String riskrating = "";

	private String letterguarantee = "";

	private String investside = "";

	/**
	 * The tenor is a single string here, not the low and high pair that Demand uses.
	 */
	private String tenor = "";

	/**
	 * The rate and ratehigh strings may together describe a range; neither is checked against the
	 * other.
	 */
	private String rate = "";

	private String ratehigh = "";

	private String amount = "";

	private String sendtime = "";

	/**
	 * The flags from here on stay strings, so callers must compare them as text, for example "1"
	 * against "01".
	 */
	private String quotesendflag = "";

	private String subscribestatus = "";

	private String bargainflag = "";
	
	private String hiddenrateflag = "";
	
	//可接受报价区间
	private String openQuote = "";
	
	/**
	 * This field has no JSON annotation, so a parser that maps by field name expects the key
	 * "negotiable" exactly.
	 */
	private String negotiable = "";

	public String getDemandid() {
		return demandid;
	}

	/**
	 * Setters accept null. After setDemandid(null), getDemandid returns null despite the
	 * empty-string default.
	 */
	public void setDemandid(String demandid) {
		this.demandid = demandid;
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

	public String getRiskrating() {
		return riskrating;
	}

	public void setRiskrating(String riskrating) {
		this.riskrating = riskrating;
	}

	public String getLetterguarantee() {
		return letterguarantee;
	}

	public void setLetterguarantee(String letterguarantee) {
		this.letterguarantee = letterguarantee;
	}

	public String getInvestside() {
		return investside;
	}

	public void setInvestside(String investside) {
		this.investside = investside;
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

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getQuotesendflag() {
		return quotesendflag;
	}

	public void setQuotesendflag(String quotesendflag) {
		this.quotesendflag = quotesendflag;
	}

	public String getBargainflag() {
		return bargainflag;
	}

	public void setBargainflag(String bargainflag) {
		this.bargainflag = bargainflag;
	}

	public String getSubscribestatus() {
		return subscribestatus;
	}

	public void setSubscribestatus(String subscribestatus) {
		this.subscribestatus = subscribestatus;
	}

	public String getHiddenrateflag() {
		return hiddenrateflag;
	}

	public void setHiddenrateflag(String hiddenrateflag) {
		this.hiddenrateflag = hiddenrateflag;
	}

	public String getOpenQuote() {
		return openQuote;
	}

	public void setOpenQuote(String openQuote) {
		this.openQuote = openQuote;
	}

	public String getNegotiable() {
		return negotiable;
	}

	public void setNegotiable(String negotiable) {
		this.negotiable = negotiable;
	}
}
