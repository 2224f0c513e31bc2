/*
 * Parses the reply-list response: after the base parse, the data array becomes MyHuifuInfo entries
 * in list. Each entry records the reply text together with the type and paste_id of the post it
 * answers.
 */
package com.lorsarix.ac.models.networkmodels.my;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.lorsarix.model.AutoType;
import com.lorsarix.lorsarix.model.Group;

import org.json.JSONObject;

/**
 * 我的回帖列表：回复内容及所回复的帖子
 */
public class MyHuifuInfo extends BaseJsonParseable implements AutoType {

    private String type;
    private String paste_id;
    private String content;

    /**
     * Grows with each parse and is never cleared.
     */
    public Group<MyHuifuInfo> list = new Group<>();

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        final String jArray = getString(json, "data");
        // A null or empty data string adds nothing.
        if (TextUtils.isEmpty(jArray)) {
            return;
        }
        // fastjson builds the entries through the setters for type, paste_id and content.
        list.addAll(JSONArray.parseArray(jArray, MyHuifuInfo.class));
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
