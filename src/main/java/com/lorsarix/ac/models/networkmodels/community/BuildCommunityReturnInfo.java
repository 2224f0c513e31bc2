/*
 * Parses the reply to building a community. Base parsing runs first, then forum_id is read from
 * the object that getJson returns.
 */
package com.lorsarix.ac.models.networkmodels.community;

import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;

import org.json.JSONObject;

public class BuildCommunityReturnInfo extends BaseJsonParseable{
	private String forum_id;

	@Override
	public void parse(JSONObject json) {
		super.parse(json);
		forum_id = getString(getJson(json), "forum_id");
	}

	public String getForum_id() {
		return forum_id;
	}

	public void setForum_id(String forum_id) {
		this.forum_id = forum_id;
	}
}
