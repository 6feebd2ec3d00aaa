/*
 * Holds the two lists under a reply's datas, areaTypeList of Areas and orgaTypeList of
 * Institutions. Jackson fills them, and the getters hand back the same list references without
 * copying.
 */
package com.selnoria.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class Institution {

	@JsonProperty("areaTypeList")
	private List<Areas> areaTypeList;
	
	@JsonProperty("orgaTypeList")
	private List<Institutions> orgaTypeList;

	public List<Areas> getAreaTypeList() {
		return areaTypeList;
	}

	public void setAreaTypeList(List<Areas> areaTypeList) {
		this.areaTypeList = areaTypeList;
	}

	public List<Institutions> getOrgaTypeList() {
		return orgaTypeList;
	}

	public void setOrgaTypeList(List<Institutions> orgaTypeList) {
		this.orgaTypeList = orgaTypeList;
	}
	
}
