package com.selnoria.moducle.financial.entity;

import java.util.List;

/**
 * One page of quotes from getQuotebyFilter.
 */
public class QuoteResult {

	/**
	 * Null when the reply has no "rows" key; check before iterating.
	 */
	private List<QuoteEntity> rows;

	public List<QuoteEntity> getRows() {
		return rows;
	}
}
