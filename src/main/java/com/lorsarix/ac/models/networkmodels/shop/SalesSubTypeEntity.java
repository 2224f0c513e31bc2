/*
 * Pairs a sub-category label with a selected flag. The flag starts false, so a fresh list shows
 * nothing picked until setSelected(true) is called on an item.
 */
package com.lorsarix.ac.models.networkmodels.shop;

/**
 * 子分类列表的一项: 名称和是否选中
 */
public class SalesSubTypeEntity {

    private String subType;
    private boolean selected;

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
