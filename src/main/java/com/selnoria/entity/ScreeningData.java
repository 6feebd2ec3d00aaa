package com.selnoria.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One filter group of the advanced filter: var names the request field it fills (e.g.
 * "online.side"), its options are the ScreeningDatas.
 */
public class ScreeningData {

	@JsonProperty("id")
	private int id;

	/**
	 * var is used as a request field name, for example "online.side".
	 */
	@JsonProperty("var")
	private String var;

	@JsonProperty("ndFilterDetailList")
	private List<ScreeningDatas> ndFilterDetailList;

	public int getId() {
		return id;
	}

	public String getVar() {
		return var;
	}

	/**
	 * Null when the ndFilterDetailList key is missing.
	 */
	public List<ScreeningDatas> getNdFilterDetailList() {
		return ndFilterDetailList;
	}

}
