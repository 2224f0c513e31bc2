/*
 * Holds one user review of a courier as four raw strings, and implements AutoType so a
 * BaseGroupAdapter can list it.
 */
package com.lorsarix.lorsarix.community.express.model;

import com.lorsarix.lorsarix.model.AutoType;

/**
 * 快递的一条用户评价
 */
public class CommunityExpressEvaluateInfo implements AutoType {

	private String mobile;
	/**
	 * star is text, not a number; nothing here parses it or limits its range, so readers must
	 * convert it themselves.
	 */
	private String star;
	private String time;
	private String content;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
