/*
 * Parses the favourite-post response and also serves as the type of each entry. parse runs the
 * base parse, then fastjson turns the data array into MyShouCangTieZiInfo objects appended to
 * list. Each entry carries the post's id, type, title, file URL, icon, author name, creation time
 * and its reply and browse counts, all kept as strings.
 */
package com.lorsarix.ac.models.networkmodels.my;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.lorsarix.model.AutoType;
import com.lorsarix.lorsarix.model.Group;

import org.json.JSONObject;

/**
 * 我收藏的帖子列表
 */
public class MyShouCangTieZiInfo extends BaseJsonParseable implements AutoType {

    private String id;
    private String type;
    private String title;
    /**
     * Kept as sent; this class neither checks nor builds the URL.
     */
    private String file_url;
    private String icon;
    private String user_name;
    /**
     * Stored as raw text; it is not parsed here.
     */
    private String create_time;
    /**
     * replynum and browsenum are text counts and need parsing before any arithmetic or numeric
     * sorting.
     */
    private String replynum;
    private String browsenum;

    /**
     * Never cleared, so a second parse into the same object adds the posts again.
     */
    public Group<MyShouCangTieZiInfo> list = new Group<>();

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        final String jArray = getString(json, "data");
        // A null or empty data string leaves list untouched.
        if (TextUtils.isEmpty(jArray)) {
            return;
        }
        // fastjson fills entries through the setters, so snake_case keys such as user_name and
        // create_time must appear in the JSON with that exact spelling.
        list.addAll(JSONArray.parseArray(jArray, MyShouCangTieZiInfo.class));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getReplynum() {
        return replynum;
    }

    public void setReplynum(String replynum) {
        this.replynum = replynum;
    }

    public String getBrowsenum() {
        return browsenum;
    }

    public void setBrowsenum(String browsenum) {
        this.browsenum = browsenum;
    }
}
