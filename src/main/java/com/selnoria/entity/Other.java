package com.selnoria.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One page of quote rows, the "datas" of a quote list reply. time is the server clock in
 * seconds; lastPage is set on the page past the end (the Manage screens show no rows of it).
 */
public class Other<T> {

	/**
	 * list stays null, not empty, when the key is missing. With no setters, Jackson writes these
	 * private fields directly through their annotations.
	 */
	@JsonProperty("list")
	private List<T> list;

	@JsonProperty("time")
	private long time;

	@JsonProperty("lastPage")
	private boolean lastPage;

	public List<T> getList() {
		return list;
	}

	public long getTime() {
		return time;
	}

	public boolean isLastPage() {
		return lastPage;
	}

}
