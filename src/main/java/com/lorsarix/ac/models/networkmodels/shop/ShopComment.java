/*
 * One class serves both as a single comment row and as the parser for a list of comments. parse
 * takes the reply object, reads its data member as a JSON array string, and lets fastjson turn
 * each element into a new ShopComment filled through the setters. The rows land in comment_list of
 * the instance that did the parsing, and that instance's own comment fields stay untouched.
 */
package com.lorsarix.ac.models.networkmodels.shop;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.lorsarix.model.AutoType;
import com.lorsarix.lorsarix.model.Group;

import org.json.JSONObject;

/**
 * 商铺点评列表(也是商铺详情里的最新一条点评)
 */
public class ShopComment extends BaseJsonParseable implements AutoType {

    private String uid;
    private String name;
    private String image;
    private String percapita;
    private String star;
    private String text;
    private String time;
    private String bigimage;

    /**
     * This is public and created up front, so readers never see null, even when parse returned
     * early.
     */
    public Group<ShopComment> comment_list = new Group<ShopComment>();

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        final String jArray = getString(json, "data");
        // An empty data value returns at once and leaves comment_list exactly as it was.
        if (TextUtils.isEmpty(jArray)) {
            return;
        }
        // addAll appends, so calling parse twice on one instance keeps the rows from the first
        // call. fastjson throws if data is not an array of objects.
        comment_list.addAll(JSONArray.parseArray(jArray, ShopComment.class));
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPercapita() {
        return percapita;
    }

    public void setPercapita(String percapita) {
        this.percapita = percapita;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBigimage() {
        return bigimage;
    }

    public void setBigimage(String bigimage) {
        this.bigimage = bigimage;
    }
}
