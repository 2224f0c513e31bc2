/*
 * Parses a page of post summaries. parse reads the "list" array from the object given by getJson
 * into dynamicInfoList, and reads a "top_list" JSON string into top_list, each entry being a new
 * DynamicInfo. The receiving object serves as the container, and both groups are appended to on
 * every call.
 */
package com.lorsarix.ac.models.networkmodels.community;

import android.text.TextUtils;
import android.util.Log;

import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.utils.JsonIParse;
import com.lorsarix.lorsarix.model.AutoType;
import com.lorsarix.lorsarix.model.Group;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicInfo extends BaseJsonParseable implements AutoType {
	public String title;// 标题
	public String browsenum;// 浏览数
	public String replynum;
	public String picState;// 根据图标显示的(0:没有图片 1:置顶 2:精华 3~5:由icon决定 6:有图片)
	public String type;
	public String paste_id;
	public Group<DynamicInfo> dynamicInfoList = new Group<DynamicInfo>();
	public Group<DynamicInfo> top_list = new Group<DynamicInfo>();
	@Override
	public void parse(JSONObject json) {
		super.parse(json);
		JSONObject j = getJson(json);
		JSONArray list = getJSONArray(j,"list");
		String TopList = getString(j,"top_list");
		if (list.length() > 0) {
			for (int i = 0; i < list.length(); i++) {
				DynamicInfo info = new DynamicInfo();
				try {
					JSONObject item = list.getJSONObject(i);
					// Because icon is read first, an item without icon throws before any field is
					// set. That leaves an empty entry, which is still added.
					Log.e("icon", item.getString("icon"));
					info.setTitle(item.getString("title"));
					// Checks run in order and the first match wins. For example, forum_top "0",
					// essence "1" and icon "3" give "2"; an item with no flags and an empty
					// file_url gives "0".
					info.setPicState( item.getString("forum_top").equals("1") ? "1" : 
						item.getString("essence").equals("1") ? "2" : 
							item.getString("icon").equals("3") ? "3" : 
								item.getString("icon").equals("4") ? "4" : 
									item.getString("icon").equals("2") ? "5" : 
										TextUtils.isEmpty(JsonIParse.getString(item, "file_url"))?"0":"6");
					info.setReplynum(item.getString("replynum"));
					info.setBrowsenum(item.getString("browsenum"));
					info.setType(item.getString("type"));
					info.setPaste_id(item.getString("paste_id"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				this.dynamicInfoList.add(info);
			}
		}
		if (!TextUtils.isEmpty(TopList)) {
			// The top list arrives as a JSON string and is mapped by fastjson onto DynamicInfo by
			// field name. Every entry is then marked "1", regardless of its own flags.
			List<DynamicInfo>topList = com.alibaba.fastjson.JSONArray.parseArray(TopList, DynamicInfo.class);
			for (DynamicInfo dynamicInfo : topList) {
				dynamicInfo.setPicState("1");
				this.top_list.add(dynamicInfo);
			}
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBrowsenum() {
		return browsenum;
	}

	public void setBrowsenum(String browsenum) {
		this.browsenum = browsenum;
	}

	public String getReplynum() {
		return replynum;
	}

	public void setReplynum(String replynum) {
		this.replynum = replynum;
	}

	public String getPicState() {
		return picState;
	}

	public void setPicState(String picState) {
		this.picState = picState;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPaste_id() {
		return paste_id;
	}

	public void setPaste_id(String paste_id) {
		this.paste_id = paste_id;
	}

}
