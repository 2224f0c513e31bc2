/*
 * Holds one choice in the courier picker as two plain strings. It implements AutoType, so it can
 * be the item type of BaseGroupAdapter.
 */
package com.lorsarix.lorsarix.community.express.model;

import com.lorsarix.lorsarix.model.AutoType;

/**
 * 选择快递列表的一项：公司名与查询用的公司代码
 */
public class CommunityExpressBrandSelectInfo implements AutoType {

	private String name;
	private String code;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
