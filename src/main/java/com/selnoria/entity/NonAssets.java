/*
 * Maps one quote record to and from JSON through Jackson field annotations, with getters and
 * setters that pass values through unchanged. The key rcv_dt fills the String dt and db_rcv_dt
 * fills the long rcv_dt, so getDt and getRcv_dt return values from different keys. Missing keys
 * leave Strings null and numbers 0.
 */
package com.selnoria.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 非标功能 
 * */
public class NonAssets {

	@JsonProperty("jid")
	private String jid;

	@JsonProperty("id")
	private String id;

	// 方向
	@JsonProperty("side")
	private int side;

	// 产品描述
	@JsonProperty("product")
	private String product;

	/**
	 * Text from the key rcv_dt, stored without any date parsing.
	 */
	@JsonProperty("rcv_dt")
	private String dt;
	
	// 数据库时间
	@JsonProperty("db_rcv_dt")
	private long rcv_dt;

	// QQ
	@JsonProperty("vqq")
	private String vqq;

	// 手机
	@JsonProperty("mobile")
	private String mobile;

	// 电话
	@JsonProperty("phone")
	private String phone;

	// 报价行简称
	@JsonProperty("vinst_short")
	private String vinst;

	// 报价人简称
	@JsonProperty("vname")
	private String vname;

	/**
	 * vuser_name is a separate key and field from vname; setting one does not touch the other.
	 */
	@JsonProperty("vuser_name")
	private String vuser_name;

	/**
	 * imflag, source and status are int codes passed through as numbers; 0 is also what a missing
	 * key leaves, so absence and an explicit 0 look the same.
	 */
	@JsonProperty("imflag")
	private int imflag;

	@JsonProperty("source")
	private int source;

	@JsonProperty("status")
	private int status;

	// 留言
	@JsonProperty("message")
	private String message;

	// ////////////// get&&set///////////////////////////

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

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public int getSide() {
		return side;
	}

	public void setSide(int side) {
		this.side = side;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getDt() {
		return dt;
	}

	public void setDt(String dt) {
		this.dt = dt;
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

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Returns the long from db_rcv_dt, not the rcv_dt text, which getDt returns.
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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
