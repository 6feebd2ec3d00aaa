package com.selnoria.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The reply every data-server call shares: code ("0" means ok), message (shown when the code is
 * not "0") and the payload under "datas". Each XxxResult names the payload type it carries.
 */
public class OtherResult<T> {

	@JsonProperty("code")
	private String code;

	@JsonProperty("message")
	private String message;

	/**
	 * T is resolved only when the read names the full type, and read raw, datas comes back as maps
	 * and lists.
	 */
	@JsonProperty("datas")
	private T datas;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public T getDatas() {
		return datas;
	}

}
