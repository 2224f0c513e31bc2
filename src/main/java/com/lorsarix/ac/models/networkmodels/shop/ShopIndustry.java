/*
 * Holds one shop category name. The TableDescription annotation gives it the table name
 * shopindustry, and Serializable with serialVersionUID 1L lets instances travel through Java
 * serialization.
 */
package com.lorsarix.ac.models.networkmodels.shop;

import com.lorsarix.ac.model.database.TableDescription;

import java.io.Serializable;

/**
 * 商铺分类
 */
@TableDescription(name = "shopindustry")
public class ShopIndustry implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
