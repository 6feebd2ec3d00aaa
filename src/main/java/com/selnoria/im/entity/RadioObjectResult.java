/*
 * Wraps a response in which code, message and totalnumber sit at the top level and datas holds an
 * array of RadioObject entries. Jackson 1.x binds all of it through the field annotations.
 */
package com.selnoria.im.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class RadioObjectResult {
	@JsonProperty("code")
	private String code;
	/**
	 * totalnumber is text and must be parsed before any arithmetic. Nothing here ties it to the
	 * size of datas.
	 */
	@JsonProperty("totalnumber")
	private String totalnumber;
	@JsonProperty("message")
	private String message;
	@JsonProperty("datas")
	private List<RadioObject> datas; 
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getTotalnumber() {
		return totalnumber;
	}
	public void setTotalnumber(String totalnumber) {
		this.totalnumber = totalnumber;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public List<RadioObject> getDatas() {
		return datas;
	}
	public void setDatas(List<RadioObject> datas) {
		this.datas = datas;
	}
}
