/*
 * Locally stored row in the table historyCommunity that holds one community name. It is
 * Serializable with no explicit serialVersionUID, so the default computed one applies.
 */
package com.lorsarix.ac.models.localmodels.history;

import com.lorsarix.ac.model.database.BaseModel;
import com.lorsarix.ac.model.database.TableDescription;
import com.lorsarix.lorsarix.model.AutoType;

import java.io.Serializable;

@TableDescription(name = "historyCommunity")
public class HistoryCommunity extends BaseModel implements AutoType, Serializable{

	private String	historyCommunityName;

	public String getHistoryCommunityName() {
		return historyCommunityName;
	}

	public void setHistoryCommunityName(String historyCommunityName) {
		this.historyCommunityName = historyCommunityName;
	}
}
