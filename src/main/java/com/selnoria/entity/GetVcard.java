/*
 * Read-only contact card filled from JSON. Each private field is bound to its key by @JsonProperty
 * and exposed through a getter. There are no setters, so code outside the class can only read the
 * values Jackson put there.
 */
package com.selnoria.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 名片
 */
public class GetVcard {

	@JsonProperty("name")
	private String name;

	@JsonProperty("company")
	private String company;

	@JsonProperty("companyemail")
	private String companyemail;

	@JsonProperty("phone_office")
	private String phone_office;

	@JsonProperty("phone_mobile")
	private String phone_mobile;

	@JsonProperty("city")
	private String city;

	public String getName() {
		return name;
	}

	public String getCompany() {
		return company;
	}

	public String getCompanyemail() {
		return companyemail;
	}

	public String getPhone_office() {
		return phone_office;
	}

	public String getPhone_mobile() {
		return phone_mobile;
	}

	public String getCity() {
		return city;
	}

}
