/*
 * Keeps the response's "data" field as a string, read after the base class has parsed the object.
 */
package com.lorsarix.ac.models;

import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;

import org.json.JSONObject;

/**
 * 返回数据时的实体
 *
 */
public class CommonReturnDataInfo extends BaseJsonParseable {
	private String dataCode;

	@Override
	public void parse(JSONObject obj) {
		super.parse(obj);
		this.dataCode = getString(obj, "data");
	}

	public String getDataCode() {
		return dataCode;
	}

	public void setDataCode(String dataCode) {
		this.dataCode = dataCode;
	}
}
