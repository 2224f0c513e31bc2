/*
 * Serves both as the response parser and as the element type. parse runs the base parse, reads the
 * data string and lets fastjson build one MoreEssenceAppInfo per array entry into appList.
 */
package com.lorsarix.ac.models.networkmodels.more;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.lorsarix.model.AutoType;
import com.lorsarix.lorsarix.model.Group;

import org.json.JSONObject;

/**
 * 精品应用：data 为应用列表，每项 名称、图标(服务器文件路径)、简介、下载地址
 */
public class MoreEssenceAppInfo extends BaseJsonParseable implements AutoType {

	private String name;
	private String icon;
	private String description;
	private String url;

	/**
	 * Only ever appended to, so parsing twice into one object adds the entries twice.
	 */
	public Group<MoreEssenceAppInfo> appList = new Group<MoreEssenceAppInfo>();

	@Override
	public void parse(JSONObject json) {
		super.parse(json);
		final String jArray = getString(json, "data");
		// A null or empty data string leaves appList empty instead of failing.
		if (TextUtils.isEmpty(jArray)) {
			return;
		}
		// fastjson fills each element through its setters, so the JSON keys have to match name,
		// icon, description and url.
		appList.addAll(JSONArray.parseArray(jArray, MoreEssenceAppInfo.class));
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
