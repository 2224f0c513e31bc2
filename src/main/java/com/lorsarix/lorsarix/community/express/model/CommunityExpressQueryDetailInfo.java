/*
 * Holds one step of a parcel's tracking history, and implements AutoType so it can be a
 * BaseGroupAdapter item.
 */
package com.lorsarix.lorsarix.community.express.model;

import com.lorsarix.lorsarix.model.AutoType;

/**
 * 快递查询结果的一条跟踪记录
 */
public class CommunityExpressQueryDetailInfo implements AutoType {

	/**
	 * Date and time arrive as separate strings and are never combined or parsed here, so ordering
	 * steps by time is left to whoever reads them.
	 */
	private String expressDate;
	private String expressTime;
	private String expressContent;

	public String getExpressDate() {
		return expressDate;
	}

	public void setExpressDate(String expressDate) {
		this.expressDate = expressDate;
	}

	public String getExpressTime() {
		return expressTime;
	}

	public void setExpressTime(String expressTime) {
		this.expressTime = expressTime;
	}

	public String getExpressContent() {
		return expressContent;
	}

	public void setExpressContent(String expressContent) {
		this.expressContent = expressContent;
	}
}
