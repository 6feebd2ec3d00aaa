/*
 * Holds one filter option: a name, a value and a selected flag. It is Serializable with a fixed
 * serialVersionUID, so serialized copies stay readable while the fields keep their shape.
 */
package com.selnoria.moducle.financial.entity;

import java.io.Serializable;

public class FilterEntity implements Serializable {

	private static final long serialVersionUID = 7943696968516208148L;

	private String filtername;

	private String filtervalue;

	/**
	 * Starts false. The boolean accessors follow the isX/setX pattern.
	 */
	private boolean isSelect;

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getFiltername() {
		return filtername;
	}

	public void setFiltername(String filtername) {
		this.filtername = filtername;
	}

	public String getFiltervalue() {
		return filtervalue;
	}

	public void setFiltervalue(String filtervalue) {
		this.filtervalue = filtervalue;
	}

}
