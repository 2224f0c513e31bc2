/*
 * Parses the review-list response into MyDianpingInfo entries: parse runs the base parse, then
 * fastjson turns the data array into objects appended to list. Each entry carries the shop id, its
 * name, the star rating, the time and the review text, all as strings.
 */
package com.lorsarix.ac.models.networkmodels.my;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.lorsarix.model.AutoType;
import com.lorsarix.lorsarix.model.Group;

import org.json.JSONObject;

/**
 * 我的点评列表
 */
public class MyDianpingInfo extends BaseJsonParseable implements AutoType {

    private String shopid;
    private String name;
    private String star;
    private String time;
    private String text;

    /**
     * Filled only by parse and never cleared, so a second parse adds its entries after the first.
     */
    public Group<MyDianpingInfo> list = new Group<>();

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        final String jArray = getString(json, "data");
        // A null or empty data string leaves list as it was.
        if (TextUtils.isEmpty(jArray)) {
            return;
        }
        // Entries are matched by setter name, so a JSON key such as shopid must equal the field
        // name.
        list.addAll(JSONArray.parseArray(jArray, MyDianpingInfo.class));
    }

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
