/*
 * Describes one branch shop as string fields plus a list of its recommended items. Every string
 * has a getter and a setter, so each can be filled one by one, while list has only a getter.
 * Nothing in the class assigns list, so it stays null unless it is filled from outside the class.
 */
package com.lorsarix.ac.models.networkmodels.shop;

import java.util.ArrayList;

/**
 * 分店
 */
public class ShopAnnexEntity {

    private String image;
    private String name;
    private String address;
    private String shopid;
    private String sign;
    private String type;
    private String subtype;
    /**
     * tel and mobile are separate strings, and neither is checked or normalised here.
     */
    private String tel;
    private String mobile;
    private String near;
    /**
     * 分店的掌柜推荐
     */
    private ArrayList<ZhangGuiTuiJianInfo> list;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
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

    public String getNear() {
        return near;
    }

    public void setNear(String near) {
        this.near = near;
    }

    /**
     * This can return null, because no code in the class ever assigns list, so check it before
     * iterating.
     */
    public ArrayList<ZhangGuiTuiJianInfo> getList() {
        return list;
    }
}
