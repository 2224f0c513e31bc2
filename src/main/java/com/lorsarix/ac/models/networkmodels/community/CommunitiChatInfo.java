/*
 * Bean for one chat-list row; all fields are strings set through setters. Whether titleImageUrl or
 * content is shown depends on whether the post has an image.
 */
package com.lorsarix.ac.models.networkmodels.community;

import com.lorsarix.lorsarix.model.AutoType;

/**
 * 闲聊/辣妈列表的一项；有图时 titleImageUrl 有值，无图时 content 为描述
 */
public class CommunitiChatInfo implements AutoType {

	private String id;
	private String title;
	/**
	 * Has a value only when the post carries an image; otherwise content holds the description.
	 */
	private String titleImageUrl;
	private String thumbnail;
	private String content;
	private String time;
	/**
	 * The reply count is text and has to be parsed before any numeric use.
	 */
	private String replyNum;
	/**
	 * top and essence are string flags that this class does not interpret.
	 */
	private String top;
	private String essence;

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

	public String getTitleImageUrl() {
		return titleImageUrl;
	}

	public void setTitleImageUrl(String titleImageUrl) {
		this.titleImageUrl = titleImageUrl;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getReplyNum() {
		return replyNum;
	}

	public void setReplyNum(String replyNum) {
		this.replyNum = replyNum;
	}

	public String getTop() {
		return top;
	}

	public void setTop(String top) {
		this.top = top;
	}

	public String getEssence() {
		return essence;
	}

	public void setEssence(String essence) {
		this.essence = essence;
	}
}
