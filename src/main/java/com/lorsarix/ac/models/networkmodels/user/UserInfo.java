/*
 * Reads the signed-in user from a reply. parse lets the base class handle the reply, gets its data
 * object through getJson, and copies ten members into fields. Most fields are read-only after
 * parse, but imageUrl, userName and sex have setters so they can change later without a new reply.
 */
package com.lorsarix.ac.models.networkmodels.user;

import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;

import org.json.JSONObject;

/**
 * 登录用户(登录、注册、第三方登录的返回)
 */
public class UserInfo extends BaseJsonParseable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String phone;
    private String userEmail;
    private String userPW;
    private String devicetoken;
    private String imageUrl;
    private String userName;
    private String sex;
    private String forum_id;
    private String forum_name;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        JSONObject data = getJson(jsonObject);
        // Several keys differ from the field names: id goes to userId, mobile to phone, email to
        // userEmail, face to imageUrl and name to userName. Match on the key, not the field, when
        // adding or renaming a member.
        userId = getString(data, "id");
        phone = getString(data, "mobile");
        userEmail = getString(data, "email");
        userPW = getString(data, "pas");
        devicetoken = getString(data, "devicetoken");
        imageUrl = getString(data, "face");
        userName = getString(data, "name");
        sex = getString(data, "sex");
        forum_id = getString(data, "forum_id");
        forum_name = getString(data, "forum_name");
    }

    public String getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserPW() {
        return userPW;
    }

    public String getDevicetoken() {
        return devicetoken;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getForum_id() {
        return forum_id;
    }

    public String getForum_name() {
        return forum_name;
    }
}
