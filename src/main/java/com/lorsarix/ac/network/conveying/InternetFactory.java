/*
 * Returns the shared HttpInternetImpl after getInternet has created its thread pool, so requests
 * can be submitted at once.
 */
package com.lorsarix.ac.network.conveying;

/**
 * 生成与服务器通信的各接口的工厂类
 * 
 * 
 */
public class InternetFactory {
    /**
     * 生成http接口
     * 
     * @return HttpInternetImpl
     */
    public HttpInternetImpl createHttpInterner() {

        return (HttpInternetImpl) HttpInternetImpl.getHttpInterner().getInternet();
    }
}
