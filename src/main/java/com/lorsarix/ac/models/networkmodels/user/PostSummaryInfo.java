/*
 * Holds one post summary as five strings with getters and setters. It does no parsing, so its
 * fields stay null unless a caller or a mapper sets them.
 */
package com.lorsarix.ac.models.networkmodels.user;

import com.lorsarix.lorsarix.model.AutoType;

/**
 * 邻居详情里该用户最近发的帖子(OtherUserInfo.paste_list 的一项)
 */
public class PostSummaryInfo implements AutoType {

    private String type;
    /**
     * file_url, paste_id and thumbnail keep the underscore names of the reply members. Renaming a
     * field or setter can stop a name-based mapper from filling it.
     */
    private String file_url;
    private String paste_id;
    private String thumbnail;
    private String title;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getPaste_id() {
        return paste_id;
    }

    public void setPaste_id(String paste_id) {
        this.paste_id = paste_id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
