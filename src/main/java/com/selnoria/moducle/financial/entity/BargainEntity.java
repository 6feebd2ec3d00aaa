/*
 * Holds a bargain message as plain string fields: a sender id, a recipient id and the text. None
 * of the fields has an initializer, so each reads null until it is set.
 */
package com.selnoria.moducle.financial.entity;

public class BargainEntity {

	private String fromuserjid;

	private String touserjid;

	private String msg;

	public String getFromuserjid() {
		return fromuserjid;
	}

	public void setFromuserjid(String fromuserjid) {
		this.fromuserjid = fromuserjid;
	}

	public String getTouserjid() {
		return touserjid;
	}

	public void setTouserjid(String touserjid) {
		this.touserjid = touserjid;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
