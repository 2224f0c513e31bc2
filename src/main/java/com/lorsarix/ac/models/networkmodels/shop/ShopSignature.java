/*
 * Follows the list-parsing pattern of the other models. parse takes the data member as an array
 * string, and fastjson appends one ShopSignature per element to msg_list, each filled through its
 * setters. The same class is also the bean used for ShopDetail's single latest sign-in.
 */
package com.lorsarix.ac.models.networkmodels.shop;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 签到、留言列表(也是商铺详情里的最新一条签到)
 */
public class ShopSignature extends BaseJsonParseable {

    private String name;
    private String time;
    private String star;
    private String content;
    private String image;

    /**
     * This is a plain ArrayList rather than a Group, so only List operations apply. It starts
     * empty and is never null.
     */
    public List<ShopSignature> msg_list = new ArrayList<ShopSignature>();

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        final String jArray = getString(json, "data");
        // Empty data returns early and leaves msg_list as it was.
        if (TextUtils.isEmpty(jArray)) {
            return;
        }
        // The rows are appended, so any rows from earlier parses on this instance stay.
        msg_list.addAll(JSONArray.parseArray(jArray, ShopSignature.class));
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
