/*
 * Each instance is one recommended item made of id, image, name, moneys and desc, and the parsing
 * instance collects all rows of a reply in recommend_list. ShopRecommend extends this class
 * without changes, and ShopAnnexEntity holds a list of it.
 */
package com.lorsarix.ac.models.networkmodels.shop;

import com.alibaba.fastjson.JSON;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 掌柜推荐列表. The reply is a bare array of rows (RecommendActivity reads the same URL with
 * fastjson), so the rows come in through parse(JSONArray).
 */
public class ZhangGuiTuiJianInfo extends BaseJsonParseable {

    private String id;
    private String image;
    private String name;
    private String moneys;
    private String desc;

    /**
     * This is public and starts empty. Only parse(JSONArray) fills it.
     */
    public List<ZhangGuiTuiJianInfo> recommend_list = new ArrayList<ZhangGuiTuiJianInfo>();

    @Override
    public void parse(JSONArray jsonArray) {
        super.parse(jsonArray);
        // The org.json array is turned back into text and parsed again by fastjson, so every row
        // becomes a new ZhangGuiTuiJianInfo with its own empty recommend_list. New rows are
        // appended after any rows already in the list.
        recommend_list.addAll(JSON.parseArray(jsonArray.toString(), ZhangGuiTuiJianInfo.class));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoneys() {
        return moneys;
    }

    public void setMoneys(String moneys) {
        this.moneys = moneys;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
