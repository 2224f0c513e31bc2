/*
 * Plain bean for one chat message, read and written through its getters and setters. All server
 * fields are strings, and only start is local state.
 */
package com.lorsarix.ac.models;

/**
 * 用户私聊(LiaoTianAdapter)的一条消息
 * subtype：1 文字，2 图片，3 语音(bigimage 为语音文件，miao 为秒数)；send_uid 是当前用户即为我发的
 */
public class LiaoTianInfo {

    private String send_uid;
    private String reciever_uid;
    /**
     * Kept as text, so compare it with "1", "2" or "3" rather than with numbers.
     */
    private String subtype;
    private String content;
    private String icon;
    private String bigimage;
    /**
     * The seconds are text and need parsing before any arithmetic.
     */
    private String miao;
    private String time;
    private boolean start;//语音是否正在播放

    public String getSend_uid() {
        return send_uid;
    }

    public void setSend_uid(String send_uid) {
        this.send_uid = send_uid;
    }

    public String getReciever_uid() {
        return reciever_uid;
    }

    public void setReciever_uid(String reciever_uid) {
        this.reciever_uid = reciever_uid;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isStart() {
        return start;
    }

    /**
     * Setting the flag notifies no one, so a list that shows it has to be refreshed afterwards.
     */
    public void setStart(boolean start) {
        this.start = start;
    }
}
