/*
 * Holds one frequently used courier as an id, a display name and an image reference, all unchecked
 * strings, usable as a BaseGroupAdapter item through AutoType.
 */
package com.lorsarix.lorsarix.community.express.model;

import com.lorsarix.lorsarix.model.AutoType;

/**
 * 常用快递的一项
 */
public class CommunityExpressOftenUseInfo implements AutoType {

	private String id;
	private String name;
	private String image;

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
}
