/*
 * Parses advert JSON into lists of string maps, one map per array element, each with the keys
 * imgurl, url, id, type_id and type.
 */
package com.lorsarix.ac.models;

import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertInfo extends BaseJsonParseable {

    private static final long serialVersionUID = 1L;

    public static final String IMGURL = "imgurl";
    public static final String URL = "url";
    public static final String ID = "id";
    public static final String CLASSNAME = "type_id";
    public static final String TYPE = "type";
    /**
     * All three lists only grow: each parse call appends, so parsing twice into one instance
     * duplicates entries.
     */
    public List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    public List<Map<String, String>> list_left = new ArrayList<Map<String, String>>();
    public List<Map<String, String>> list_right = new ArrayList<Map<String, String>>();


    @Override
    public void parse(JSONObject obj) {
        super.parse(obj);
        // The arrays under "data", "data_1" and "data_2" fill list, list_left and list_right
        // respectively.
        list.addAll(this.parseArrayJson(this.getJSONArray(obj, "data")));
        list_left.addAll(this.parseArrayJson(this.getJSONArray(obj, "data_1")));
        list_right.addAll(this.parseArrayJson(this.getJSONArray(obj, "data_2")));
    }

    /**
     * Returns a new list with one entry per array element, in array order. For example, three
     * elements give three maps even if one of them fails to read.
     */
    public List<Map<String, String>> parseArrayJson(JSONArray obj) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (int i = 0; i < obj.length(); i++) {
            Map<String, String> advert = new HashMap<String, String>();
            try {
                advert.put(IMGURL, this.getString(obj.getString(i), IMGURL));
                advert.put(URL, this.getString(obj.getString(i), URL));
                advert.put(ID, this.getString(obj.getString(i), ID));
                advert.put(CLASSNAME, this.getString(obj.getString(i), CLASSNAME));
                advert.put(TYPE, this.getString(obj.getString(i), TYPE));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            list.add(advert);
        }
        return list;
    }

    @Override
    public void parse(JSONArray array) {
        super.parse(array);
        list.addAll(parseArrayJson(array));
    }


}
