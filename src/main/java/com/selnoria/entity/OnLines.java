/*
 * Maps one quote record to and from JSON through field annotations, with accessors that pass
 * values through unchanged. Unlike the other quote entities, the field rcv_dt here holds the
 * rcv_dt text and db_rcv_dt holds the long, so getRcv_dt returns a String. One field, counter,
 * sits behind two accessor pairs.
 */
package com.selnoria.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 线上交易输入实体
 */
public class OnLines {

	@JsonProperty("id")
	private String id;

	@JsonProperty("jid")
	private String jid;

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
	 * Here the key subType matches the field name, while rate_temp and vinst_short still land in
	 * rate and vinst.
	 */
	@JsonProperty("subType")
	private String subType;
	
	@JsonProperty("tenor")
	private String tenor;
	
	@JsonProperty("rate_temp")
	private String rate;

	/**
	 * An int amount holds whole numbers only and reads 0 when the key is missing.
	 */
	@JsonProperty("amount")
	private int amount;
	
	/**
	 * A String, not a long; the long value for this record is kept in db_rcv_dt instead.
	 */
	@JsonProperty("rcv_dt")
	private String rcv_dt;
	 
	//数据库时间
	@JsonProperty("db_rcv_dt")
	private long db_rcv_dt;
	 
	@JsonProperty("status")
	private int status;
	
	/**
	 * Bound to the key counter. getCollateral and getCounter both read this one field, so a value
	 * set through one pair is seen by the other, and whichever setter runs last wins.
	 */
	@JsonProperty("counter")
	private String counter;
	
	@JsonProperty("imflag")
	private int imflag;
	
	@JsonProperty("vuser_name")
	private String vuser_name;
	
	//************************************get&&set********************************************* 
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

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getRcv_dt() {
		return rcv_dt;
	}

	public void setRcv_dt(String rcv_dt) {
		this.rcv_dt = rcv_dt;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTenor() {
		return tenor;
	}

	public void setTenor(String tenor) {
		this.tenor = tenor;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	// 与 counter 共用同一字段
	public String getCollateral() {
		return counter;
	}

	/**
	 * Writes counter, overwriting whatever setCounter stored, because no separate collateral value
	 * is kept.
	 */
	public void setCollateral(String counter) {
		this.counter = counter;
	}

	/**
	 * Returns the long from db_rcv_dt; getRcv_dt gives the text from rcv_dt.
	 */
	public long getDb_rcv_dt() {
		return db_rcv_dt;
	}

	public void setDb_rcv_dt(long db_rcv_dt) {
		this.db_rcv_dt = db_rcv_dt;
	}

	public String getCounter() {
		return counter;
	}

	public void setCounter(String counter) {
		this.counter = counter;
	}

	public int getImflag() {
		return imflag;
	}

	public void setImflag(int imflag) {
		this.imflag = imflag;
	}

	public String getVuser_name() {
		return vuser_name;
	}

	public void setVuser_name(String vuser_name) {
		this.vuser_name = vuser_name;
	}
}
