package com.selnoria.moducle.financial.entity;

import java.io.Serializable;

/**
 * One condition sent to getQuotebyFilter, e.g. name "rate", option ">=", value "3.5", joinType
 * "AND". Serializable because the filter screen hands the list back in an intent.
 */
public class FilterModel implements Serializable {

	/**
	 * Kept fixed so saved filters still read back after compatible changes to this class.
	 */
	private static final long serialVersionUID = 5309327129836627311L;

	/**
	 * Field names are the JSON keys getQuotebyFilter reads.
	 */
	private String joinType;

	private String name;

	private String option;

	private String value;

	public void setJoinType(String joinType) {
		this.joinType = joinType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
