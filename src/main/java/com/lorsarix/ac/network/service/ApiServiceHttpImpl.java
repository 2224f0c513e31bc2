/*
 * Implements each ApiService operation as one HTTP request to a fixed ServerAddress constant,
 * passing the caller's params, parser and listener through untouched. Every call builds a fresh
 * InternetFactory and the client it creates, so the class holds no state and calls may come in any
 * order. Operations that submit or change data go through post, and most lookups go through get. A
 * few operations with no address are left as empty methods that send nothing and never reach the
 * listener. No method returns a value; whatever a request yields goes only to the parser and
 * listener handed in.
 */
package com.lorsarix.ac.network.service;

import com.lorsarix.ac.network.conveying.BaseHttpRequestListener;
import com.lorsarix.ac.network.conveying.InternetFactory;
import com.lorsarix.ac.network.dataresolve.IParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.network.dataresolve.ServerAddress;

/**
 * ApiService的http实现: 每个接口对应ServerAddress中的地址,
 * 提交数据(发布、回复、修改、登录等)和用put传参数的查询用post,其余查询用get
 * 
 */
public class ApiServiceHttpImpl implements ApiService {

	/**
	 * This is the shared GET path. A new client is made on every call, so nothing is reused or
	 * kept between requests, and the URL, params, parser and listener reach requestGet exactly as
	 * given.
	 */
	private void get(String url, RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		new InternetFactory().createHttpInterner().requestGet(url, params, parser, listener);
	}

	/**
	 * Mirrors get but calls requestPost. Picking this helper instead of get is the only thing that
	 * separates a submission from a query in this class.
	 */
	private void post(String url, RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		new InternetFactory().createHttpInterner().requestPost(url, params, parser, listener);
	}

	/** 没有对应的接口地址 */
	@Override
	public void test() {
	}

	/**
	 * Posts to ServerAddress.sanfangdenglu, which is a different address from the one the plain
	 * login below uses.
	 */
	@Override
	public void thirdUserLogin(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.sanfangdenglu, params, parser, listener);
	}

	/**
	 * Posts the params to ServerAddress.register. The outcome reaches the caller only through the
	 * parser and listener.
	 */
	@Override
	public void register(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.register, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.updateuserinfo and sends whatever fields params carries; the address
	 * itself never changes.
	 */
	@Override
	public void updataUserInfo(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.updateuserinfo, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.login. Logging out uses the separate exitLogin address.
	 */
	@Override
	public void login(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.login, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.exitLogin as a request of its own. Nothing local is cleared here.
	 */
	@Override
	public void exitLogin(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.exitLogin, params, parser, listener);
	}

	/**
	 * Pairs with findPWResetPW. This method reads ServerAddress.findpwgetsmscode by GET, while
	 * that one posts to zhaohuiyanzheng.
	 */
	@Override
	public void findPWGetMsgCode(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.findpwgetsmscode, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.zhaohuiyanzheng, which is the POST half of the findPW pair.
	 */
	@Override
	public void findPWResetPW(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.zhaohuiyanzheng, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.getsmscode. This is a separate address from findpwgetsmscode
	 * and changebindphonegetsmscode, which other methods here use.
	 */
	@Override
	public void getMessageCode(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.getsmscode, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.yanzhengma. The params travel the get path even though this
	 * operation checks input.
	 */
	@Override
	public void checkSmsCode(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.yanzhengma, params, parser, listener);
	}

	/** 没有对应的接口地址 */
	@Override
	public void getMessage(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
	}

	/**
	 * Posts to ServerAddress.adduserconcern. cancelOtherConcern undoes it through
	 * canceluserconcern.
	 */
	@Override
	public void addOtherConcern(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.adduserconcern, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.canceluserconcern and is the counterpart of addOtherConcern.
	 */
	@Override
	public void cancelOtherConcern(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.canceluserconcern, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.pasteCancelCollect and reverses what pasteAndMerchantCollent sends to
	 * pasteCollect.
	 */
	@Override
	public void cancelCollect(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.pasteCancelCollect, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.moreAdviceFeedBack, the same way as the other submissions in this
	 * class.
	 */
	@Override
	public void adviceFeedBack(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.moreAdviceFeedBack, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.cancelPasteAddJing and reverses pasteAddJing.
	 */
	@Override
	public void cancelPasteAddJing(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.cancelPasteAddJing, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.cancelForumTop and reverses what pasteForumTop sends to forumTop.
	 */
	@Override
	public void cancelPasteForumTop(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.cancelForumTop, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.cancelCityTop and reverses pasteListTop. The method name and the
	 * address name do not match.
	 */
	@Override
	public void cancelPasteListTop(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.cancelCityTop, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.pasteAddJing; cancelPasteAddJing is its undo.
	 */
	@Override
	public void pasteAddJing(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.pasteAddJing, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.forumTop; cancelPasteForumTop is its undo.
	 */
	@Override
	public void pasteForumTop(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.forumTop, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.cityTop, not to an address with ListTop in its name.
	 */
	@Override
	public void pasteListTop(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.cityTop, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.pasteDelete and leaves any local state alone.
	 */
	@Override
	public void pasteDelete(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.pasteDelete, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.getSignAndMsg, while signOrMessage posts to an address of its
	 * own.
	 */
	@Override
	public void getSignAndMsg(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.getSignAndMsg, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.pasteCollect; cancelCollect reverses it.
	 */
	@Override
	public void pasteAndMerchantCollent(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.pasteCollect, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.sendFileMessage. Any file content has to be inside params already,
	 * because nothing else is sent.
	 */
	@Override
	public void sendFileMessage(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.sendFileMessage, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.sendTextMessage and is the text sibling of sendFileMessage.
	 */
	@Override
	public void sendTextMessage(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.sendTextMessage, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.commentDetail, whose name does not follow the method name.
	 */
	@Override
	public void commentExpress(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.commentDetail, params, parser, listener);
	}

	/** 没有对应的接口地址 */
	@Override
	public void countMessage(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
	}

	/**
	 * Sends a GET to ServerAddress.moreUseItem. Any filter has to come in params, because the
	 * address is fixed.
	 */
	@Override
	public void getUseItem(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.moreUseItem, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.getMyShopList.
	 */
	@Override
	public void getMyShopList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.getMyShopList, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.getMyConcernList; its result is the list side of
	 * addOtherConcern.
	 */
	@Override
	public void getMyConcernList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.getMyConcernList, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.myreplypaste, the reply-side sibling of getMyMainPasteList.
	 */
	@Override
	public void getMyReplyPasteList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.myreplypaste, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.pasteCollectList, which lists what pasteCollect stored.
	 */
	@Override
	public void getPasteCollectList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.pasteCollectList, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.shopCollectList, the shop-side sibling of getPasteCollectList.
	 */
	@Override
	public void getShopCollectList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.shopCollectList, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.getMySummaryInfo.
	 */
	@Override
	public void getMySummaryInfo(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.getMySummaryInfo, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.neighborSearch. The capitalised method name is kept as it is
	 * declared in ApiService.
	 */
	@Override
	public void NeighSearch(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.neighborSearch, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.neighborList, which is the unfiltered sibling of NeighSearch.
	 */
	@Override
	public void neighborList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.neighborList, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.getcity. getProvince and getCountry use their own addresses.
	 */
	@Override
	public void getCity(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.getcity, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.getcountry.
	 */
	@Override
	public void getCountry(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.getcountry, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.searchcommunitylist. The search terms have to be in params.
	 */
	@Override
	public void searchCommunityList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.searchcommunitylist, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.getcommunitylist.
	 */
	@Override
	public void getCommunityList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.getcommunitylist, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.getCommunityListForLocationFailed, an address separate from
	 * getcommunitylist.
	 */
	@Override
	public void getCommunityListForLocationFailed(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.getCommunityListForLocationFailed, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.getcommunityinfo.
	 */
	@Override
	public void getCommunityInfo(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.getcommunityinfo, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.getshouhuoaddress; modifyShouHuoAddress writes through its own
	 * POST address.
	 */
	@Override
	public void getShouHuoAddress(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.getshouhuoaddress, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.buildcommunity.
	 */
	@Override
	public void buildCommunity(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.buildcommunity, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.shopError, which is separate from the reportShop address.
	 */
	@Override
	public void shopError(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.shopError, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.changeBindPhone; changeBindPhoneGetSmsCode reads its own GET address.
	 */
	@Override
	public void changeBindPhone(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.changeBindPhone, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.changebindphonegetsmscode, the GET half of the changeBindPhone
	 * pair.
	 */
	@Override
	public void changeBindPhoneGetSmsCode(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.changebindphonegetsmscode, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.modifyshouhuoaddress.
	 */
	@Override
	public void modifyShouHuoAddress(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.modifyshouhuoaddress, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.getotheruserinfo, while getUserAllInfo reads getuserinfo
	 * instead.
	 */
	@Override
	public void getOtherUserInfo(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.getotheruserinfo, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.addShopImg; getShopPhoto reads by GET.
	 */
	@Override
	public void addShopImg(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.addShopImg, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.modifyuserpassword, which is separate from the findPW reset address.
	 */
	@Override
	public void modifyUserPassword(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.modifyuserpassword, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.getuserinfo.
	 */
	@Override
	public void getUserAllInfo(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.getuserinfo, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.moreUseHelp.
	 */
	@Override
	public void getUserHelp(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.moreUseHelp, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.signOrMessage.
	 */
	@Override
	public void signOrMessage(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.signOrMessage, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.addBranchShop; modifyBranchShop posts to its own address.
	 */
	@Override
	public void addBranchShop(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.addBranchShop, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.getMyInviteList.
	 */
	@Override
	public void getMyInviteList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.getMyInviteList, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.getMyFanList; the method name has an s that the address name
	 * lacks.
	 */
	@Override
	public void getMyFansList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.getMyFanList, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.getShopPhoto.
	 */
	@Override
	public void getShopPhoto(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.getShopPhoto, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.modifyBranchShop.
	 */
	@Override
	public void modifyBranchShop(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.modifyBranchShop, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.addexplorcommunity.
	 */
	@Override
	public void addExplorCommunity(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.addexplorcommunity, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.yiruzhu.
	 */
	@Override
	public void getYiRuZhu(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.yiruzhu, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.addentercommunity. cancelEnterCommunity and changeEnterCommunity post
	 * to their own addresses.
	 */
	@Override
	public void addEnterCommunity(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.addentercommunity, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.getIfRuZhuCommunity, the read side of the enter-community
	 * posts.
	 */
	@Override
	public void getIfEnterCommunity(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.getIfRuZhuCommunity, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.cancelentercommunity.
	 */
	@Override
	public void cancelEnterCommunity(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.cancelentercommunity, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.mymainpaste.
	 */
	@Override
	public void getMyMainPasteList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.mymainpaste, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.changeentercommunity.
	 */
	@Override
	public void changeEnterCommunity(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.changeentercommunity, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.systemMessageList.
	 */
	@Override
	public void getSystemMessageList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.systemMessageList, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.renqibang.
	 */
	@Override
	public void getRenQiBang(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.renqibang, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.addManagerRecommend; modifyManagerRecommend posts to its own address.
	 */
	@Override
	public void addManagerRecommend(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.addManagerRecommend, params, parser, listener);
	}

	/**
	 * This list query goes through post rather than get, unlike the other list reads here, and
	 * sends params to ServerAddress.getManagerRecommendList.
	 */
	@Override
	public void getManagerRecommendList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.getManagerRecommendList, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.moreEssenceApp.
	 */
	@Override
	public void getAssenceApp(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.moreEssenceApp, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.modifyManagerRecommend.
	 */
	@Override
	public void modifyManagerRecommend(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.modifyManagerRecommend, params, parser, listener);
	}

	/** 没有对应的接口地址 */
	@Override
	public void chatListLocal(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
	}

	/**
	 * Sends a GET to ServerAddress.shopCommentList; addShopComment posts new entries.
	 */
	@Override
	public void getShopCommentList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.shopCommentList, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.addShopComment.
	 */
	@Override
	public void addShopComment(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.addShopComment, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.getShopDetailInfo.
	 */
	@Override
	public void getShopDetailInfo(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.getShopDetailInfo, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.getShopList. searchShop uses its own address.
	 */
	@Override
	public void getShopList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.getShopList, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.searchShop.
	 */
	@Override
	public void searchShop(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.searchShop, params, parser, listener);
	}

	/** 没有对应的接口地址 */
	@Override
	public void getOnLineMessage(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
	}

	/**
	 * Sends a GET to ServerAddress.getMessageList.
	 */
	@Override
	public void getMessageList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.getMessageList, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.userMessageList.
	 */
	@Override
	public void getUserMessageList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.userMessageList, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.refurbishChatUserMessageList, an address separate from
	 * userMessageList.
	 */
	@Override
	public void refurbishChatUserMessageList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.refurbishChatUserMessageList, params, parser, listener);
	}

	/** 没有对应的接口地址 */
	@Override
	public void sendMessage(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
	}

	/**
	 * Posts to ServerAddress.publishNotice; noticeList and noticeDetail read by GET.
	 */
	@Override
	public void publishNotice(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.publishNotice, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.publishfreaky. The method name and the address name differ here, as
	 * they do for the hotmom list reads.
	 */
	@Override
	public void publisHotmom(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.publishfreaky, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.hotmom_reply.
	 */
	@Override
	public void hotmom_reply(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.hotmom_reply, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.freakyList.
	 */
	@Override
	public void hotmomList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.freakyList, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.freakyListRound.
	 */
	@Override
	public void hotmomListRound(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.freakyListRound, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.hotmomDetail.
	 */
	@Override
	public void hotmomDetail(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.hotmomDetail, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.vedioDetail. The address spelling differs from the method name.
	 */
	@Override
	public void videoDetail(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.vedioDetail, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.vedioList.
	 */
	@Override
	public void videoList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.vedioList, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.vedioListRound.
	 */
	@Override
	public void videoListRound(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.vedioListRound, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.addVedio.
	 */
	@Override
	public void addVideo(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.addVedio, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.video_reply.
	 */
	@Override
	public void video_reply(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.video_reply, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.publishFleaSeller; publishFleaBuy posts to its own address.
	 */
	@Override
	public void publishFleaSeller(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.publishFleaSeller, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.publishFleaBuy.
	 */
	@Override
	public void publishFleaBuy(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.publishFleaBuy, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.fleaListSeller.
	 */
	@Override
	public void fleaListSeller(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.fleaListSeller, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.fleaListBuy.
	 */
	@Override
	public void fleaListBuy(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.fleaListBuy, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.fleaDetail.
	 */
	@Override
	public void fleaDetail(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.fleaDetail, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.fleaList, which is separate from the seller and buy lists.
	 */
	@Override
	public void fleaList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.fleaList, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.flea_reply.
	 */
	@Override
	public void flea_reply(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.flea_reply, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.pet_send_add, the first of three pet publish posts.
	 */
	@Override
	public void publiscarpet_send_add(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.pet_send_add, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.pet_meet_add.
	 */
	@Override
	public void publiscarPet_meet_add(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.pet_meet_add, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.pet_get_add.
	 */
	@Override
	public void publiscarPet_get_add(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.pet_get_add, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.petDetail.
	 */
	@Override
	public void petDetail(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.petDetail, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.petListMeet.
	 */
	@Override
	public void petListMeet(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.petListMeet, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.petListGet.
	 */
	@Override
	public void petListGet(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.petListGet, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.petListSend.
	 */
	@Override
	public void petListSend(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.petListSend, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.petList, which is separate from the three typed pet lists.
	 */
	@Override
	public void petList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.petList, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.pet_reply.
	 */
	@Override
	public void pet_reply(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.pet_reply, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.carpool_guest_add; the owner side posts to carpool_owner_add.
	 */
	@Override
	public void publiscarpool_guest_add(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.carpool_guest_add, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.carpool_owner_add.
	 */
	@Override
	public void publiscarpool_owner_add(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.carpool_owner_add, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.carpoolDetail.
	 */
	@Override
	public void carpoolDetail(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.carpoolDetail, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.carpool_list_guest.
	 */
	@Override
	public void carpool_list_guest(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.carpool_list_guest, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.carpool_list_car.
	 */
	@Override
	public void carpool_list_car(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.carpool_list_car, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.carpoolList, which is separate from the guest and car lists.
	 */
	@Override
	public void carpoolList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.carpoolList, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.car_reply.
	 */
	@Override
	public void car_reply(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.car_reply, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.publishAction.
	 */
	@Override
	public void publishAction(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.publishAction, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.actionDetail.
	 */
	@Override
	public void actionDetail(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.actionDetail, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.actionList.
	 */
	@Override
	public void actionList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.actionList, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.activity_reply. The method and address are named activity, not
	 * action.
	 */
	@Override
	public void activity_reply(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.activity_reply, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.moreMianZeClaim.
	 */
	@Override
	public void getMianZeClaim(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.moreMianZeClaim, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.expressList; commonlyUsedExpress reads its own address.
	 */
	@Override
	public void expressList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.expressList, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.expressDetail.
	 */
	@Override
	public void expressDetail(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.expressDetail, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.noticeList.
	 */
	@Override
	public void noticeList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.noticeList, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.noticeDetail.
	 */
	@Override
	public void noticeDetail(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.noticeDetail, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.announcementReply.
	 */
	@Override
	public void announcementReply(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.announcementReply, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.publishChat.
	 */
	@Override
	public void publishChat(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.publishChat, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.chatList. The empty chatListLocal sends nothing.
	 */
	@Override
	public void chatList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.chatList, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.chatListRound.
	 */
	@Override
	public void chatListRound(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.chatListRound, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.chatDetail.
	 */
	@Override
	public void chatDetail(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.chatDetail, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.chat_reply.
	 */
	@Override
	public void chat_reply(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.chat_reply, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.publishShop.
	 */
	@Override
	public void publishShop(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.publishShop, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.guanggao.
	 */
	@Override
	public void advert(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.guanggao, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.gengxin.
	 */
	@Override
	public void versionUpdate(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.gengxin, params, parser, listener);
	}

	/**
	 * Posts to ServerAddress.reportShop.
	 */
	@Override
	public void reportShop(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		post(ServerAddress.reportShop, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.myMyDianPing.
	 */
	@Override
	public void getMyDianPingList(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.myMyDianPing, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.commonlyUsedExpress.
	 */
	@Override
	public void commonlyUsedExpress(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.commonlyUsedExpress, params, parser, listener);
	}

	/**
	 * Sends a GET to ServerAddress.getprovince, the top of the province, city and country lookups.
	 */
	@Override
	public void getProvince(RequestParameters params, IParseable parser, BaseHttpRequestListener listener) {
		get(ServerAddress.getprovince, params, parser, listener);
	}
}
