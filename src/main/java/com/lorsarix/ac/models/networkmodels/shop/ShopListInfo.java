/*
 * Uses the same two-role pattern as the other list models. parse reads the data member as an array
 * string, and fastjson appends one ShopListInfo per element to my_shop_list, with each element's
 * summary fields filled through the setters. The TableDescription annotation names the table
 * shoplistinfo. The class also implements AutoType, and neither of these is used inside the class
 * itself.
 */
package com.lorsarix.ac.models.networkmodels.shop;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.lorsarix.ac.model.database.TableDescription;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.lorsarix.model.AutoType;
import com.lorsarix.lorsarix.model.Group;

import org.json.JSONObject;

/**
 * 商铺列表(附近商铺、我的商铺)
 */
@TableDescription(name = "shoplistinfo")
public class ShopListInfo extends BaseJsonParseable implements AutoType {

    private String shopid;
    private String name;
    private String image;
    private String star;
    private String percapita;
    private String commentnum;
    /**
     * distance and commentnum stay strings, just as they arrive, so sorting by them as text would
     * order "10" before "9".
     */
    private String distance;
    private String subtype;
    private String flag;

    /**
     * This is public and non-null from construction. Only parse adds to it and nothing ever clears
     * it, so parsing a second reply into the same instance appends after the first rows.
     */
    public Group<ShopListInfo> my_shop_list = new Group<ShopListInfo>();

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        final String jArray = getString(json, "data");
        // Empty data returns without touching my_shop_list.
        if (TextUtils.isEmpty(jArray)) {
            return;
        }
        // fastjson creates each row through the no-argument constructor and setters, so each row
        // carries its own empty my_shop_list.
        my_shop_list.addAll(JSONArray.parseArray(jArray, ShopListInfo.class));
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getPercapita() {
        return percapita;
    }

    public void setPercapita(String percapita) {
        this.percapita = percapita;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
