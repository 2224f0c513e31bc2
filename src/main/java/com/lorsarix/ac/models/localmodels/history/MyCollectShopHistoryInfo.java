/*
 * Row type of the myCollectShopHistory table. BaseModelTool stores its five declared fields as
 * TEXT columns, and PersistentSynUtils.update deletes the row with the same first column and then
 * inserts this one.
 */
package com.lorsarix.ac.models.localmodels.history;

import com.lorsarix.ac.model.database.BaseModel;
import com.lorsarix.ac.model.database.TableDescription;
import com.lorsarix.lorsarix.model.AutoType;

/**
 * 商铺浏览历史
 */
@TableDescription(name = "myCollectShopHistory")
public class MyCollectShopHistoryInfo extends BaseModel implements AutoType {

	/**
	 * Must stay first among the declared fields; update uses the first column as the match key.
	 */
	private String shop_id;
	private String name;
	private String subtype;
	private String address;
	/**
	 * Saved exactly as received, as text, with no unit added or conversion made.
	 */
	private String distance;

	public MyCollectShopHistoryInfo() {
	}

	public MyCollectShopHistoryInfo(String shop_id, String name, String subtype, String address, String distance) {
		this.shop_id = shop_id;
		this.name = name;
		this.subtype = subtype;
		this.address = address;
		this.distance = distance;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
