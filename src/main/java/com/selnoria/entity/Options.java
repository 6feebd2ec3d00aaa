package com.selnoria.entity;

/**
 * One ticked option of a filter group in a custom filter tag (sent with Gson: the field names are
 * the JSON keys)
 */
public class Options {

	private String optionid;

	private String optionvalue;

	/**
	 * checkstate is sent as a string, not a boolean. Gson omits any unset field.
	 */
	private String checkstate;

	public void setOptionid(String optionid) {
		this.optionid = optionid;
	}

	public void setOptionvalue(String optionvalue) {
		this.optionvalue = optionvalue;
	}

	public void setCheckstate(String checkstate) {
		this.checkstate = checkstate;
	}

}
