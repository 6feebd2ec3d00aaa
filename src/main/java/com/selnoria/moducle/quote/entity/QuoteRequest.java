/*
 * The request envelope filled by each input's mergeQuoteModel with the account from
 * TApplication.DMACCT, an empty post user, source "7" and a one-node list. The setter keeps the
 * given list itself rather than a copy.
 */
package com.selnoria.moducle.quote.entity;

import java.util.List;

public class QuoteRequest {
	private String dmacct;
	private List<Node> datas;
	private String postuser;
	private String  postfrom;
	public String getDmacct() {
		return dmacct;
	}
	public void setDmacct(String dmacct) {
		this.dmacct = dmacct;
	}
	
	public List<Node> getDatas() {
		return datas;
	}
	public void setDatas(List<Node> datas) {
		this.datas = datas;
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
