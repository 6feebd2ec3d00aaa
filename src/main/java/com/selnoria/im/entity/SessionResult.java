/*
 * Wraps a response in which code, message and totalnumber sit at the top and datas holds an array
 * of Sessions entries. Jackson 1.x binds each field by its annotation.
 */
package com.selnoria.im.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class SessionResult {
	@JsonProperty("code")
	private String code;
	/**
	 * totalnumber is text and is not checked against the size of datas.
	 */
	@JsonProperty("totalnumber")
	private String totalnumber;
	@JsonProperty("message")
	private String message;
	@JsonProperty("datas")
	private List<Sessions> datas; 
	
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
	public List<Sessions> getDatas() {
		return datas;
	}
	public void setDatas(List<Sessions> datas) {
		this.datas = datas;
	}
}
