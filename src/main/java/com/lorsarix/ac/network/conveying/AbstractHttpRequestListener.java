package com.lorsarix.ac.network.conveying;

/**
 * http请求数据时接口 抽象类
 * 
 */
abstract public class AbstractHttpRequestListener implements RequestListener {
    /** 无网络连接 */
    public abstract void onNetworkUnavailable(String message);
    
    
}
