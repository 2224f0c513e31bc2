/*
 * Lazily builds one pooled HttpClient that every caller shares. getHttpClient creates it on the
 * first call and returns that same instance on every later call.
 */
package com.lorsarix.ac.network.conveying;

import org.apache.http.client.HttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * 所有请求共用的HttpClient
 * 
 */
public class HttpClientUtil {

    /** 线程池中的请求同时使用,连接池保证线程安全 */
    private static HttpClient httpClient;

    /**
     * synchronized so that two threads calling at once cannot each build a pool and leave one of
     * them unused.
     */
    public static synchronized HttpClient getHttpClient() {
        if (httpClient == null) {
            // 接口都是http地址
            PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(RegistryBuilder
                    .<ConnectionSocketFactory> create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
            // The total and per-route limits are both 20, so one host can take the whole pool. A
            // 21st concurrent request waits until a connection is released.
            manager.setMaxTotal(20);
            manager.setDefaultMaxPerRoute(20);
            httpClient = HttpClients.custom().setConnectionManager(manager).build();
        }
        return httpClient;
    }
}
