/*
 * Pairs a category label with a selection flag for a list. The flag starts false, and its accessor
 * is named getBloolean rather than isBloolean.
 */
package com.lorsarix.ac.models.networkmodels.shop;

/**
 * 分类列表的一项: 名称和是否选中
 */
public class SalesFenLeiEntity {

    private String type;
    private boolean bloolean;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean getBloolean() {
        return bloolean;
    }

    public void setBloolean(boolean bloolean) {
        this.bloolean = bloolean;
    }
}
