/*
 * Shared paging settings: the page index starts at 0, with ten records per page.
 */
package com.selnoria.service;

public class Configs {
	/**
	 * 当前页数
	 */
	public static int PAGE = 0;
	/**
	 * 每页多少条记录
	 */
	public static int PAGESIZE = 10;
}
