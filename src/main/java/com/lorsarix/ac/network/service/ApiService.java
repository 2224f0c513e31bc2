/*
 * Declares the app's client-side contract for talking to its server. Each method stands for one
 * remote operation: sign-in and registration, SMS codes, profile and password changes,
 * communities, shops and reviews, forum posts, notices, private chat, and the listing, detail,
 * publish and reply calls of several topic groups. Every method except test() takes the same three
 * arguments and returns void. A caller builds a RequestParameters, picks the IParseable that
 * matches the reply it expects, and passes a BaseHttpRequestListener. Because nothing is returned,
 * any outcome reaches the caller only through that listener or through side effects of the
 * implementing class. The interface holds no fields, constants or default methods, so it carries
 * no shared state and imposes no calling order of its own.
 */
package com.lorsarix.ac.network.service;

import com.lorsarix.ac.network.conveying.BaseHttpRequestListener;
import com.lorsarix.ac.network.dataresolve.IParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;

/**
 * Any concrete class must implement every method listed here, because none has a default body.
 * Adding a method therefore breaks every implementer until it supplies one. The public modifier on
 * each method is implicit in a Java interface. Some declarations mark the listener parameter final
 * and others do not. In Java that keyword on an interface parameter is not part of the contract,
 * so an implementation may add it or drop it freely. The parameters keep a fixed order:
 * parameters, then parser, then listener. Since the types are identical, swapping two arguments of
 * the same type at a call site would compile but send the wrong data.
 */
public interface ApiService {
	
	/**
	 * Unlike every other method here, this one takes no parameters, parser or listener and returns
	 * nothing. Whatever an implementation does in it can only be seen through that
	 * implementation's own side effects, not through a callback.
	 */
	public void test();
	
	/**
	 * 微信登录结果上传
	 */
	public void thirdUserLogin(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);
	
	/**
	 * 注册
	 */
	public void register(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);

    /**
     * 补全用户信息
     */
    public void updataUserInfo(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);

    /**
	 * 登陆
	 */
	public void login(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);
	
	/**
	 * 退出登录
	 */
	public void exitLogin(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);

	/**
	 * 找回密码获得验证码 
	 */
	public void findPWGetMsgCode (RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);

	/**
	 * 找回密码重置密码
	 */
	public void findPWResetPW(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);
	
	/**
	 * 获取动态验证码
	 */
	public void getMessageCode(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);

	/**
	 * 检测短信验证码是否正确
	 */
	public void checkSmsCode(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);

	/**
	 * 注册获取动态验证码
	 */
	public void getMessage(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);

	/**
	 * 关注
	 */
	public void addOtherConcern(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);

	/**
	 * 取消关注
	 */
	public void cancelOtherConcern(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);

	/**
	 * 个人中心取消收藏
	 */
	public void cancelCollect(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);

	/**
	 * 提交意见反馈
	 */
	public void adviceFeedBack(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);

	/**
	 * 取消加精
	 */
	public void cancelPasteAddJing(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);

	/**
	 * 取消论坛顶置
	 */
	public void cancelPasteForumTop(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);

	/**
	 * 取消帖子列表置顶
	 */
	public void cancelPasteListTop(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);

	/**
	 * 加精
	 */
	public void pasteAddJing(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);

	/**
	 * 论坛顶置、置顶
	 */
	public void pasteForumTop(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);
	
	/**
	 * 帖子列表置顶
	 */	
	public void pasteListTop(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);

	/**
	 * 删除帖子
	 */
	public void pasteDelete(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);
	
	/**
	 * 获取签到和消息信息
	 */
	public void getSignAndMsg(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);

	/**
	 * 帖子或商家收藏
	 */
	public void pasteAndMerchantCollent(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);

	/**
	 * 上传图片到对应接口名
	 */
	public void sendFileMessage(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);
	
	/**
	 * 发送文字到对应接口名
	 */
	public void sendTextMessage(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);

	/**
	 * 意见反馈提交
	 */
	public void commentExpress(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);
	
	/**
	 * 获取我的消息数量
	 */
	public void countMessage(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);
	
	/**
	 * 个人中心经常使用物品获取区域
	 */
	public void getUseItem(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);
	
	/**
	 * 个人中心我的商铺列表
	 */
	public void getMyShopList(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);
	
	/**
	 * 我的关注列表
	 */
	public void getMyConcernList(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);

	/**
	 * 个人中心我回复的帖子列表
	 */
	public void getMyReplyPasteList(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);

	/**
	 * 个人中心我的收藏列表
	 */
	public void getPasteCollectList(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);

	/**
	 * 个人中心商家收藏列表
	 */
	public void getShopCollectList(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);

	/**
	 * 个人中心概要信息
	 */
	public void getMySummaryInfo(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);
	
	/**
	 * 首页邻居搜索
	 */
	public void NeighSearch(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);
	
	/**
	 * 首页最新邻居
	 */
	public void neighborList(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);

	/**
	 *  城市列表
	 */
	public void getCity(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);

	/**
	 *  国家列表
	 */
	public void getCountry(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);

	/**
	 *  获取搜索小区列表
	 */
	public void searchCommunityList(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);
	
	/**
	 *  获取指定位置，附近的小区列表
	 */
	public void getCommunityList(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);

	/**
	 *  获取指定位置，LBS服务故障，附近的小区列表
	 */
	public void getCommunityListForLocationFailed(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);

	/**
	 *  获取社区详情信息
	 */
	public void getCommunityInfo(RequestParameters params, IParseable parser, final BaseHttpRequestListener listener);

	/**
	 * 获取收货地址
	 */
	public void getShouHuoAddress(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 建立小区
	 */
	public void buildCommunity(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	 * 给商家报错
	 */
	public void shopError(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	 * 验证码校验身份，修改绑定手机
	 */
	public void changeBindPhone(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	 * 旧的手机号获取短信验证码
	 */
	public void changeBindPhoneGetSmsCode(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	 * 修改收货地址
	 */
	public void modifyShouHuoAddress(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 获取其他用户信息
	 */
	public void getOtherUserInfo(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 上传商铺认可图片
	 */
	public void addShopImg(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	 * 修改用户密码
	 */
	public void modifyUserPassword(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	 * 获取用户信息
	 */
	public void getUserAllInfo(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	 * 获取帮助
	 */
	public void getUserHelp(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	 * 签到列表
	 */
	public void signOrMessage(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	 * 添加商家分店
	 */
	public void addBranchShop(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	 * 获取我的邀请列表
	 */	
	public void getMyInviteList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	 * 个人中心我的粉丝
	 */
	public void getMyFansList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	 * 获取商铺图片
	 */
	public void getShopPhoto(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	 * 修改商家分店
	 */
	public void modifyBranchShop(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	 * 入驻商铺认可此焦点
	 */
	public void addExplorCommunity(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	 * 获取已入驻信息
	 */
	public void getYiRuZhu(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	 *  入驻小区
	 */
	public void addEnterCommunity(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**获取是否已经入驻的信息
	 */
	public void getIfEnterCommunity(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**取消入驻
	 */
	public void cancelEnterCommunity(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	 *  个人中心我发布的帖子列表
	 */
	public void getMyMainPasteList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	* 改变入驻的小区
	*/
	public void changeEnterCommunity(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	* 获取系统消息列表
	*/
	public void getSystemMessageList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	* 获取人气榜
	*/
	public void getRenQiBang(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	* 添加新的管理者推荐
	*/
	public void addManagerRecommend(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	* 获取管理者推荐的信息
	*/
	public void getManagerRecommendList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	* 获取精华应用
	*/
	public void getAssenceApp(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	* 修改管理者推荐
	*/
	public void modifyManagerRecommend(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	* 打包私聊无网后上传接口
	*/
	public void chatListLocal(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	* 服务接口
	*/
	public void getShopCommentList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	* 增加商家点评
	*/
	public void addShopComment(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	* 服务接口
	*/
	public void getShopDetailInfo(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	* 服务接口
	*/
	public void getShopList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	* 服务接口
	*/
	public void searchShop(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	 * 获取未读数量消息
	 */
	public void getOnLineMessage(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	 * 获取未读的系统消息列表
	 */
	public void getMessageList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	 * 获取用户消息列表
	 */
	public void getUserMessageList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	 * 刷新私聊消息
	 */
	public void refurbishChatUserMessageList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 发送消息
	 */
	public void sendMessage(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	 * 发送公告
	 */
	public void publishNotice(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 发布速递
	 */
	public void publisHotmom(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 热妈速递中私聊
	 */
	public void hotmom_reply(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 热妈速递列表
	 */
	public void hotmomList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 热妈速递列表
	 */
	public void hotmomListRound(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 热妈速递详情
	 */
	public void hotmomDetail(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * video详情
	 */
	public void videoDetail(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	 * video列表
	 */
	public void videoList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * video列表
	 */
	public void videoListRound(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 发布video帮助
	 */
	public void addVideo(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * video中私聊
	 */
	public void video_reply(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	 * 发布二手商品卖家
	 */
	public void publishFleaSeller(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 发布二手商品买家
	 */
	public void publishFleaBuy(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 尚品二手卖家
	 */
	public void fleaListSeller(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 尚品二手买家
	 */
	public void fleaListBuy(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 尚品二手详情
	 */
	public void fleaDetail(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 尚品二手表
	 */
	public void fleaList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * flea中私聊
	 */
	public void flea_reply(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * pet帮助接送
	 */
	public void publiscarpet_send_add(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * pet帮助寻找
	 */
	public void publiscarPet_meet_add(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * pet帮助领养
	 */
	public void publiscarPet_get_add(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * pet帮助详情
	 */
	public void petDetail(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * pet帮助Meet
	 */
	public void petListMeet(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * pet帮助Get
	 */
	public void petListGet(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * pet帮助中Send
	 */
	public void petListSend(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * pet帮助表
	 */
	public void petList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * pet帮助中得私聊
	 */
	public void pet_reply(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 发布顺风车乘客
	 */
	public void publiscarpool_guest_add(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 发布顺风车车主
	 */
	public void publiscarpool_owner_add(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 顺风车详情
	 */
	public void carpoolDetail(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 尚品顺风车搭车人列表
	 */
	public void carpool_list_guest(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 尚品顺风车车主
	 */
	public void carpool_list_car(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 顺风车列表
	 */
	public void carpoolList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 顺风车私聊
	 */
	public void car_reply(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 发布刚需
	 */
	public void publishAction(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 刚需详情
	 */
	public void actionDetail(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 刚需列表
	 */
	public void actionList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 刚需中私聊
	 */
	public void activity_reply(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 获取免责声明
	 */
	public void getMianZeClaim(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 意见反馈
	 */
	public void expressList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 意见反馈内容
	 */
	public void expressDetail(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 公告列表
	 */
	public void noticeList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 公告列表详情
	 */
	public void noticeDetail(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 公告回复
	 */
	public void announcementReply(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 发布私聊
	 */
	public void publishChat(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 私聊列表（最热接口）
	 */
	public void chatList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 私聊列表（离你最近）
	 */
	public void chatListRound(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 私聊详情
	 */
	public void chatDetail(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 私聊中的聊天
	 */
	public void chat_reply(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);
	
	/**
	 * 开店
	 */
	public void publishShop(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 首页卷首语
	 */
	public void advert(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 版本更新
	 */
	public void versionUpdate(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 商家举报
	 */
	public void reportShop(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 我中心点评列表
	 */
	public void getMyDianPingList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 常用表情列表
	 */
	public void commonlyUsedExpress(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);

	/**
	 * 获取省
	 */
	public void getProvince(RequestParameters params, IParseable parser, BaseHttpRequestListener listener);


}
