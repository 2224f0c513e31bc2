/*
 * Carries the row id as a String; BaseModelTool never makes it a column, because it reads only the
 * subclass's own fields.
 */
package com.lorsarix.ac.model.database;

/**
 * 保存到数据库的对象的基类,每张表都有自增主键id
 * 
 */
public class BaseModel {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
