/*
 * Holds one photo waiting to upload as four strings with setters. It is both AutoType and
 * Serializable, so a list of photos can be handed on through Java serialization, and
 * serialVersionUID 1L fixes its stream identity.
 */
package com.lorsarix.ac.models.networkmodels.shop;

import com.lorsarix.lorsarix.model.AutoType;

import java.io.Serializable;

/**
 * 待上传的商铺照片: 本地路径、名称、价格和类型(0菜品 1环境 2其他 3价目表)
 */
public class ShopPhoto implements AutoType, Serializable {

    private static final long serialVersionUID = 1L;
    private String image;
    private String name;
    private String pice;
    /**
     * type keeps its code as a string, so compare it with "0" to "3" as text, not as ints.
     */
    private String type;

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

    public String getPice() {
        return pice;
    }

    public void setPice(String pice) {
        this.pice = pice;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
