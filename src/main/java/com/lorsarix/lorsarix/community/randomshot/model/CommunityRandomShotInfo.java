/*
 * Holds one entry of the photo feed: the picture's URL, the user's image URL, sex and name, plus
 * two flag strings. It implements AutoType for use in a BaseGroupAdapter.
 */
package com.lorsarix.lorsarix.community.randomshot.model;

import com.lorsarix.lorsarix.model.AutoType;

/**
 * 随拍列表的一项
 */
public class CommunityRandomShotInfo implements AutoType {

	private String id;
	private String viewImageUrl;
	private String userImageUrl;
	private String userSex;
	private String userName;
	/**
	 * top and essence, like userSex, are raw strings with no defined values here, so callers
	 * compare them as text.
	 */
	private String top;
	private String essence;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getViewImageUrl() {
		return viewImageUrl;
	}

	public void setViewImageUrl(String viewImageUrl) {
		this.viewImageUrl = viewImageUrl;
	}

	public String getUserImageUrl() {
		return userImageUrl;
	}

	public void setUserImageUrl(String userImageUrl) {
		this.userImageUrl = userImageUrl;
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
