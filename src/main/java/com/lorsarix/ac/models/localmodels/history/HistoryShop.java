/*
 * Locally stored row in the table historyshop that holds one shop name, with the BaseModel and
 * TableDescription pair tying it to the database layer.
 */
package com.lorsarix.ac.models.localmodels.history;

import com.lorsarix.ac.model.database.BaseModel;
import com.lorsarix.ac.model.database.TableDescription;
import com.lorsarix.lorsarix.model.AutoType;

import java.io.Serializable;

@TableDescription(name = "historyshop")
public class HistoryShop extends BaseModel implements AutoType,Serializable {

	private static final long serialVersionUID = 1L;
	private String historyShopName;

	public String getHistoryShopName() {
		return historyShopName;
	}

	public void setHistoryShopName(String historyShopName) {
		this.historyShopName = historyShopName;
	}

	/**
	 * Prints only the shop name and omits any BaseModel fields.
	 */
	@Override
	public String toString() {
		return "HistoryShop [historyShopName=" + historyShopName + "]";
	}

}
