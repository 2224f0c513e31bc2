/*
 * Locally stored record, kept in the table communityneighborinfo, that describes one neighbour
 * user with an id, type, avatar URL, sex, name, signature and a concern value, all held as strings
 * behind plain getters and setters. It extends BaseModel and carries the TableDescription
 * annotation for the database layer, and it is Serializable.
 */
package com.lorsarix.ac.models.localmodels.history;

import com.lorsarix.ac.model.database.BaseModel;
import com.lorsarix.ac.model.database.TableDescription;
import com.lorsarix.lorsarix.model.AutoType;

import java.io.Serializable;

@TableDescription(name="communityneighborinfo")
public class CommunityNeighborInfo extends BaseModel implements AutoType,Serializable{
	/**
	 * Fixed at 1, so serialized forms stay readable after compatible changes to the fields.
	 */
	private static final long serialVersionUID = 1L;
	private String user_r_id;
	private String userType;
	private String userImgUrl;
	private String userSex;
	private String userName;
	private String userSign;
	private String userConcern;
	public String getUser_r_id() {
		return user_r_id;
	}
	public void setUser_r_id(String user_r_id) {
		this.user_r_id = user_r_id;
	}
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	public String getUserImgUrl() {
		return userImgUrl;
	}
	public void setUserImgUrl(String userImgUrl) {
		this.userImgUrl = userImgUrl;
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
	public String getUserSign() {
		return userSign;
	}
	public void setUserSign(String userSign) {
		this.userSign = userSign;
	}
	public String getUserConcern() {
		return userConcern;
	}
	public void setUserConcern(String userConcern) {
		this.userConcern = userConcern;
	}
	
}
