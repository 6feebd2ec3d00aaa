/*
 * Carries one quote record between JSON and Java: Jackson's @JsonProperty binds each private field
 * to a JSON key, and plain getters and setters expose the fields with no checks or conversion.
 * Several keys differ from the field that holds them, so the Java name is not the wire name. For
 * example, the key rcv_dt lands in dt, while db_rcv_dt lands in the long field rcv_dt. A key
 * absent from the input leaves a String field null and an int or long field 0.
 */
package com.selnoria.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 对大行的询价
 */
public class Fins {

	@JsonProperty("jid")
	private String jid;

	@JsonProperty("id")
	private String id;

	/**
	 * Held as an int here, while OffLines keeps a field of the same name as a String under the key
	 * subType.
	 */
	@JsonProperty("sub_type")
	private int sub_type;

	@JsonProperty("letterguarantee")
	private int letterguarantee;

	/**
	 * Bound to the key rcv_dt though named dt; the text is stored as received, with no date
	 * parsing.
	 */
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

	@JsonProperty("bond_range")
	private String bond_range;

	@JsonProperty("source")
	private int source;

	/**
	 * The key vinst_short fills a field named vinst, which getVinst and setVinst use.
	 */
	@JsonProperty("vinst_short")
	private String vinst;

	@JsonProperty("vname")
	private String vname;

	@JsonProperty("side")
	private int side;

	@JsonProperty("bond_name")
	private String bond_name;

	/**
	 * An int, so only whole amounts up to 2147483647 fit, and a missing key leaves 0.
	 */
	@JsonProperty("amount")
	private int amount;

	// 债券代码
	@JsonProperty("bond_code")
	private String bond_code;

	/**
	 * The key rate_temp fills rate, kept as text so no numeric parsing or rounding happens here.
	 */
	@JsonProperty("rate_temp")
	private String rate;

	@JsonProperty("tenor")
	private String tenor;

	/**
	 * Both ratings are int codes passed through as numbers; this class gives them no meaning.
	 */
	@JsonProperty("bond_issuer_rating")
	private int bond_issuer_rating;

	@JsonProperty("bond_rating")
	private int bond_rating;

	// 数据库时间
	@JsonProperty("db_rcv_dt")
	private long rcv_dt;

	@JsonProperty("status")
	private int status;

	@JsonProperty("vuser_name")
	private String vuser_name;

	@JsonProperty("imflag")
	private int imflag;

	// ////////////////get&&set///////////////////////////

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

	public int getSub_type() {
		return sub_type;
	}

	public void setSub_type(int sub_type) {
		this.sub_type = sub_type;
	}

	public int getLetterguarantee() {
		return letterguarantee;
	}

	public void setLetterguarantee(int letterguarantee) {
		this.letterguarantee = letterguarantee;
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

	public String getBond_range() {
		return bond_range;
	}

	public void setBond_range(String bond_range) {
		this.bond_range = bond_range;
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

	public String getBond_name() {
		return bond_name;
	}

	public void setBond_name(String bond_name) {
		this.bond_name = bond_name;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getBond_code() {
		return bond_code;
	}

	public void setBond_code(String bond_code) {
		this.bond_code = bond_code;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getTenor() {
		return tenor;
	}

	public void setTenor(String tenor) {
		this.tenor = tenor;
	}

	public int getBond_issuer_rating() {
		return bond_issuer_rating;
	}

	public void setBond_issuer_rating(int bond_issuer_rating) {
		this.bond_issuer_rating = bond_issuer_rating;
	}

	public int getBond_rating() {
		return bond_rating;
	}

	public void setBond_rating(int bond_rating) {
		this.bond_rating = bond_rating;
	}

	/**
	 * Returns the long read from the key db_rcv_dt, not from the rcv_dt key, whose text is
	 * returned by getDt.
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
