/*
 * Plain data holder for one carpool post. Its fields cover the poster, the posted content, the
 * trip's start, end and time, the car, and the post time, reply count, top and essence values.
 * Every field is a String that starts as null, and each setter stores its argument unchanged with
 * no checks, so any getter may return null or an empty value.
 */
package com.lorsarix.lorsarix.common.community.model;

import com.lorsarix.lorsarix.model.AutoType;

/**
 * 拼车列表的一项
 */
public class CommunityCarSharingInfo implements AutoType {

	/**
	 * The id is kept as text, so compare it with equals rather than as a number.
	 */
	private String id;
	/**
	 * Stored exactly as given; no base address is prefixed in this class.
	 */
	private String userIconUrl;
	private String userSex;
	private String userName;
	private String userCommunity;
	private String publishType;
	private String publishContent;
	private String startPosition;
	private String endPosition;
	/**
	 * startTime, like publishTime, is an unparsed string, so any sorting or formatting must be
	 * done by whoever reads it.
	 */
	private String startTime;
	private String carType;
	private String carNum;
	private String carBrand;
	private String publishTime;
	/**
	 * The reply count is text rather than a number, so it must be parsed before arithmetic or
	 * numeric comparison, and a missing count is null rather than zero.
	 */
	private String replyNum;
	/**
	 * top and essence are strings too; this class fixes no allowed values, so readers must compare
	 * them the same way the producer sets them.
	 */
	private String top;
	private String essence;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserIconUrl() {
		return userIconUrl;
	}

	public void setUserIconUrl(String userIconUrl) {
		this.userIconUrl = userIconUrl;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserCommunity() {
		return userCommunity;
	}

	public void setUserCommunity(String userCommunity) {
		this.userCommunity = userCommunity;
	}

	public String getPublishType() {
		return publishType;
	}

	public void setPublishType(String publishType) {
		this.publishType = publishType;
	}

	public String getPublishContent() {
		return publishContent;
	}

	public void setPublishContent(String publishContent) {
		this.publishContent = publishContent;
	}

	public String getStartPosition() {
		return startPosition;
	}

	public void setStartPosition(String startPosition) {
		this.startPosition = startPosition;
	}

	public String getEndPosition() {
		return endPosition;
	}

	public void setEndPosition(String endPosition) {
		this.endPosition = endPosition;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getCarNum() {
		return carNum;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public String getCarBrand() {
		return carBrand;
	}

	public void setCarBrand(String carBrand) {
		this.carBrand = carBrand;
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
