/*
 * Parses a server response whose "data" value is a JSON array of posts, turning each element into
 * a MyTieziInfo through fastjson and collecting them in list. The outer object acts only as the
 * container, while the elements carry the forum, post, title, time and type values that fastjson
 * fills through the matching setters.
 */
package com.lorsarix.ac.models.networkmodels.my;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.lorsarix.model.AutoType;
import com.lorsarix.lorsarix.model.Group;

import java.util.List;

import org.json.JSONObject;

/**
 * 我的帖子+好友的帖子列表
 */

public class MyTieziInfo extends BaseJsonParseable implements AutoType {

    private String forum_id;
    private String paste_id;
    private String forum_name;
    private String title;
    private String create_time;
    private String type;

    public Group<MyTieziInfo> list=new Group<>();

    @Override
    public void parse(JSONObject json) {
        super.parse(json);

        // The array is read as raw text so fastjson can parse it; TextUtils.isEmpty treats both
        // null and an empty string as no data, leaving list untouched.
        final String jArray=getString(json,"data");
        if(TextUtils.isEmpty(jArray)){
            return ;
        }

        List<MyTieziInfo> listL= JSONArray.parseArray(jArray,MyTieziInfo.class);
        // Items are appended without clearing, so parsing twice into the same object accumulates
        // both results.
        for(MyTieziInfo e:listL){
            list.add(e);
        }
    }

    public String getPaste_id() {
        return paste_id;
    }

    public void setPaste_id(String paste_id) {
        this.paste_id = paste_id;
    }

    public String getForum_id() {
        return forum_id;
    }

    public void setForum_id(String forum_id) {
        this.forum_id = forum_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getForum_name() {
        return forum_name;
    }

    public void setForum_name(String forum_name) {
        this.forum_name = forum_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
