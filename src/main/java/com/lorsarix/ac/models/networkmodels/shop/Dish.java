/*
 * Holds one dish as plain strings with getters and setters and does no parsing of its own.
 * Implementing Serializable with serialVersionUID 1L lets instances, or lists of them, be written
 * with Java serialization.
 */
package com.lorsarix.ac.models.networkmodels.shop;

import java.io.Serializable;

/**
 * 菜品(点菜列表的一项). A picked dish is bought once until the order screen changes buy_num.
 */
public class Dish implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String title;
    /**
     * moneys is kept as text, so any total over several dishes has to parse it first.
     */
    private String moneys;
    private String image;
    private String distance;
    private String subtype;
    /**
     * buy_num is a String, not a number, so any sum must parse it. It starts at "1" on every new
     * instance, and setBuy_num replaces it with whatever it is given, null included.
     */
    private String buy_num = "1";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMoneys() {
        return moneys;
    }

    public void setMoneys(String moneys) {
        this.moneys = moneys;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getBuy_num() {
        return buy_num;
    }

    public void setBuy_num(String buy_num) {
        this.buy_num = buy_num;
    }
}
