/*
 * Plain data holder for one pet post. It covers the poster, a title, content and content image,
 * the pet's breed, sex, habit and age, and the post time, reply count, top and essence values,
 * along with a face field. Every field is a String that starts as null, and each setter stores its
 * argument unchanged with no checks, so any getter may return null or an empty value.
 */
package com.lorsarix.lorsarix.common.community.model;

import com.lorsarix.lorsarix.model.AutoType;

/**
 * 宠物列表的一项
 */
public class CommunityPetInfo implements AutoType {

	/**
	 * The id is kept as text, so compare it with equals rather than as a number.
	 */
	private String id;
	private String userSex;
	private String userName;
	private String userCommunity;
	private String publishType;
	private String publishTitle;
	private String publishContent;
	/**
	 * The image address is stored exactly as given; no base address is prefixed in this class.
	 */
	private String publishContentImgUrl;
	private String petBreed;
	private String petSex;
	private String petHabit;
	/**
	 * The age is text rather than a number, so it must be parsed before any numeric use.
	 */
	private String petAge;
	private String face;
	/**
	 * An unparsed string, so any sorting by time must be done by whoever reads it.
	 */
	private String publishTime;
	/**
	 * The reply count is text, so it must be parsed before arithmetic, and a missing count is null
	 * rather than zero.
	 */
	private String replyNum;
	/**
	 * top and essence are strings with no allowed values fixed here, so readers must compare them
	 * the same way the producer sets them.
	 */
	private String top;
	private String essence;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getPublishTitle() {
		return publishTitle;
	}

	public void setPublishTitle(String publishTitle) {
		this.publishTitle = publishTitle;
	}

	public String getPublishContent() {
		return publishContent;
	}

	public void setPublishContent(String publishContent) {
		this.publishContent = publishContent;
	}

	public String getPublishContentImgUrl() {
		return publishContentImgUrl;
	}

	public void setPublishContentImgUrl(String publishContentImgUrl) {
		this.publishContentImgUrl = publishContentImgUrl;
	}

	public String getPetBreed() {
		return petBreed;
	}

	public void setPetBreed(String petBreed) {
		this.petBreed = petBreed;
	}

	public String getPetSex() {
		return petSex;
	}

	public void setPetSex(String petSex) {
		this.petSex = petSex;
	}

	public String getPetHabit() {
		return petHabit;
	}

	public void setPetHabit(String petHabit) {
		this.petHabit = petHabit;
	}

	public String getPetAge() {
		return petAge;
	}

	public void setPetAge(String petAge) {
		this.petAge = petAge;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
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
