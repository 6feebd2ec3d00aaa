package com.selnoria.entity;

import java.util.List;

/**
 * The body of userNDTypeHandler/addUserNDType.do: the filters a user saves under the tag name
 * for one trade type (sent with Gson)
 */
public class OptionResult {

	/**
	 * Gson uses these field names as the request keys, so renaming a field changes the body. Unset
	 * fields are left out.
	 */
	private String dmacct;

	private List<Option> filters;

	private String name;

	private String tradetype;

	public void setDmacct(String dmacct) {
		this.dmacct = dmacct;
	}

	public void setFilters(List<Option> filters) {
		this.filters = filters;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTradetype(String tradetype) {
		this.tradetype = tradetype;
	}

}
