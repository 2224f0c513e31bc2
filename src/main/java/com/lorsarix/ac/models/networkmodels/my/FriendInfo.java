/*
 * Parses a friend-list response and also serves as the type of each entry: parse runs the base
 * parse, then turns the data array into FriendInfo objects in concernList. The same class serves
 * the following, fans and invitation lists.
 */
package com.lorsarix.ac.models.networkmodels.my;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.lorsarix.model.AutoType;
import com.lorsarix.lorsarix.model.Group;

import org.json.JSONObject;

/**
 * 我的关注、我的粉丝、我的邀请列表中的好友
 */
public class FriendInfo extends BaseJsonParseable implements AutoType {

    private String id;
    private String name;
    private String face;
    private String sex;
    private String sign;

    /**
     * Appended to and never cleared, so parsing twice into one object repeats the entries.
     */
    public Group<FriendInfo> concernList = new Group<>();

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        final String jArray = getString(json, "data");
        // A null or empty data string leaves concernList unchanged.
        if (TextUtils.isEmpty(jArray)) {
            return;
        }
        // fastjson fills each entry through the setters, so the JSON keys must match id, name,
        // face, sex and sign.
        concernList.addAll(JSONArray.parseArray(jArray, FriendInfo.class));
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

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
