/*
 * Parses a list of communities from a server response. parse walks the "data" array, builds a new
 * CommunityInfo for each element and adds it to list on the receiving object, whose own fields
 * stay unset. Each element supplies id, name, address and a settlenum count stored as pcount, plus
 * an optional distance and an optional default_show with status. parse leaves description, attach,
 * addtime, lat, lng, userid, luntantype and editor unset.
 */
package com.lorsarix.ac.models.networkmodels.community;

import android.util.Log;

import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.lorsarix.model.AutoType;
import com.lorsarix.lorsarix.model.Group;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 圈子信息的对象类 */
public class CommunityInfo extends BaseJsonParseable implements AutoType,Serializable{

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String address;
	private String description;
	private String attach;
	private String pcount;
	private String addtime;
	private String lat;
	private String lng;
	private String userid;
	private String luntantype;
	private String editor;
	private String distance;
	private String default_show;
	private String status;

	/**
	 * Parsed communities in array order. parse appends, so reusing one object accumulates entries.
	 */
	public Group<CommunityInfo> list = new Group<CommunityInfo>();

	@Override
	public void parse(JSONObject json) {
		super.parse(json);
		// Reads "data" directly from the given object, not through getJson.
		JSONArray jsonArray = getJSONArray(json, "data");
		for (int i = 0; i < jsonArray.length(); i++) {
			CommunityInfo model = new CommunityInfo();
			try {
				// Each element is logged at error level before its fields are read.
				Log.e("信息", ((JSONObject) jsonArray.get(i)).toString());
				model.id = ((JSONObject) jsonArray.get(i)).getString("id");
				model.name = ((JSONObject) jsonArray.get(i)).getString("name");
				model.address = ((JSONObject) jsonArray.get(i)).getString("address");
				// The member count comes from the settlenum key.
				model.pcount = ((JSONObject) jsonArray.get(i)).getString("settlenum");
				if (((JSONObject) jsonArray.get(i)).has("distance")) {
					model.distance = ((JSONObject) jsonArray.get(i)).getString("distance");
				}
				// status is read only alongside default_show and must exist whenever default_show
				// does.
				if (((JSONObject) jsonArray.get(i)).has("default_show")) {
					model.default_show = ((JSONObject) jsonArray.get(i)).getString("default_show");
					model.status = ((JSONObject) jsonArray.get(i)).getString("status");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The model is added even when a required key was missing, so it may be partly filled.
			// For example, an element without name keeps only its id.
			list.add(model);
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAttach() {
		return attach;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}

	public String getPcount() {
		return pcount;
	}

	public void setPcount(String pcount) {
		this.pcount = pcount;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getLuntantype() {
		return luntantype;
	}

	public void setLuntantype(String luntantype) {
		this.luntantype = luntantype;
	}

	public String getEditor() {
		return editor;
	}

	public void setEditor(String editor) {
		this.editor = editor;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getDefault_show() {
		return default_show;
	}

	public void setDefault_show(String default_show) {
		this.default_show = default_show;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
