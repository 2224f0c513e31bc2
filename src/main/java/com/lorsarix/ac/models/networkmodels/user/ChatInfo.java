/*
 * Holds one chat message for display: text, image or voice content plus the sender's details and
 * location strings. name, type, time, targetid, lat, lng and distance have setters but no getters,
 * so only id, icon, style, subtype, content, bigimage, miao and start can be read back. Nothing is
 * parsed here, and callers fill the message field by field.
 */
package com.lorsarix.ac.models.networkmodels.user;

/**
 * 与商户聊天(ChatActivity)的一条消息
 * subtype：1 文字，2 图片，3 语音；style：1 我发的，2 对方发的
 */
public class ChatInfo {

    private String id;
    private String name;
    private String icon;
    /**
     * style and subtype hold their codes as strings, so compare them against "1", "2" and "3" as
     * text.
     */
    private String style;
    private String type;
    private String subtype;
    private String content;
    private String bigimage;
    private String miao;//语音秒数
    private String time;
    private String targetid;
    /**
     * lat and lng are strings with no range or format check.
     */
    private String lat;
    private String lng;
    private String distance;
    /**
     * This flag lives on the message itself and starts false. Playing one clip means setting it
     * here and clearing it on any other message that was playing.
     */
    private boolean start;//语音是否正在播放

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBigimage() {
        return bigimage;
    }

    public void setBigimage(String bigimage) {
        this.bigimage = bigimage;
    }

    public String getMiao() {
        return miao;
    }

    public void setMiao(String miao) {
        this.miao = miao;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTargetid(String targetid) {
        this.targetid = targetid;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public boolean isStart() {
        return start;
    }

    public void setStart(boolean start) {
        this.start = start;
    }
}
