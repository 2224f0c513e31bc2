/*
 * Parses the private-message response and also serves as the type of each row. parse runs the base
 * parse, then fastjson turns the data array into UserMessageInfo objects appended to msgList, one
 * per conversation partner, each with id, name, face, content and time.
 */
package com.lorsarix.ac.models.networkmodels.my;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.lorsarix.model.AutoType;
import com.lorsarix.lorsarix.model.Group;

import org.json.JSONObject;

/**
 * 掌信：用户私信列表，每行一个对话的用户
 */
public class UserMessageInfo extends BaseJsonParseable implements AutoType {

    private String id;
    private String name;
    private String face;
    private String content;
    private String time;

    /**
     * Filled only by parse and never cleared, so a second parse repeats the rows.
     */
    public Group<UserMessageInfo> msgList = new Group<>();

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        final String jArray = getString(json, "data");
        // A null or empty data string adds no rows.
        if (TextUtils.isEmpty(jArray)) {
            return;
        }
        // Rows are built through the setters, so the JSON keys must be id, name, face, content and
        // time.
        msgList.addAll(JSONArray.parseArray(jArray, UserMessageInfo.class));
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
