package com.selnoria.moducle.financial.entity;

/**
 * Like CommonResult, but the payload comes under "datas". The setters let Jackson fill it too
 * (HttpServiceIMClient), while Gson fills the fields directly.
 */
public class CommonResults<T> {

	private String code;

	private String message;

	/**
	 * Filled only from the "datas" key; a reply without it leaves this null.
	 */
	private T datas;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public T getDatas() {
		return datas;
	}

	public void setDatas(T datas) {
		this.datas = datas;
	}
}
