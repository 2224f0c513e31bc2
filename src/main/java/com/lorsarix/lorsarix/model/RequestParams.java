package com.lorsarix.lorsarix.model;

/**
 * 异步请求的参数(android-async-http),文件参数以multipart发送
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
