/*
 * Holds one account string, bound to the userAcct key, as an element of RadioObject's
 * memberAcctList.
 */
package com.selnoria.im.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class Radios {
	@JsonProperty("userAcct")
	private String userAcct;

	public String getUserAcct() {
		return userAcct;
	}

	public void setUserAcct(String userAcct) {
		this.userAcct = userAcct;
	}
	
}
