package com.lorsarix.ac.models.localmodels.history;

import com.lorsarix.ac.model.database.BaseModel;
import com.lorsarix.ac.model.database.TableDescription;
import com.lorsarix.lorsarix.model.AutoType;

/**
 * Stored locally under the table name expresshistory; each instance holds the company name, code
 * and number of one express query.
 */
@TableDescription(name = "expresshistory")
public class CommunityExpressQueryRecordInfo extends BaseModel implements AutoType{

	private String companyName;
	private String expressNum;
	private String companyCode;//查询用的快递公司代码

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getExpressNum() {
		return expressNum;
	}

	public void setExpressNum(String expressNum) {
		this.expressNum = expressNum;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

}
