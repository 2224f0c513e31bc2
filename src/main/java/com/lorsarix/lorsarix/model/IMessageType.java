/*
 * Shared constants for chat: chat_type codes as strings, friend request codes "11" to "15", friend
 * validation states 1 to 6 as ints, chat partner kinds, and intent or bundle keys.
 */
package com.lorsarix.lorsarix.model;

public interface IMessageType {

	//chat_type 0为文本，1为图片，2为语音, 3为视频 4 地址位置
	String XMPPChatTypeText = "0";
	String XMPPChatTypeImage = "1";
	String XMPPChatTypeVoice = "2";
	String XMPPChatTypeVideo = "3";
	String XMPPChatTypeGPS= "4";
	/*
	 * 用户跟用户对话标识 
	 */
	String XMPP_ADD_REQUEST  = "11";   //请求添加
	String XMPP_ADD_AGREE = "12";			//同意添加
	String XMPP_ADD_REFUSE = "13"; //拒绝添加
	String XMPP_ADD_DIRECTLY = "14";  //直接添加好友
	String XMPP_DELETE_CONTACT = "15"; //删除好友
	
	int Friend_Validate_Type_Request = 1;			//好友请求验证
	int Friend_Validate_Type_Me_Agree = 2;			//自己同意请求添加好友
	int Friend_Validate_Type_Other_Reject = 3;
	int Friend_Validate_Type_Me_Reject = 4;		//自己拒绝好友请求
	int Friend_Validate_Type_Other_Agree = 5;		//好友同意添加自己
	int Friend_Validate_Type_Add_Succeed = 6;		//双方添加好友成功
	
	/**
	 * The values "1" and "2" are also chat_type codes above, so which set a value belongs to
	 * depends on the field it was read from.
	 */
	String MESSAGE_CHAT_WITH_MEMBER  = "1";   // 要与XMPPChatWithMember聊天
	String MESSAGE_CHAT_WITH_MERCHANT  = "2";   // 要与XMPPChatWithMerchant聊天
	String KEY_CHAT_WITH = "chatWithUserId";
	
	String MERCHANT_LOGO = "merchant_image_logo";
	String SHOP_NAME = "merchant_shop_Name";
}
