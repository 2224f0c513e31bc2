/*
 * Parses a response whose "data" field holds a JSON array of shop album entries into photo_list.
 * fastjson turns each element into another Photo and fills image, title and moneys through the
 * setters, so the same class serves as both the list holder and the element type.
 */
package com.lorsarix.lorsarix.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.lorsarix.model.AutoType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 商铺相册
 */
public class Photo extends BaseJsonParseable implements AutoType {

    private String image;
    private String title;
    private String moneys;

    public List<Photo> photo_list = new ArrayList<Photo>();

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        final String jArray = getString(json, "data");
        // When getString yields an empty or null value, photo_list keeps what it had. The list is
        // never cleared, so calling parse twice appends the second batch after the first.
        if (TextUtils.isEmpty(jArray)) {
            return;
        }
        photo_list.addAll(JSONArray.parseArray(jArray, Photo.class));
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMoneys() {
        return moneys;
    }

    public void setMoneys(String moneys) {
        this.moneys = moneys;
    }
}
