/*
 * Holds one merchant message as three strings. There are no setters and no constructor, so the
 * fields stay null unless they are filled by reflective field access.
 */
package com.lorsarix.ac.models.networkmodels.shop;

import com.lorsarix.lorsarix.model.AutoType;

/**
 * 商家消息
 */
public class MerchantMessageInfo implements AutoType {

    private String name;
    private String time;
    private String content;

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
