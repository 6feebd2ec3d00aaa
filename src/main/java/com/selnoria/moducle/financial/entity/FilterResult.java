package com.selnoria.moducle.financial.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One filter group of the advanced filter: var names the filtered field, and option 0 of
 * filteroptions is "all". Serializable because the filter screen saves the groups with their
 * selections.
 */
public class FilterResult implements Serializable {

	/**
	 * Kept fixed so saved groups still read back after compatible changes.
	 */
	private static final long serialVersionUID = -3265413524760364523L;

	private String var;

	/**
	 * Index 0 is the "all" option, not a real value.
	 */
	private List<FilterEntity> filteroptions;

	public String getVar() {
		return var;
	}

	public List<FilterEntity> getFilteroptions() {
		return filteroptions;
	}
}
