/*
 * A read-only holder with getters and no setters, so its values come only from deserialising the
 * reply by field name, and a field the reply lacks stays null.
 */
package com.selnoria.moducle.financial.entity;

/**
 * Contact details of a quote's owner, from getUserinfoById.
 */
public class UserEntity {

	private String username;

	private String instshort;

	private String imnum;

	private String qqnum;

	private String phone;

	private String mobile;

	public String getUsername() {
		return username;
	}

	public String getInstshort() {
		return instshort;
	}

	public String getImnum() {
		return imnum;
	}

	public String getQqnum() {
		return qqnum;
	}

	public String getPhone() {
		return phone;
	}

	public String getMobile() {
		return mobile;
	}
}
