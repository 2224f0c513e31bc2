/*
 * Plain data holder for one neighbourhood activity post. It covers the poster's image, sex, name
 * and publish address, the activity's number, title, content, content URL, time and address, and
 * the post time, reply count, top and essence values. Every field is a String that starts as null,
 * and setters store their argument unchanged, so any getter may return null.
 */
package com.lorsarix.lorsarix.community.activity.model;

import com.lorsarix.lorsarix.model.AutoType;

/**
 * 邻里活动列表的一项
 */
public class CommunityActivityInfo implements AutoType {

	private String id;
	private String imageUrl;
	private String sex;
	private String name;
	private String publishAddress;
	/**
	 * Held as text, so it must be parsed before being counted or compared numerically.
	 */
	private String activityNum;
	private String activityTitle;
	private String activityContent;
	/**
	 * Both URL fields are stored exactly as given, with no base address added here.
	 */
	private String activityContentUrl;
	/**
	 * activityTime and publishTime are unparsed strings, so ordering by time is left to whoever
	 * reads them.
	 */
	private String activityTime;
	private String activityAddress;
	private String publishTime;
	/**
	 * The reply count is text, and a missing count is null rather than zero.
	 */
	private String replyNum;
	/**
	 * top and essence are strings with no allowed values fixed here.
	 */
	private String top;
	private String essence;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPublishAddress() {
		return publishAddress;
	}

	public void setPublishAddress(String publishAddress) {
		this.publishAddress = publishAddress;
	}

	public String getActivityNum() {
		return activityNum;
	}

	public void setActivityNum(String activityNum) {
		this.activityNum = activityNum;
	}

	public String getActivityTitle() {
		return activityTitle;
	}

	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}

	public String getActivityContent() {
		return activityContent;
	}

	public void setActivityContent(String activityContent) {
		this.activityContent = activityContent;
	}

	public String getActivityContentUrl() {
		return activityContentUrl;
	}

	public void setActivityContentUrl(String activityContentUrl) {
		this.activityContentUrl = activityContentUrl;
	}

	public String getActivityTime() {
		return activityTime;
	}

	public void setActivityTime(String activityTime) {
		this.activityTime = activityTime;
	}

	public String getActivityAddress() {
		return activityAddress;
	}

	public void setActivityAddress(String activityAddress) {
		this.activityAddress = activityAddress;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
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
