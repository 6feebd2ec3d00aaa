/*
 * Carries two int values, authflag and sendtimes, that Jackson 1.x binds from the JSON keys of the
 * same names.
 */
package com.selnoria.im.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class RadioPermission {
	@JsonProperty("authflag")
	private int authflag;
	/**
	 * The explicit 0 equals the int default, so sendtimes reads 0 both when the key is absent and
	 * when it is sent as 0.
	 */
	@JsonProperty("sendtimes")
	private int sendtimes=0;
	public int getSendtimes() {
		return sendtimes;
	}
	public void setSendtimes(int sendtimes) {
		this.sendtimes = sendtimes;
	}
	public int getAuthflag() {
		return authflag;
	}
	public void setAuthflag(int authflag) {
		this.authflag = authflag;
	}
	
	
}
