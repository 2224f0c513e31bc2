package com.lorsarix.ac.network.dataresolve;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * json解析 接口
 * 
 * 
 */
public interface IParseable {

    /**
     * 解析数据
     * 
     * @param strObject
     */
    public void parse(String strObject);

    /**
     * 解析数据
     * 
     * @param jsonObject
     */
    public void parse(JSONObject jsonObject);

    /**
     * 解析数据 公用请求类
     * 
     * @param jsonArray
     */
    public void parse(JSONArray jsonArray);
}
