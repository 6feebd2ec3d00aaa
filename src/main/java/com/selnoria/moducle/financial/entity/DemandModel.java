/*
 * Wraps a list of Demand items together with a user id, a post source code and two flags, all
 * mapped to JSON keys through Gson's SerializedName. The four int fields start at -1 until they
 * are set.
 */
package com.selnoria.moducle.financial.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DemandModel {

	@SerializedName("userid")
	private int userid = -1;

	@SerializedName("postfrom")
	private int postfrom = -1;

	@SerializedName("quotesendflag")
	private int quotesendflag = -1;

	@SerializedName("hiddenrateflag")
	private int hiddenrateflag = -1;

	/**
	 * Has no default, so getDatas returns null until a list is set or parsed in.
	 */
	@SerializedName("datas")
	private List<Demand> datas;

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public int getPostfrom() {
		return postfrom;
	}

	public void setPostfrom(int postfrom) {
		this.postfrom = postfrom;
	}

	public int getQuotesendflag() {
		return quotesendflag;
	}

	public void setQuotesendflag(int quotesendflag) {
		this.quotesendflag = quotesendflag;
	}

	public int getHiddenrateflag() {
		return hiddenrateflag;
	}

	public void setHiddenrateflag(int hiddenrateflag) {
		this.hiddenrateflag = hiddenrateflag;
	}

	public List<Demand> getDatas() {
		return datas;
	}

	public void setDatas(List<Demand> datas) {
		this.datas = datas;
	}

}
