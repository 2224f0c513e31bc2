package com.lorsarix.ac.models.networkmodels.shop;

/**
 * 子分类列表的一项: 名称和是否选中
 */
public class SalesSubTypeEntity {

    private String subType;
    private boolean boolean1;

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public boolean getBoolean1() {
        return boolean1;
    }

    public void setBoolean1(boolean boolean1) {
        this.boolean1 = boolean1;
    }
}
