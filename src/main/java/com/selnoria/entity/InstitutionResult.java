/*
 * Wraps a reply: a code string plus the Institution parsed from datas, both read and written
 * directly by the accessors.
 */
package com.selnoria.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class InstitutionResult {
	@JsonProperty("code")
	private String code;

	@JsonProperty("datas")
	private Institution datas;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Institution getDatas() {
		return datas;
	}

	public void setDatas(Institution datas) {
		this.datas = datas;
	}
}
