/*
 * Parses the favourite-shop response: parse runs the base parse and then turns the data array into
 * MyShouCangShopInfo entries in list. Each entry holds the shop id, name, subtype, address and
 * distance as text.
 */
package com.lorsarix.ac.models.networkmodels.my;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.lorsarix.model.AutoType;
import com.lorsarix.lorsarix.model.Group;

import org.json.JSONObject;

/**
 * 我收藏的商户列表
 */
public class MyShouCangShopInfo extends BaseJsonParseable implements AutoType {

    private String id;
    private String name;
    private String subtype;
    private String address;
    private String distance;

    /**
     * Only appended to, so parsing twice into one object duplicates the shops.
     */
    public Group<MyShouCangShopInfo> list = new Group<>();

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        final String jArray = getString(json, "data");
        // A null or empty data string leaves list unchanged.
        if (TextUtils.isEmpty(jArray)) {
            return;
        }
        // Entries are filled through the setters, so the JSON keys must match the field names
        // exactly.
        list.addAll(JSONArray.parseArray(jArray, MyShouCangShopInfo.class));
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

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * Distance is stored exactly as sent, with no unit or rounding applied.
     */
    public void setDistance(String distance) {
        this.distance = distance;
    }
}
