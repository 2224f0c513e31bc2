/*
 * Holds a des text and an image for one recommendation detail, both plain strings with getters and
 * setters and no parsing of their own.
 */
package com.lorsarix.ac.models.networkmodels.shop;

/**
 * 掌柜推荐详情
 */
public class ShopRecommendDetailInfo {

    private String des;
    private String image;

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
