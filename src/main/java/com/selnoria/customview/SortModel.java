/*
 * Row of a letter-sorted list: a display name, an institution line and the letter that groups the
 * row. GroupPersionalsActivity fills all three for each group member.
 */
package com.selnoria.customview;

/**
 * 按首字母排序的列表项：名称、机构、首字母
 */
public class SortModel {
	private String name;
	private String vinst;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVinst() {
		return vinst;
	}

	public void setVinst(String vinst) {
		this.vinst = vinst;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
