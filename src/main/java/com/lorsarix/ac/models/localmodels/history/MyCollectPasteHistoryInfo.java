/*
 * Row type of the myCollectPasteHistory table. BaseModelTool turns its five declared fields into
 * TEXT columns, and PersistentSynUtils.update deletes by the first column before inserting again,
 * so the latest visit gets the highest id.
 */
package com.lorsarix.ac.models.localmodels.history;

import com.lorsarix.ac.model.database.BaseModel;
import com.lorsarix.ac.model.database.TableDescription;
import com.lorsarix.lorsarix.model.AutoType;

/**
 * 帖子浏览历史
 */
@TableDescription(name = "myCollectPasteHistory")
public class MyCollectPasteHistoryInfo extends BaseModel implements AutoType {

	/**
	 * Must stay the first declared field, because update matches existing rows by the first
	 * column.
	 */
	private String paste_id;
	private String type;
	private String title;
	private String name;
	private String time;

	public MyCollectPasteHistoryInfo() {
	}

	/**
	 * Fills all five columns in declaration order; the id is left for the database to assign.
	 */
	public MyCollectPasteHistoryInfo(String paste_id, String type, String title, String name, String time) {
		this.paste_id = paste_id;
		this.type = type;
		this.title = title;
		this.name = name;
		this.time = time;
	}

	public String getPaste_id() {
		return paste_id;
	}

	public void setPaste_id(String paste_id) {
		this.paste_id = paste_id;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
