/*
 * Parses another user's profile response: scalar fields and a "paste" array are read from the
 * object getJson returns for the response, and each array element becomes a PostSummaryInfo in
 * paste_list. The relation codes stay as raw strings for callers to interpret.
 */
package com.lorsarix.ac.models.networkmodels.user;

import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.lorsarix.model.Group;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherUserInfo extends BaseJsonParseable {
    private String id;
    private String name;
    private String face;
    private String sign;//签名
    private String sex;
    private String relation_id1;
    //关注状态，1关注1，粉丝，3相互关注
    private String relation_id2;//拉黑状态，1用户拉近黑名单2对方拉近黑名单3相互拉近黑名单

    /**
     * Filled by parse; it starts empty, so callers can iterate it even when the response has no
     * posts.
     */
    public Group<PostSummaryInfo> paste_list = new Group<>();
    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        id = getString(getJson(json),"id");
        name = getString(getJson(json),"name");
        face = getString(getJson(json),"face");
        sign = getString(getJson(json),"sign");
        sex = getString(getJson(json),"sex");
        relation_id1 = getString(getJson(json),"relation_id1");
        relation_id2 = getString(getJson(json),"relation_id2");
        JSONArray paste_json = getJSONArray(getJson(json),"paste");
        // paste_list is never cleared here, so parsing into the same instance twice appends the
        // second set of posts after the first.
        if(paste_json.length()>0){
            for(int i=0;i<paste_json.length();i++){
                PostSummaryInfo info=new PostSummaryInfo();
                try {
                    // If get(i) throws a JSONException, it is logged and the PostSummaryInfo is
                    // still added with whatever fields were set.
                    JSONObject json2= (JSONObject) paste_json.get(i);
                    // Each post keeps its type, file URL, id, thumbnail and title; other keys in
                    // the element are ignored.
                    info.setType(getString(json2,"type"));
                    info.setFile_url(getString(json2,"file_url"));
                    info.setPaste_id(getString(json2,"paste_id"));
                    info.setThumbnail(getString(json2,"thumbnail"));
                    info.setTitle(getString(json2,"title"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                paste_list.add(info);
            }
        }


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

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getRelation_id1() {
        return relation_id1;
    }

    public void setRelation_id1(String relation_id1) {
        this.relation_id1 = relation_id1;
    }

    public String getRelation_id2() {
        return relation_id2;
    }

    public void setRelation_id2(String relation_id2) {
        this.relation_id2 = relation_id2;
    }
}
