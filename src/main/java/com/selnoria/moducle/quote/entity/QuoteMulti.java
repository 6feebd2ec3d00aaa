/*
 * A plain bean for a quote given as raw text. It has the same account, posting-user and source
 * fields as QuoteRequest, but a type and a rawcontent string take the place of a node list. It
 * does no checks, and each getter returns exactly what was last set.
 */
package com.selnoria.moducle.quote.entity;

public class QuoteMulti {
	private String type;
	private String dmacct;
	private String rawcontent;
	private String postuser;
	private String postfrom;
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getDmacct() {
		return dmacct;
	}
	public void setDmacct(String dmacct) {
		this.dmacct = dmacct;
	}
	public String getRawcontent() {
		return rawcontent;
	}
	public void setRawcontent(String rawcontent) {
		this.rawcontent = rawcontent;
	}
	public String getPostuser() {
		return postuser;
	}
	public void setPostuser(String postuser) {
		this.postuser = postuser;
	}
	public String getPostfrom() {
		return postfrom;
	}
	public void setPostfrom(String postfrom) {
		this.postfrom = postfrom;
	}
	
	
}
