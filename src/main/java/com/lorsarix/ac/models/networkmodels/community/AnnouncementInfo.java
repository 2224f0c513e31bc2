/*
 * Bean for one announcement row; every field, counts and flags included, is held as a String and
 * filled through its setters.
 */
package com.lorsarix.ac.models.networkmodels.community;

import com.lorsarix.lorsarix.model.AutoType;

/**
 * 公告列表的一项
 */
public class AnnouncementInfo implements AutoType {

	private String id;
	private String title;
	/**
	 * The count is text, so it has to be parsed before any numeric comparison.
	 */
	private String readNum;
	private String time;
	/**
	 * top and essence are kept as strings and are not interpreted in this class.
	 */
	private String top;
	private String essence;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getReadNum() {
		return readNum;
	}

	public void setReadNum(String readNum) {
		this.readNum = readNum;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTop() {
		return top;
	}

	public void setTop(String top) {
		this.top = top;
	}

	public String getEssence() {
		return essence;
	}

	public void setEssence(String essence) {
		this.essence = essence;
	}
}
