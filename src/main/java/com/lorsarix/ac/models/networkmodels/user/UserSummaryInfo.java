/*
 * Reads only the scale member from the reply's data object, through getJson and then getString.
 * scale stays a string, so strip any trailing percent sign before parsing it as a number, for
 * example "80%" becomes 80.
 */
package com.lorsarix.ac.models.networkmodels.user;

import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;

import org.json.JSONObject;

/**
 * "我的"页的用户概况：资料完成度 scale(如 "80" 或 "80%")
 */
public class UserSummaryInfo extends BaseJsonParseable {

    private static final long serialVersionUID = 1L;

    private String scale;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        scale = getString(getJson(jsonObject), "scale");
    }

    public String getScale() {
        return scale;
    }
}
