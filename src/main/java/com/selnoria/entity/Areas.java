package com.selnoria.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class Areas {

	/**
	 * The JSON keys match the field names, so renaming a field does not change the mapping.
	 */
	@JsonProperty("areaValue")
	private String areaValue;
	
	@JsonProperty("areaName")
	private String areaName;

	/**
	 * @return the areaValue
	 */
	public String getAreaValue() {
		return areaValue;
	}

	/**
	 * @param areaValue the areaValue to set
	 */
	public void setAreaValue(String areaValue) {
		this.areaValue = areaValue;
	}

	/**
	 * @return the areaName
	 */
	public String getAreaName() {
		return areaName;
	}

	/**
	 * @param areaName the areaName to set
	 */
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

}
