/*
 * Holds values from an HTTP response: key, account id, mobile number, image and file URLs, a
 * preferential message count as text, and a red-packet id, amount and claim flag. Each is a bare
 * field behind a getter and setter, with no checks.
 */
package com.lorsarix.lorsarix.model;

public class HttpRequestReturnData implements AutoType{

	private String key;
	private String accountId;
	private String mobile;
	private String imageUrl;
	private String fileUrl;
	private String preferentialMsgCount;
	
	//红包ID
	private int redPacketId;
	//红包金额
	private Double redPacketAmount;
	//是否领取
	private int isGetRedPacket;

	//是否领取红包
	public int getIsGetRedPacket() {
		return isGetRedPacket;
	}
	
	public void setIsGetRedPacket(int isGetRedPacket) {
		this.isGetRedPacket = isGetRedPacket;
	}

	//获取红包金额
	public Double getRedPacketAmount() {
		// The amount is a boxed Double, so it stays null until it is set, and unboxing it then
		// throws NullPointerException. The int id and claim flag default to 0 instead.
		return redPacketAmount;
	}
	
	public void setRedPacketAmount(Double redPacketAmount) {
		this.redPacketAmount = redPacketAmount;
	}

	
	//获取红包ID
	public int getRedPacketId() {
		return redPacketId;
	}
	
	public void setRedPacketId(int redPacketId) {
		this.redPacketId = redPacketId;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}


	public String getFileUrl() {
		return fileUrl;
	}


	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}


	public String getKey() {
		return key;
	}


	public void setKey(String key) {
		this.key = key;
	}


	
	public String getAccountId() {
		return accountId;
	}


	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}


	/**
	 * getPhone and setPhone read and write the mobile field, which is why toString prints it under
	 * the name mobile.
	 */
	public String getPhone() {
		return mobile;
	}


	public void setPhone(String mobile) {
		this.mobile = mobile;
	}


	@Override
	public String toString() {
		// The red-packet id, amount and claim flag are left out of this text.
		return "RetrunData [key=" + key + ", fileUrl=" + fileUrl + ", accountId=" + accountId + ", mobile=" + mobile
				+ ", imageUrl=" + imageUrl + ", preferentialMsgCount=" + preferentialMsgCount + "]";
	}

	public String getPreferentialMsgCount() {
		return preferentialMsgCount;
	}

	public void setPreferentialMsgCount(String preferentialMsgCount) {
		this.preferentialMsgCount = preferentialMsgCount;
	}
	
}
