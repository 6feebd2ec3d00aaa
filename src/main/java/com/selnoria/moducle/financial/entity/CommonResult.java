package com.selnoria.moducle.financial.entity;

/**
 * Reply of the finance and quote servers: code "0" means success, otherwise message says why.
 * data is read only on success.
 */
public class CommonResult<T> {

	private String code;

	private String message;

	/**
	 * May be null on failure; read it only once code is "0".
	 */
	private T data;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public T getData() {
		return data;
	}
}
