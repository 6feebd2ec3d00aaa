package com.selnoria.entity;

import java.util.List;

/**
 * A filter group of a custom filter tag with its ticked options (sent with Gson)
 */
public class Option {

	/**
	 * Gson writes filterid and options under these names, and leaves out any that are null.
	 */
	private String filterid;

	private List<Options> options;

	public void setFilterid(String filterid) {
		this.filterid = filterid;
	}

	public void setOptions(List<Options> options) {
		this.options = options;
	}

}
