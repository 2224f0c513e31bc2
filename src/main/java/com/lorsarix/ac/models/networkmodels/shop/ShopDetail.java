/*
 * Plays two roles. As the parser, parse reads the data member of a reply, hands that object string
 * to fastjson and stores the new ShopDetail in detail. As that new object, it carries the shop's
 * fields, which fastjson fills through the setters, including the nested latest comment and latest
 * sign-in. Callers therefore read values from detail, not from the object they called parse on,
 * whose own shop fields stay null. The nested ShopComment and ShopSignature are built as plain
 * beans in this path, so their parse methods are not called.
 */
package com.lorsarix.ac.models.networkmodels.shop;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;

import org.json.JSONObject;

/**
 * 商铺详情. Passed on as a Serializable extra ("detail", "shop").
 */
public class ShopDetail extends BaseJsonParseable {

    private String id;
    private String name;
    private String image;
    /**
     * star, percapita, taste, service and environment all stay strings. Their format and range
     * come from the reply and are not checked, so parse them before any arithmetic or comparison.
     */
    private String star;
    private String percapita;
    private String taste;
    private String service;
    private String environment;
    private String address;
    private String tel;
    private String mobile;
    private String loginsign;
    private String video;
    private String videoimage;
    private String sign;
    private String tuijian;
    private String qiannum;
    private String commentnum;
    private String othernum;
    /**
     * collection and collections, like type/types and subtype/subtypes, are separate members.
     * fastjson fills each from its own name, so swapping them changes what is shown.
     */
    private String collection;
    private String collections;
    private String type;
    private String types;
    private String subtype;
    private String subtypes;
    /**
     * distance is copied as text with no unit or format check.
     */
    private String distance;
    /**
     * 最新一条签到
     */
    private ShopSignature quanlist;
    /**
     * 最新一条点评
     */
    private ShopComment comment;

    /**
     * Only parse sets this. It is null until parse has run with a non-empty data member, so check
     * it before use. A second successful parse replaces it rather than merging the two.
     */
    public ShopDetail detail;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        final String jObject = getString(json, "data");
        // Empty data returns early and leaves detail as it was, which on a fresh instance means
        // null.
        if (TextUtils.isEmpty(jObject)) {
            return;
        }
        // fastjson builds a fresh instance here. That instance's own detail stays null unless the
        // data itself contains a detail member.
        detail = JSON.parseObject(jObject, ShopDetail.class);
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

    public String getTaste() {
        return taste;
    }

    public void setTaste(String taste) {
        this.taste = taste;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLoginsign() {
        return loginsign;
    }

    public void setLoginsign(String loginsign) {
        this.loginsign = loginsign;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideoimage() {
        return videoimage;
    }

    public void setVideoimage(String videoimage) {
        this.videoimage = videoimage;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTuijian() {
        return tuijian;
    }

    public void setTuijian(String tuijian) {
        this.tuijian = tuijian;
    }

    public String getQiannum() {
        return qiannum;
    }

    public void setQiannum(String qiannum) {
        this.qiannum = qiannum;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public String getOthernum() {
        return othernum;
    }

    public void setOthernum(String othernum) {
        this.othernum = othernum;
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public String getCollections() {
        return collections;
    }

    public void setCollections(String collections) {
        this.collections = collections;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getSubtypes() {
        return subtypes;
    }

    public void setSubtypes(String subtypes) {
        this.subtypes = subtypes;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public ShopSignature getQuanlist() {
        return quanlist;
    }

    public void setQuanlist(ShopSignature quanlist) {
        this.quanlist = quanlist;
    }

    public ShopComment getComment() {
        return comment;
    }

    public void setComment(ShopComment comment) {
        this.comment = comment;
    }
}
