/*
 * Reads a user profile out of a reply. parse lets the base class take the reply, gets the data
 * object through getJson, and copies ten named members into fields one by one. There are only
 * getters, so parse is the sole way to fill an instance, and every field is null before it runs.
 */
package com.lorsarix.ac.models.networkmodels.user;

import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;

import org.json.JSONObject;

/**
 * 用户的个人资料
 */
public class AccountInfo extends BaseJsonParseable {

    private static final long serialVersionUID = 1L;

    private String face;
    private String sex;
    private String name;
    private String sign;
    private String mobile;
    private String code;
    private String area;
    private String address;
    private String concern;
    private String follower;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        // Every member below is read from this same nested object, so what happens when data is
        // missing is left to getJson and getString.
        JSONObject data = getJson(jsonObject);
        face = getString(data, "face");
        sex = getString(data, "sex");
        name = getString(data, "name");
        sign = getString(data, "sign");
        mobile = getString(data, "mobile");
        code = getString(data, "code");
        area = getString(data, "area");
        address = getString(data, "address");
        concern = getString(data, "concern");
        // Key names match the field names here, unlike in UserInfo. Copy the reply key exactly
        // when adding a member.
        follower = getString(data, "follower");
    }

    public String getFace() {
        return face;
    }

    public String getSex() {
        return sex;
    }

    public String getName() {
        return name;
    }

    public String getSign() {
        return sign;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCode() {
        return code;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getConcern() {
        return concern;
    }

    public String getFollower() {
        return follower;
    }
}
