package com.selnoria.moducle.financial.entity;

import java.util.List;

/**
 * One page of the user's demands.
 */
public class DemandResult {

	/**
	 * Null when the reply has no "rows" key; check before iterating.
	 */
	private List<DemandEntity> rows;

	public List<DemandEntity> getRows() {
		return rows;
	}
}
