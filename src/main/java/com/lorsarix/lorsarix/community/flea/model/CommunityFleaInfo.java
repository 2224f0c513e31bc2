/*
 * Holds one flea-market listing as fifteen string fields with plain getters and setters, and
 * implements AutoType so a BaseGroupAdapter can show it. Every value, numeric-looking ones
 * included, stays text exactly as it was set. No field is checked, converted or defaulted, so each
 * starts as null.
 */
package com.lorsarix.lorsarix.community.flea.model;

import com.lorsarix.lorsarix.model.AutoType;

/**
 * 跳蚤市场列表的一项
 */
public class CommunityFleaInfo implements AutoType {

	private String id;
	private String imageUrl;
	private String sex;
	private String name;
	private String address;
	private String type;
	private String title;
	private String content;
	private String contentImgUrl;
	/**
	 * price is a string, so currency marks, decimals or an empty value pass through untouched, and
	 * any arithmetic needs parsing by the caller.
	 */
	private String price;
	private String percentNew;
	private String publishTime;
	/**
	 * replyNum is text too; turning it into a number, for instance to add a new reply, can fail on
	 * null or non-digit values.
	 */
	private String replyNum;
	/**
	 * top and essence are flag strings whose allowed values are not defined in this class; compare
	 * them exactly as the code that fills them does.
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentImgUrl() {
		return contentImgUrl;
	}

	public void setContentImgUrl(String contentImgUrl) {
		this.contentImgUrl = contentImgUrl;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPercentNew() {
		return percentNew;
	}

	public void setPercentNew(String percentNew) {
		this.percentNew = percentNew;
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
