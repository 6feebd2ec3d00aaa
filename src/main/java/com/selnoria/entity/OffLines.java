/*
 * Maps one quote record to and from JSON via Jackson annotations on the fields, with plain
 * accessors that store and return values unchanged. Four int fields rmb, usd, eur and hkd sit
 * beside a separate currency text and a single int amount, and nothing here keeps them consistent
 * with each other. Several keys differ from the Java names: rcv_dt fills dt, db_rcv_dt fills
 * rcv_dt, rate_temp fills rate, vinst_short fills vinst and subType fills sub_type.
 */
package com.selnoria.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 线下交易
 */
public class OffLines {

	@JsonProperty("id")
	private String id;

	@JsonProperty("jid")
	private String jid;

	/**
	 * rmb, usd, eur and hkd are ints, so each holds whole numbers only and reads 0 when its key is
	 * absent.
	 */
	@JsonProperty("rmb")
	private int rmb;

	@JsonProperty("usd")
	private int usd;

	@JsonProperty("eur")
	private int eur;

	@JsonProperty("hkd")
	private int hkd;

	@JsonProperty("rcv_dt")
	private String dt;

	// 留言
	@JsonProperty("message")
	private String message;

	@JsonProperty("vqq")
	private String vqq;

	@JsonProperty("mobile")
	private String mobile;

	@JsonProperty("phone")
	private String phone;

	@JsonProperty("source")
	private int source;

	@JsonProperty("vinst_short")
	private String vinst;

	@JsonProperty("vname")
	private String vname;

	@JsonProperty("side")
	private int side;

	/**
	 * Read from the camel-case key subType into the snake-case field sub_type, and held as a
	 * String, unlike the int sub_type in Fins.
	 */
	@JsonProperty("subType")
	private String sub_type;

	// 期限
	@JsonProperty("tenor")
	private String tenor;

	/**
	 * rate_temp arrives as text and is not parsed, so any formatting in it survives unchanged.
	 */
	@JsonProperty("rate_temp")
	private String rate;

	// 币种
	@JsonProperty("currency")
	private String currency;

	/**
	 * An int amount holds whole numbers up to 2147483647; a missing key leaves 0.
	 */
	@JsonProperty("amount")
	private int amount;

	// 数据库时间
	@JsonProperty("db_rcv_dt")
	private long rcv_dt;

	@JsonProperty("status")
	private int status;

	@JsonProperty("vuser_name")
	private String vuser_name;

	@JsonProperty("imflag")
	private int imflag;

	// ///////////get&&set/////////////////////

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public int getRmb() {
		return rmb;
	}

	public void setRmb(int rmb) {
		this.rmb = rmb;
	}

	public int getUsd() {
		return usd;
	}

	public void setUsd(int usd) {
		this.usd = usd;
	}

	public int getEur() {
		return eur;
	}

	public void setEur(int eur) {
		this.eur = eur;
	}

	public int getHkd() {
		return hkd;
	}

	public void setHkd(int hkd) {
		this.hkd = hkd;
	}

	public String getDt() {
		return dt;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getVqq() {
		return vqq;
	}

	public void setVqq(String vqq) {
		this.vqq = vqq;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public String getVinst() {
		return vinst;
	}

	public void setVinst(String vinst) {
		this.vinst = vinst;
	}

	public String getVname() {
		return vname;
	}

	public void setVname(String vname) {
		this.vname = vname;
	}

	public int getSide() {
		return side;
	}

	public void setSide(int side) {
		this.side = side;
	}

	public String getSub_type() {
		return sub_type;
	}

	public void setSub_type(String sub_type) {
		this.sub_type = sub_type;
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

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	/**
	 * Returns the long read from db_rcv_dt; the text under the rcv_dt key is in dt and comes back
	 * through getDt.
	 */
	public long getRcv_dt() {
		return rcv_dt;
	}

	public void setRcv_dt(long rcv_dt) {
		this.rcv_dt = rcv_dt;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getVuser_name() {
		return vuser_name;
	}

	public void setVuser_name(String vuser_name) {
		this.vuser_name = vuser_name;
	}

	public int getImflag() {
		return imflag;
	}

	public void setImflag(int imflag) {
		this.imflag = imflag;
	}

}
