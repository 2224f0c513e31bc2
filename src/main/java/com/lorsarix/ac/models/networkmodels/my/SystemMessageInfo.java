/*
 * Parses the system-message response: after the base parse, the data array becomes
 * SystemMessageInfo entries appended to sysMsg_list. Each entry holds a type, its content and a
 * creation time.
 */
package com.lorsarix.ac.models.networkmodels.my;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.lorsarix.model.AutoType;
import com.lorsarix.lorsarix.model.Group;

import org.json.JSONObject;

/**
 * 掌信：系统消息列表(create_time 为毫秒数)
 */
public class SystemMessageInfo extends BaseJsonParseable implements AutoType {

    private String type;
    private String content;
    /**
     * Milliseconds as text; for example, "1000" means one second after the epoch once parsed with
     * Long.parseLong.
     */
    private String create_time;

    /**
     * Only appended to, so repeated parsing duplicates the messages.
     */
    public Group<SystemMessageInfo> sysMsg_list = new Group<>();

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        final String jArray = getString(json, "data");
        // A null or empty data string leaves sysMsg_list unchanged.
        if (TextUtils.isEmpty(jArray)) {
            return;
        }
        sysMsg_list.addAll(JSONArray.parseArray(jArray, SystemMessageInfo.class));
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
