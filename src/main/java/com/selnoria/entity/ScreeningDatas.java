/*
 * Holds one filter entry parsed from JSON: filterid, filtername and filtervalue plus the int
 * fields checkstate, status and displayseq, each bound by a Jackson annotation of the same name.
 * Accessors read and write the fields directly, and absent keys leave Strings null and ints 0.
 */
package com.selnoria.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class ScreeningDatas {
	
	@JsonProperty("checkstate")
	private int checkstate;
	
	/**
	 * id is an int here, where the quote entities keep id as a String.
	 */
	@JsonProperty("id")
	private int id;
	
	@JsonProperty("status")
	private int status;
	
	@JsonProperty("filtervalue")
	private String filtervalue;
	
	@JsonProperty("filtername")
	private String filtername;
	
	@JsonProperty("filterid")
	private int filterid;
	
	@JsonProperty("displayseq")
	private int displayseq;
	
	public int getCheckstate() {
		return checkstate;
	}

	public void setCheckstate(int checkstate) {
		this.checkstate = checkstate;
	}
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getFiltervalue() {
		return filtervalue;
	}

	public void setFiltervalue(String filtervalue) {
		this.filtervalue = filtervalue;
	}

	public String getFiltername() {
		return filtername;
	}

	public void setFiltername(String filtername) {
		this.filtername = filtername;
	}

	public int getFilterid() {
		return filterid;
	}

	public void setFilterid(int filterid) {
		this.filterid = filterid;
	}

	public int getDisplayseq() {
		return displayseq;
	}

	public void setDisplayseq(int displayseq) {
		this.displayseq = displayseq;
	}
	
}
