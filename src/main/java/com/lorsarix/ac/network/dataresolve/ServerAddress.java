/*
 * Builds, once at class initialization, the fixed set of request addresses the app uses, each held
 * as a public static string. Every address is a base plus a route. The ipNew base is an index.php?
 * query base that prefixes the d=android&m=...&c=...&a=... endpoints. The ip base is a web/home/
 * path base that prefixes the index/, Forum/ and chock/ routes, and TP prefixes the third-party
 * login. The bases pass through host(), which swaps their scheme and host for the "server" system
 * property when it is set. Because every field is computed once in declaration order, the property
 * must be set before the class is first loaded, and later changes to a base never reach addresses
 * already built from it.
 */
package com.lorsarix.ac.network.dataresolve;

/**
 * Every member is static and callers read the fields directly, so an assignment to any field is
 * seen by every later reader in the process.
 */
public class ServerAddress {

    /**
     * The setting "server" (a Java system property such as http://127.0.0.1:18080/) takes the place
     * of the host of each address below; without it the addresses stay as written.
     */
    public static String server = System.getProperty("server");

    private static String host(String url) {
        return server == null ? url : url.replaceFirst("^http://[^/]+/", server);
    }

    /**
     * Picks the base for urlSuffix and ipNew below. When true they take the published addresses,
     * which host() can redirect; when false they take url_14 and ip_24, which never pass through
     * host() and so ignore the server setting. It must stay declared above those two fields, which
     * read it while initializing.
     */
    public static boolean isTest = true;//true:web release

    //publish test
    public static String url_14 = "http://192.168.1.14/";
    /**
     * Like url_14, this and url_test are literal addresses that host() never rewrites.
     */
    public static String url_249 = "http://192.168.1.249/";
    /**
     * Passed through host(), so the server setting replaces only its host and keeps the path after
     * it, here just the root slash.
     */
    public static String url_publish = host("http://files.appsite.example/");
    public static String url_test = "http://192.168.1.253:81/";
    public static String urlSuffix = isTest ? url_publish :  url_14;

    //service IP
    public static String ip_24 = "http://192.168.1.24/index.php?";
    public static String ip_248  = "http://192.168.1.248/index.php?";
    /**
     * Ends in index.php?, so each endpoint appended to it supplies the query string itself; host()
     * keeps the /index.php? path and swaps only the host.
     */
    public static String ip_publish = host("http://service.appsite.example/index.php?");
    public static String ip_test = "http://192.168.1.252:81/index.php?";
    public static  String ipNew = isTest ?ip_publish:ip_24;

    /**
     * Unlike the other literal 192.168 addresses, this one passes through host(), so the server
     * setting redirects its image upload path.
     */
    public static String urlExpress = host("http://192.168.1.14/image/uploads/");

    /**
     * Keeps its /appsite/web/public/image/uploads/ path after host() swaps the host.
     */
    public static String OLDTP = host("http://203.0.113.10/appsite/web/public/image/uploads/");
    /**
     * An index.php? query base like ipNew, but chosen without regard to isTest; in this file only
     * sanfangdenglu is built on it.
     */
    public static String TP = host("http://192.168.1.28/index.php?");
    /**
     * Path base for the web routes. Every address built from ip appends a controller/action path
     * such as index/ylpay, so it depends on ip keeping its trailing slash.
     */
    public static String ip = host("http://203.0.113.10/appsite/web/home/");
    /**
     * Same text as ip_24 and never rewritten by host().
     */
    public static String IPPort = "http://192.168.1.24/index.php?";
    /**
     * 银联支付
     */
    public static String yinlianpay = ip + "index/ylpay";
    public static String yinlianpay2 = ip + "index/ylpay2";
    public static String yinlianhuidiao = ip + "index/backurl";
    public static String yinlianchaxun = ip + "index/query";
    public static String zhifubaopay = ip + "index/alipay";
    public static String zhifubaopay2 = ip + "index/alipay2";

    /**
     * 获取行政区域
     * m=sys&c=area&a=province
     * m=sys&c=area&a=city
     * m=sys&c=area&a=area
     */
    public static String getprovince = ipNew + "d=android&m=sys&c=area&a=province";
    /**
     * The three area lookups share m=sys&c=area and differ only in the a= action: province, city
     * and area.
     */
    public static String getcity = ipNew + "d=android&m=sys&c=area&a=city";
    public static String getcountry = ipNew + "d=android&m=sys&c=area&a=area";

    /**
     * 获取注册验证码
     */
    public static String getsmscode = ipNew + "d=android&m=plugin&c=sendsMS&a=reg_code";
    /*验证码验证*/
    public static String yanzhengma = ipNew + "d=android&m=plugin&c=sendsMS&a=check_code";
    /**
     * 用户注册m=user&c=user&a=reg
     */
    public static String register = ipNew + "d=android&m=user&c=user&a=reg";

    /**
     * 用户退出登陆
     */
    public static String exitLogin = ipNew + "d=android&m=user&c=user&a=logout";

    /**
     * 当前记录版本号和下载的apk版本号
     */
    public static String gengxin =  ipNew + "d=android&m=sys&c=version&a=getAppVersion";

    /**
     * 忘记密码--获取验证码
     */
    public static String findpwgetsmscode = ipNew + "d=android&m=plugin&c=sendsMS&a=pwd_code";
    /**
     * 找回密码--验证验证码
     */
    public static String zhaohuiyanzheng = ipNew + "d=android&m=user&c=user&a=find_pwd";

    /**
     * 获取用户信息
     */
    public static String getuserinfo = ipNew + "d=android&m=user&c=user&a=select_user_info";

    /**
     * 修改用户信息
     */
    public static String updateuserinfo = ipNew + "d=android&m=user&c=user&a=app_edit_user_info";

    /**
     * 修改登陆密码
     */
    public static String modifyuserpassword = ipNew + "d=android&m=user&c=user&a=edit_pwd";

    /**
     * 修改绑定手机号--获取验证码
     */
    public static String changebindphonegetsmscode = ipNew + "d=android&m=plugin&c=sendsMS&a=phone_num_code";
    /**
     * 修改绑定手机号
     */
    public static String changeBindPhone = ipNew + "d=android&m=user&c=user&a=edit_mobile";
    /**
     * 修改或添加收货地址
     */
    public static String modifyshouhuoaddress = ipNew + "d=android&m=user&c=user&a=edit_delivery";
    /**
     * 获取收货地址
     */
    public static String getshouhuoaddress = ipNew + "d=android&m=user&c=user&a=select_delivery";

    /**
     * 获取我的关注
     */
    public static String getMyConcernList = ipNew + "d=android&m=user&c=user&a=myConcern";

    /**
     * 获取我的粉丝
     */
    public static String getMyFanList = ipNew + "d=android&m=user&c=user&a=myFollower";

    /**
     * 获取他人用户信息
     */
    public static String getotheruserinfo = ipNew + "d=android&m=user&c=user&a=select_other_user_info";

    /**
     * 加关注
     */
    public static String adduserconcern = ipNew + "d=android&m=user&c=user&a=addConcern";

    /**
     * 取消关注
     */
    public static String canceluserconcern = ipNew + "d=android&m=user&c=user&a=cancelConcern";

    //*****************************************************************************服务器请求链接*************************************************************
    /**
     * 获取社区列表
     */
    public static String getcommunitylist = ipNew + "d=android&m=forum&c=forum&a=app_opt";

    /**
     * 获取社区列表
     */
    public static String getCommunityListForLocationFailed = ipNew + "d=android&m=forum&c=forum&a=nogps_opt";

    /**
     * 搜索社区
     */
    public static String searchcommunitylist = ipNew + "d=android&m=forum&c=forum&a=search";

    /**
     * 新建社区
     */
    public static String buildcommunity = ipNew + "d=android&m=forum&c=forum&a=add";

    /**
     * 发布社区帖子/公告
     */
    public static String publishNotice = ipNew + "d=android&m=forum&c=paste&a=notice_add";

    /**
     * 社区帖子/公告
     */
    public static String noticeList = ipNew + "d=android&m=forum&c=paste&a=notice_list";

    /**
     * 社区热议帖子/公告的详情
     */
    public static String noticeDetail = ipNew + "d=android&m=forum&c=paste&a=notice_detail";

    /**
     * 发布邻里热议帖
     */
    public static String publishChat = ipNew + "d=android&m=forum&c=paste&a=chat_add";

    /**
     * 邻里热议帖
     */
    public static String chatList = ipNew + "d=android&m=forum&c=paste&a=chat_list";// 最新帖子
    /**
     * Pairs with chatList on the same module and controller, with the a= action choosing the
     * nearby list instead of the latest one.
     */
    public static String chatListRound = ipNew + "d=android&m=forum&c=paste&a=chat_list_round";//附近帖子

    /**
     * 邻里热议帖详情
     */
    public static String chatDetail = ipNew + "d=android&m=forum&c=paste&a=chat_detail";

    /**
     * 跳蚤市场发布帖子——卖
     */
    public static String publishFleaSeller = ipNew + "d=android&m=forum&c=paste&a=old_seller_add";

    /**
     * 跳蚤市场发布帖子——买
     */
    public static String publishFleaBuy = ipNew + "d=android&m=forum&c=paste&a=old_buy_add";

    /**
     * 跳蚤市场帖子
     */
    public static String fleaList = ipNew + "d=android&m=forum&c=paste&a=old_list";//全部
    /**
     * The flea market list comes in three forms, all, buy and seller, each a separate a= action on
     * the same controller.
     */
    public static String fleaListBuy = ipNew + "d=android&m=forum&c=paste&a=old_list_buy";//买
    public static String fleaListSeller = ipNew + "d=android&m=forum&c=paste&a=old_list_seller";//卖

    /**
     * 邻里活动发布
     */
    public static String publishAction = ipNew + "d=android&m=forum&c=paste&a=activity_add";

    /**
     * 邻里活动帖子
     */
    public static String actionList = ipNew + "d=android&m=forum&c=paste&a=activity_list";

    /**
     * 邻里活动详情
     */
    public static String actionDetail = ipNew + "d=android&m=forum&c=paste&a=activity_detail";

    /**
     * 创建奇人说
     */
    public static String publishfreaky = ipNew + "d=android&m=forum&c=paste&a=freaky_add";

    /**
     * 奇人说
     */
    public static String freakyList = ipNew + "d=android&m=forum&c=paste&a=freaky_list_local";//附近奇人说

    /**
     * Same pairing as the chat lists: freakyList asks for the local list, while this one asks for
     * the round list.
     */
    public static String freakyListRound = ipNew + "d=android&m=forum&c=paste&a=freaky_list_round";//奇人说
    /**
     * Together with hotmom_reply, this addresses the freaky_detail and freaky_reply actions, so
     * its name differs from the action it builds.
     */
    public static String hotmomDetail = ipNew + "d=android&m=forum&c=paste&a=freaky_detail";//奇人说详情


    /**
     * 汽车拼车
     */
    /*发布拼车帖*/
    public static String carpool_owner_add = ipNew + "d=android&m=forum&c=paste&a=carpool_owner_add";
    /**
     * Owner and guest posts are separate actions; carpoolList returns both sides, while the two
     * lists below return one side each.
     */
    public static String carpool_guest_add = ipNew + "d=android&m=forum&c=paste&a=carpool_guest_add";
    /*车主、乘客单独列表*/
    public static String carpoolList = ipNew + "d=android&m=forum&c=paste&a=carpool_list";
    public static String carpool_list_car = ipNew + "d=android&m=forum&c=paste&a=carpool_list_car";
    public static String carpool_list_guest = ipNew + "d=android&m=forum&c=paste&a=carpool_list_guest";
    /*汽车拼车帖子详情*/
    public static String carpoolDetail = ipNew + "d=android&m=forum&c=paste&a=carpool_detail";

    /**
     * Pet community
     */
    /*发布宠物帖*/
    public static String pet_get_add = ipNew + "d=android&m=forum&c=paste&a=pet_get_add";
    /**
     * Pet posts follow one shape: an add action per kind (get, send, meet), a combined list, a
     * list per kind and a single detail action.
     */
    public static String pet_send_add = ipNew + "d=android&m=forum&c=paste&a=pet_send_add";
    public static String pet_meet_add = ipNew + "d=android&m=forum&c=paste&a=pet_meet_add";
    /*宠物列表*/
    public static String petList = ipNew + "d=android&m=forum&c=paste&a=pet_list";//全部列表
    public static String petListGet = ipNew + "d=android&m=forum&c=paste&a=pet_list_get";//求领养
    public static String petListSend = ipNew + "d=android&m=forum&c=paste&a=pet_list_send";//送宠物
    public static String petListMeet = ipNew + "d=android&m=forum&c=paste&a=pet_list_meet";//宠物被捡到
    /*宠物详情*/
    public static String petDetail = ipNew + "d=android&m=forum&c=paste&a=pet_detail";

    /**
     * 消息保存与接口
     */
    public static String userMessageList = ipNew + "d=android&m=sys&c=chat_message&a=getChatMessageList"; // 用户消息列表接口
    /**
     * System messages use the sys_message controller; the rest of this group uses chat_message.
     */
    public static String systemMessageList = ipNew + "d=android&m=sys&c=sys_message&a=sysMessageList"; // 系统消息列表接口
    public static String sendTextMessage = ipNew + "d=android&m=sys&c=chat_message&a=sendTextMessage"; // 发送文字消息
    public static String getMessageList  = ipNew + "d=android&m=sys&c=chat_message&a=getChatUserMessageList"; // 某信息下消息列表
    public static String refurbishChatUserMessageList = ipNew + "d=android&m=sys&c=chat_message&a=refurbishChatUserMessageList"; // 刷新某信息下信息列表
    /**
     * File and media messages go to a different action from text messages on the same chat_message
     * controller.
     */
    public static String sendFileMessage = ipNew + "d=android&m=sys&c=chat_message&a=sendFileMessage"; // 发送文件信息  多媒体
    /**
     * 邻居
     */
    /*邻居列表*/
    public static String neighborList = ipNew + "d=android&m=forum&c=forum&a=neighborList";
    /*发布视频*/
    public static String addVedio = ipNew + "d=android&m=forum&c=paste&a=video_add";
    /*视频详情*/
    public static String vedioDetail = ipNew + "d=android&m=forum&c=paste&a=video_detail";
    /*视频列表*/
    public static String vedioList = ipNew + "d=android&m=forum&c=paste&a=video_list_local";
    /**
     * The video lists mirror the freaky lists: video_list_local for vedioList and video_list_round
     * for vedioListRound.
     */
    public static String vedioListRound= ipNew + "d=android&m=forum&c=paste&a=video_list_round";


    /**
     * 快递
     */
    /*常用快递*/
    public static String commonlyUsedExpress = ipNew + "d=android&m=express&c=express&a=common_list";
    /*快递列表*/
    public static String expressList = ipNew + "d=android&m=express&c=express&a=list";
    /*快递详情*/
    public static String expressDetail = ipNew + "d=android&m=express&c=express&a=detail";
    /*快递点评*/
    public static String commentDetail = ipNew + "d=android&m=express&c=express&a=comment";

    /**
     * 回复
     */
    /*活动回复*/
    public static String activity_reply = ipNew + "d=android&m=forum&c=reply&a=activity_reply";
    /*热议帖回复*/
    public static String chat_reply = ipNew + "d=android&m=forum&c=reply&a=chat_reply";
    /*奇人说回复*/
    public static String hotmom_reply = ipNew + "d=android&m=forum&c=reply&a=freaky_reply";
    /*跳蚤市场回复*/
    public static String flea_reply = ipNew + "d=android&m=forum&c=reply&a=old_reply";
    /*宠物帖回复*/
    public static String pet_reply = ipNew + "d=android&m=forum&c=reply&a=pet_reply";
    /*汽车拼车帖回复*/
    public static String car_reply = ipNew + "d=android&m=forum&c=reply&a=carpool_reply";
    /*视频文件回复*/
    public static String video_reply = ipNew + "d=android&m=forum&c=reply&a=video_reply";
    /*公告回复*/
    public static String announcementReply = ipNew + "d=android&m=forum&c=reply&a=notice_reply";

    /**
     * collect
     */
    /*收藏帖子*/
    public static String pasteCollect = ipNew + "d=android&m=user&c=user&a=collection";
    /*取消收藏*/
    public static String pasteCancelCollect = ipNew + "d=android&m=user&c=user&a=collection_del";

    //我的收藏
    public static String pasteCollectList = ipNew + "d=android&m=user&c=user&a=collection_paste";
    /**
     * Shares the user controller with pasteCollectList and differs only in the collection_ action
     * suffix; pasteCollect and pasteCancelCollect above are the write side.
     */
    public static String shopCollectList = ipNew + "d=android&m=user&c=user&a=collection_shop";


    /**
     * Search counterpart of neighborList, on the same forum controller.
     */
    public static String neighborSearch = ipNew + "d=android&m=forum&c=forum&a=searchNeighborList";//邻居搜索


    public static String fleaDetail = ipNew + "d=android&m=forum&c=paste&a=old_detail";//跳蚤市场帖子详情

    /**
     * Joining a community has two actions: typed entry here and scanned entry in
     * addexplorcommunity. Both use forum_operate, as do the cancel and change actions below.
     */
    public static String addentercommunity = ipNew + "d=android&m=forum&c=forum_operate&a=type_in_add";//添加社区

    public static String addexplorcommunity = ipNew + "d=android&m=forum&c=forum_operate&a=type_scan_add";//扫描添加社区

    public static String renqibang = ipNew + "d=android&m=forum&c=forum&a=hotlist";//人气榜

    /**
     * Lists joined communities through type_in_list on the forum controller; getIfRuZhuCommunity
     * further down queries type_in_select on forum_operate.
     */
    public static String yiruzhu = ipNew + "d=android&m=forum&c=forum&a=type_in_list";//已入驻

    public static String cancelentercommunity = ipNew + "d=android&m=forum&c=forum_operate&a=type_in_del";//取消入住

    public static String changeentercommunity = ipNew + "d=android&m=forum&c=forum_operate&a=change_forum";//切换入驻社区
    //=>社区首页接口

    public static String getcommunityinfo = ipNew + "d=android&m=forum&c=paste&a=app_forum_index";
    //我的
    public static String mymainpaste = ipNew + "d=android&m=user&c=user&a=app_my_paste";
    /**
     * These user-page endpoints use the user controller on ipNew, unlike minetiezi and minehuifu,
     * which reach Forum/ routes on ip.
     */
    public static String myreplypaste = ipNew + "d=android&m=user&c=user&a=app_my_reply";
    public static String myMyDianPing = ipNew + "d=android&m=user&c=user&a=my_comment";

    //更多
    public static String moreUseHelp = ipNew + "d=android&m=more&c=more&a=help";// 使用帮助
    /**
     * The more-menu endpoints all share m=more&c=more and vary only in the a= action.
     */
    public static String moreAdviceFeedBack = ipNew + "d=android&m=more&c=more&a=reporterror";//意见反馈
    public static String moreUseItem = ipNew + "d=android&m=more&c=more&a=terms";// 使用条款
    public static String moreMianZeClaim = ipNew + "d=android&m=more&c=more&a=disclaimer";//免责声明
    public static String moreEssenceApp  = ipNew + "d=android&m=more&c=more&a=android_recommend";//精品应用

    /**
     * 切换社区添加社区
     * m=forum&c=forum_operate&a=type_in_select
     */
    public static String getIfRuZhuCommunity = ipNew + "d=android&m=forum&c=forum_operate&a=type_in_select";

    /**
     * 我的商铺获取
     */
    public static String getMyShopList = ipNew + "d=android&m=user&c=user&a=my_shop";

    /**
     * 获取当前的概括信息
     */
    public static String getMySummaryInfo = ipNew + "d=android&m=user&c=user&a=app_login_index";

    /**
     * 获取当前邀请的列表
     */
    public static String getMyInviteList = ipNew + "d=android&m=user&c=user&a=my_invcode";

    /**
     * 帖子加顶、取消加顶
     */
    public static String forumTop = ipNew + "d=android&m=forum&c=paste&a=forum_top";
    /**
     * Each top or essence action has its reverse formed with a del_ prefix, e.g. forum_top and
     * del_forum_top.
     */
    public static String cancelForumTop = ipNew + "d=android&m=forum&c=paste&a=del_forum_top";

    /**
     * 帖子加顶、取消加顶
     */
    public static String cityTop = ipNew + "d=android&m=forum&c=paste&a=forum_list_top";
    /**
     * City-list pinning uses forum_list_top, an action separate from the forum_top pinning above.
     */
    public static String cancelCityTop = ipNew + "d=android&m=forum&c=paste&a=del_forum_list_top";

    /**
     * 帖子加精、取消加精
     */
    public static String pasteAddJing = ipNew + "d=android&m=forum&c=paste&a=essence";
    public static String cancelPasteAddJing = ipNew + "d=android&m=forum&c=paste&a=del_essence";

    /**
     * 删除帖子
     */
    public static String pasteDelete = ipNew + "d=android&m=forum&c=paste&a=mod_del";

    /* web接口 */
    public static String getShopList = ip + "index/shoplists";//获取附近商铺(推荐列表)
    public static String signOrMessage = ip + "index/signin";//签到和发布消息
    public static String addShopComment = ip + "index/addshopcomment";

    public static String addShopImg = ip + "index/createmenu2";


    public static String publishShop = ip + "index/createshopinfo";
    public static String addManagerRecommend = ip + "index/createcommentmenu";
    public static String modifyManagerRecommend = ip + "index/updatemenuinfo";
    public static String addBranchShop = ip + "index/createothershop";
    public static String modifyBranchShop = ip + "index/updateshopinfo";
    public static String getManagerRecommendList = ip + "index/zgrecomment";

    public static String searchShop = ip + "index/searchshop";//搜索商铺
    public static String getSignAndMsg = ip + "index/getsignin";//龙门阵
    public static String reportShop = ip + "index/shopreport";//商铺举报
    public static String shopError = ip + "index/shoperror";// 商铺纠错
    public static String getShopPhoto = ip + "index/shopimages";//获取商铺相册
    public static String shopCommentList = ip + "index/shopcommentlist";//商铺点评

    public static String yanzhengiscunzai = ip + "index/sendmail";//注册发送邮箱

    //社区
    public static String luntanjingxuan = ip + "Forum/ChoicePaste";//论坛精选
    /**
     * The Forum/ routes use a capitalized controller segment while the index/ routes use
     * lowercase; each path is sent exactly as written.
     */
    public static String chuangjianluntan = ip + "Forum/ForumAdd";//创建论坛
    public static String zhouweiluntan = ip + "Forum/AroundForum";//周围论坛
    public static String chuangjiantiezi = ip + "Forum/PasteAdd";//创建帖子
    public static String maopaoshu = ip + "Forum/QianDao";//冒泡数
    public static String tieziliebiao = ip + "Forum/PasteList";//帖子列表
    public static String shoucangtiezi = ip + "Forum/ForumCollection";//收藏帖子
    public static String quxiaoshoucang = ip + "Forum/reSetColl";//取消收藏
    public static String liulantiezi = ip + "Forum/BrowseForum";//浏览帖子
    public static String huifutiezi = ip + "Forum/Reply";//回复帖子

    // m=ad&c=ad&a=ad_all  广告接口
    public static String guanggao = ipNew + "d=android&m=ad&c=ad&a=ad_all";

    //团购

    public static String tuangouxiangqing = ip + "index/groupbuyinfo";//团购详情
    /**
     * Group-buy routes all sit under index/; tuangouquxiaoshoucang builds the same address as
     * cancelCollect below.
     */
    public static String tuangoudianpingliebiao = ip + "index/groupbuycommentlist";//团购点评列表
    public static String tuangoudingdan = ip + "index/createorder";//团购订单
    public static String tuangouyuding = ip + "index/ordergroupbuy";//团购预定
    public static String tuangousousuo = ip + "index/searchgroupbuy";//团购搜索
    public static String tuangoushoucang = ip + "index/collectiongroupbuy";//团购收藏
    public static String tuangouquxiaoshoucang = ip + "index/delcollectionbyid";//取消收藏

    //精品推荐
    public static String jingpintuijian = ip + "index/jingpin";//优惠信息

    //登陆、注册、找回密码
    public static String chongzhimima = ip + "index/setmobilepwd";//找回密码
    /**
     * Uses the ipNew query base, while the password reset beside it uses an ip route, so the two
     * follow different base settings.
     */
    public static String login = ipNew + "d=android&m=user&c=user&a=login";//登陆
    /**
     * The only field built on TP, so it follows TP rather than ipNew and is unaffected by isTest.
     */
    public static String sanfangdenglu = TP + "d=android&m=plugin&c=ThirdLogin&a=openplatlogin";//第三方登陆
    //我的
    public static String zhiyeaihao = ip + "Forum/Hobby";//职业爱好
    /**
     * The chock/ routes hold the driver and express lookups on the ip base.
     */
    public static String sijiliebiaoip = ip + "chock/driverlists";//代驾司机列表
    public static String pingjiasijiip = ip + "chock/addcomment";//代驾司机评价
    public static String sijixiangqingip = ip + "chock/driverinfo";//代驾司机详情
    public static String daijiaip = ip + "chock/list";//代驾列表
    /**
     * Builds the same index/userinfo address as mineinfo below.
     */
    public static String gerenxinxi = ip + "index/userinfo";//个人信息
    public static String jiaguanzhu = ip + "index/addfriends";//加关注
    public static String quxiaoguanzhu = ip + "index/delfriend";//取消关注
    public static String fasongliaotian = ip + "index/sendmessage";//发送聊天消息
    public static String fasongliaotianwenjian = ip + "index/sendmessage2";//发送聊天文件
    /**
     * Message ids and the latest messages come from separate routes: historymessagelistinfo and
     * messagelistinfo.
     */
    public static String huoquxiaoxid = ip + "index/historymessagelistinfo";//获取消息id
    public static String huoquzuixinxiaoxi = ip + "index/messagelistinfo";//获取最新消息
    public static String dianping = ip + "index/mycomments";//获取我的点评
    public static String qiandao = ip + "index/mysignlist";//我的签到信息
    public static String minediandan = ip + "index/orderlist";//我的订单
    public static String minediandandetail = ip + "index/orderInfo";//我的订单详情
    public static String shanchudingdan = ip + "index/canclegroupon";//取消
    public static String getShopDetailInfo = ip + "index/shopinfo";//商铺详情
    public static String luntanqiandao = ip + "Forum/MySing";//论坛签到
    public static String jiucuoanddingdan = ip + "index/myreporterror";//纠错和订单
    public static String mineluntan = ip + "Forum/MyForum";//我的论坛
    public static String minetiezi = ip + "Forum/MyPaste";//我的帖子
    public static String minehuifu = ip + "Forum/MyReply";//我的回复
    public static String minedingdan = ip + "index/allorderlist";//我的订单
    public static String minerenling = ip + "index/myshops";//我的店铺
    public static String mineshoucang = ip + "index/collectionlist";//我的收藏
    public static String minehaoyou = ip + "index/friendslist";//我的好友
    public static String mineqiandaodetail = ip + "index/signinfo";// 我的签到详情
    public static String mineinfo = ip + "index/userinfo";//我的个人资料
    public static String mineaddress = ip + "index/getuserdizhi";//我的地址
    public static String minemodifypwd = ip + "index/updatepassword";//修改密码
    public static String minemodifyinfo = ip + "index/updateuserinfo";//修改基本信息
    public static String minemodifyaddress = ip + "index/updatedizhi";//修改地址信息
    public static String minemodifyphoneband = ip + "index/updateloginmobile";//修改登陆绑定手机
    public static String mineshoujibangding = ip + "index/bangmobile";//绑定手机
    public static String minezhangxin = ip + "index/messagetypeinfo";//获取消息种类
    public static String mineshoucangtiezi = ip + "Forum/MyColl";//收藏帖子
    /**
     * Same address as tuangouquxiaoshoucang; deleteshoucangluntan below uses index/delcollection,
     * a different route.
     */
    public static String cancelCollect = ip + "index/delcollectionbyid";//取消收藏如已删除帖子
    public static String deleteshoucangluntan = ip + "index/delcollection";//删除收藏帖子
    public static String modifytouxiang = ip + "index/uploadimage";//修改头像

    //快递
    public static String changyongkuaidi = ip + "chock/kuaidilist";//常用快递
    public static String kuaidiliebiao = ip + "chock/allkuaidilist";//快递列表
    public static String kuaidixiangxi = ip + "chock/kuaidiinfo";//快递详情
    public static String jiucuoxiangqing = ip + "index/reporterrorinfo";// 纠错 url
    public static String cuxiaodetails = ip + "index/shoptopicinfo";

    public static String mineshop = ip + "index/myshoplist";

    //好友搜索
    public static String hysearch = ip + "index/searchuser";


    //快递100官方api
    public static String shunfengkuaidi = host("http://api.kuaidi100.com/verifyCode?id=YOUR_KUAIDI100_ID&com=shunfeng");//测试
    public static String kuaidichangxuntoubu = host("http://api.kuaidi100.com/api?");//快递100的查询头部
    public static String xinkuaidjikou = host("http://www.kuaidi100.com/query?");//查询尾部


    /**
     * Checks the code through a web route on ip; the ipNew check_code endpoint is yanzhengma near
     * the top.
     */
    public static String yanzhengyanzhengma = ip + "index/ifcode";//验证验证码
    /**
     * Never passed through host() and has no trailing slash, so it stays as written whatever the
     * server setting; even if it were passed in, the host() pattern would not match it.
     */
    public static String fengxianglianjie = "http://www.appsite.example";//分享链接出来

}
