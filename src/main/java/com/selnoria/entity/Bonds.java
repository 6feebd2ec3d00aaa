package com.selnoria.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Bonds 债券实体类
 */
public class Bonds {
	/** 用户id：0 1 */
	@JsonProperty("jid")
	private String jid;
	/** 0：实名，1：匿名 */
	@JsonProperty("anonymous")
	private int anonymous;
	/** 消息id */
	@JsonProperty("id")
	private String id;

	/** 是否已添加到im的消息对话中 添加im加1 */
	@JsonProperty("imflag")
	private int imflag;

	/**
	 * JSON "rcv_dt" maps to dt as a string, while "db_rcv_dt" maps to the long rcv_dt below, so
	 * the two names are easy to confuse.
	 */
	@JsonProperty("rcv_dt")
	private String dt;

	@JsonProperty("message")
	private String message;

	@JsonProperty("vqq")
	private String vqq;

	@JsonProperty("mobile")
	private String mobile;

	@JsonProperty("phone")
	private String phone;

	@JsonProperty("bond_range")
	private String bond_range;

	@JsonProperty("source")
	private int source;

	/**
	 * JSON key "vinst_short" is stored in vinst.
	 */
	@JsonProperty("vinst_short")
	private String vinst;

	@JsonProperty("vuser_name")
	private String vuser_name;

	@JsonProperty("vname")
	private String vname;

	/** 0:bid,1:offer */
	@JsonProperty("side")
	private int side;

	@JsonProperty("bond_name")
	private String bond_name;

	@JsonProperty("amount")
	private int amount;

	@JsonProperty("bond_code")
	private String bond_code;

	@JsonProperty("rate")
	private double rate;

	@JsonProperty("tenor")
	private String tenor;

	/**
	 * The JSON keys end in "_temp" but map to the bond rating fields without that suffix.
	 */
	@JsonProperty("issuer_rating_temp")
	private String bond_issuer_rating;

	@JsonProperty("bond_rating_temp")
	private String bond_rating;

	@JsonProperty("db_rcv_dt")
	private long rcv_dt;
	
	@JsonProperty("status")
	private int status;

	/**
	 * @return the jid
	 */
	public String getJid() {
		return jid;
	}

	/**
	 * @param jid
	 *            the jid to set
	 */
	public void setJid(String jid) {
		this.jid = jid;
	}

	/**
	 * @return the anonymous
	 */
	public int getAnonymous() {
		return anonymous;
	}

	/**
	 * @param anonymous
	 *            the anonymous to set
	 */
	public void setAnonymous(int anonymous) {
		this.anonymous = anonymous;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the imflag
	 */
	public int getImflag() {
		return imflag;
	}

	/**
	 * @param imflag
	 *            the imflag to set
	 */
	public void setImflag(int imflag) {
		this.imflag = imflag;
	}

	/**
	 * @return the dt
	 */
	public String getDt() {
		return dt;
	}

	/**
	 * @param dt
	 *            the dt to set
	 */
	public void setDt(String dt) {
		this.dt = dt;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param message
	 *            the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return the vqq
	 */
	public String getVqq() {
		return vqq;
	}

	/**
	 * @param vqq
	 *            the vqq to set
	 */
	public void setVqq(String vqq) {
		this.vqq = vqq;
	}

	/**
	 * @return the mobile
	 */
	public String getMobile() {
		return mobile;
	}

	/**
	 * @param mobile
	 *            the mobile to set
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * @return the phone
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * @param phone
	 *            the phone to set
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * @return the bond_range
	 */
	public String getBond_range() {
		return bond_range;
	}

	/**
	 * @param bond_range
	 *            the bond_range to set
	 */
	public void setBond_range(String bond_range) {
		this.bond_range = bond_range;
	}

	/**
	 * @return the source
	 */
	public int getSource() {
		return source;
	}

	/**
	 * @param source
	 *            the source to set
	 */
	public void setSource(int source) {
		this.source = source;
	}

	/**
	 * @return the vinst
	 */
	public String getVinst() {
		return vinst;
	}

	/**
	 * @param vinst
	 *            the vinst to set
	 */
	public void setVinst(String vinst) {
		this.vinst = vinst;
	}

	/**
	 * @return the vuser_name
	 */
	public String getVuser_name() {
		return vuser_name;
	}

	/**
	 * @param vuser_name
	 *            the vuser_name to set
	 */
	public void setVuser_name(String vuser_name) {
		this.vuser_name = vuser_name;
	}

	/**
	 * @return the vname
	 */
	public String getVname() {
		return vname;
	}

	/**
	 * @param vname
	 *            the vname to set
	 */
	public void setVname(String vname) {
		this.vname = vname;
	}

	/**
	 * @return the side
	 */
	public int getSide() {
		return side;
	}

	/**
	 * @param side
	 *            the side to set
	 */
	public void setSide(int side) {
		this.side = side;
	}

	/**
	 * @return the bond_name
	 */
	public String getBond_name() {
		return bond_name;
	}

	/**
	 * @param bond_name
	 *            the bond_name to set
	 */
	public void setBond_name(String bond_name) {
		this.bond_name = bond_name;
	}

	/**
	 * @return the amount
	 */
	public int getAmount() {
		return amount;
	}

	/**
	 * @param amount
	 *            the amount to set
	 */
	public void setAmount(int amount) {
		this.amount = amount;
	}

	/**
	 * @return the bond_code
	 */
	public String getBond_code() {
		return bond_code;
	}

	/**
	 * @param bond_code
	 *            the bond_code to set
	 */
	public void setBond_code(String bond_code) {
		this.bond_code = bond_code;
	}

	/**
	 * @return the rate
	 */
	public double getRate() {
		return rate;
	}

	/**
	 * @param rate
	 *            the rate to set
	 */
	public void setRate(double rate) {
		this.rate = rate;
	}

	/**
	 * @return the tenor
	 */
	public String getTenor() {
		return tenor;
	}

	/**
	 * @param tenor
	 *            the tenor to set
	 */
	public void setTenor(String tenor) {
		this.tenor = tenor;
	}

	/**
	 * @return the bond_issuer_rating
	 */
	public String getBond_issuer_rating() {
		return bond_issuer_rating;
	}

	/**
	 * @param bond_issuer_rating
	 *            the bond_issuer_rating to set
	 */
	public void setBond_issuer_rating(String bond_issuer_rating) {
		this.bond_issuer_rating = bond_issuer_rating;
	}

	/**
	 * @return the bond_rating
	 */
	public String getBond_rating() {
		return bond_rating;
	}

	/**
	 * @param bond_rating
	 *            the bond_rating to set
	 */
	public void setBond_rating(String bond_rating) {
		this.bond_rating = bond_rating;
	}

	/**
	 * @return the rcv_dt
	 */
	public long getRcv_dt() {
		return rcv_dt;
	}

	/**
	 * @param rcv_dt
	 *            the rcv_dt to set
	 */
	public void setRcv_dt(long rcv_dt) {
		this.rcv_dt = rcv_dt;
	}

	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}

}
