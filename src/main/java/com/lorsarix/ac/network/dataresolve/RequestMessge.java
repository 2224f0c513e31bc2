package com.lorsarix.ac.network.dataresolve;

/**
 * 全局请求反馈信息
 * 
 *
 */
public class RequestMessge {
    /** 请求返回CODE */
    public static final String RESPONSE_CODE = "code";
    /** 请求返回MSG */
    public static final String RESPONSE_MSG = "msg";
    /** 服务器返回请求成功*/
    public static final String RESPONSE_SUCCESS = "1";
    /** 请求记录信息成功*/
    public static final String RESPONSE_ANALYNE_SUCCESS = "2";
    /** 请求记录信息失败*/
    public static final String RESPONSE_ANALYNE_FAIL = "3";
    /** 请求连接失败*/
    public static final String REQUEST_CONNET_FAIL = "4";
    /** 请求超时失败*/
    public static final String REQUEST_TIMEOUT_FAIL = "5";
    /** 请求失败*/
    public static final String REQUEST_FAIL = "6";

}
