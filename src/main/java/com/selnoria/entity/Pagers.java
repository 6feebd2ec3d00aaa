/*
 * Maps one quote record to and from JSON via Jackson field annotations, with getters and setters
 * that copy values in and out unchanged. Two direction values coexist, dir as text and side as an
 * int, and nothing here ties one to the other. Several keys are renamed on the way in, among them
 * paper_expire into tenor and accpeting_bak into accpeting_bank.
 */
package com.selnoria.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 信用证,到期,批文,非标
 * */
public class Pagers {

	@JsonProperty("jid")
	private String jid;

	@JsonProperty("id")
	private String id;

	/**
	 * catalog and form are stored as received text, with no check against any list of values.
	 */
	@JsonProperty("catalog")
	private String catalog;

	@JsonProperty("rcv_dt")
	private String dt;

	@JsonProperty("form")
	private String form;

	// 方向
	@JsonProperty("dir")
	private String dir;

	/**
	 * The key is spelled accpeting_bak while the field and its accessors say accpeting_bank, so
	 * JSON for this class must use the key exactly as annotated.
	 */
	@JsonProperty("accpeting_bak")
	private String accpeting_bank;

	/**
	 * paper_expire fills an int named tenor, unlike the String tenor of the other quote entities,
	 * so only whole numbers fit and a missing key gives 0.
	 */
	@JsonProperty("paper_expire")
	private int tenor;

	@JsonProperty("amount")
	private int amount;

	@JsonProperty("side")
	private int side;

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

	/**
	 * db_rcv_dt fills the long rcv_dt; the rcv_dt key itself goes to dt above.
	 */
	@JsonProperty("db_rcv_dt")
	private long rcv_dt;

	@JsonProperty("status")
	private int status;

	@JsonProperty("vuser_name")
	private String vuser_name;

	@JsonProperty("imflag")
	private int imflag;

	// ////////////////////get&&set//////////////////////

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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getCatalog() {
		return catalog;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public String getForm() {
		return form;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public int getTenor() {
		return tenor;
	}

	public void setTenor(int tenor) {
		this.tenor = tenor;
	}

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getAccpeting_bank() {
		return accpeting_bank;
	}

	public void setAccpeting_bank(String accpeting_bank) {
		this.accpeting_bank = accpeting_bank;
	}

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

}
