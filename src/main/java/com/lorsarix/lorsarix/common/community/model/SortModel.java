/*
 * Holds one city entry for the grouped list: its name and its group letter string. SortAdapter
 * groups by the first character of sortLetters but shows the whole string as the header.
 */
package com.lorsarix.lorsarix.common.community.model;

import com.lorsarix.lorsarix.model.AutoType;

/**
 * 城市列表的一项：城市名与其拼音首字母（分组字母）
 */
public class SortModel implements AutoType {

	private String name;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
