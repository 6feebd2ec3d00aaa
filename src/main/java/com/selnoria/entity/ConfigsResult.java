/*
 * Reply that holds page web addresses as top-level JSON keys, declared here beside whatever
 * OtherResult itself holds. Jackson binds each key to its field through @JsonProperty. The class
 * offers getters only, so the values can be read but not set from outside. A key that is missing
 * from the reply leaves its field null, so a caller must check a value before it loads that page.
 */
package com.selnoria.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The web addresses of the pages (section "URL"), one for each TApplication.URL_* field
 */
public class ConfigsResult extends OtherResult<Object> {

	/**
	 * Each annotation value must match the server's key exactly, because Jackson binds by that
	 * value and not by the Java field name. Changing the value's spelling would leave the field
	 * null without any error.
	 */
	@JsonProperty("url_regist")
	private String url_regist;

	@JsonProperty("url_in")
	private String url_in;

	@JsonProperty("url_out")
	private String url_out;

	@JsonProperty("url_dollar")
	private String url_dollar;

	@JsonProperty("url_pager")
	private String url_pager;

	@JsonProperty("url_shibor")
	private String url_shibor;

	@JsonProperty("url_today")
	private String url_today;

	@JsonProperty("url_online")
	private String url_online;

	@JsonProperty("url_offline")
	private String url_offline;

	@JsonProperty("url_address")
	private String url_address;

	@JsonProperty("url_down")
	private String url_down;

	@JsonProperty("url_skills")
	private String url_skills;

	@JsonProperty("url_problem")
	private String url_problem;

	/**
	 * The _licai keys are separate addresses from url_out, url_in and url_ana. Each one has its
	 * own getter and none falls back to another.
	 */
	@JsonProperty("url_out_licai")
	private String url_out_licai;

	@JsonProperty("url_in_licai")
	private String url_in_licai;

	@JsonProperty("url_information")
	private String url_information;

	@JsonProperty("url_ana")
	private String url_ana;

	/**
	 * The key is spelled "fogetpassword" and the binding only works with that exact string.
	 */
	@JsonProperty("url_fogetpassword")
	private String url_fogetpassword;

	@JsonProperty("url_ana_licai")
	private String url_ana_licai;

	public String getUrl_regist() {
		return url_regist;
	}

	public String getUrl_in() {
		return url_in;
	}

	public String getUrl_out() {
		return url_out;
	}

	public String getUrl_dollar() {
		return url_dollar;
	}

	public String getUrl_pager() {
		return url_pager;
	}

	public String getUrl_shibor() {
		return url_shibor;
	}

	public String getUrl_today() {
		return url_today;
	}

	public String getUrl_online() {
		return url_online;
	}

	public String getUrl_offline() {
		return url_offline;
	}

	public String getUrl_address() {
		return url_address;
	}

	public String getUrl_down() {
		return url_down;
	}

	public String getUrl_skills() {
		return url_skills;
	}

	public String getUrl_problem() {
		return url_problem;
	}

	public String getUrl_out_licai() {
		return url_out_licai;
	}

	public String getUrl_in_licai() {
		return url_in_licai;
	}

	public String getUrl_information() {
		return url_information;
	}

	public String getUrl_ana() {
		return url_ana;
	}

	public String getUrl_fogetpassword() {
		return url_fogetpassword;
	}

	public String getUrl_ana_licai() {
		return url_ana_licai;
	}

}
