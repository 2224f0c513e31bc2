/*
 * Data for one courier in the full list: id, name, image, phone and star, all stored as strings,
 * plus the scrollIdle flag. String fields start as null, and setters store values unchanged.
 */
package com.lorsarix.lorsarix.community.express.model;

import com.lorsarix.lorsarix.model.AutoType;

/**
 * 全部快递列表的一项；scrollIdle 为 true 时复用的行不清空图片（列表停止滚动后）
 */
public class CommunityExpressBrandInfo implements AutoType {

	private String id;
	private String name;
	private String image;
	private String tel;
	/**
	 * The rating is text, so it must be parsed before use as a number, and null means it was never
	 * set.
	 */
	private String star;
	/**
	 * Starts false, so an item counts as not idle until setScrollIdle(true) is called.
	 */
	private boolean scrollIdle;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public boolean isScrollIdle() {
		return scrollIdle;
	}

	public void setScrollIdle(boolean scrollIdle) {
		this.scrollIdle = scrollIdle;
	}
}
