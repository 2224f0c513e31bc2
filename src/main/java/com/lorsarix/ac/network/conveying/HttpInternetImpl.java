/*
 * Holds one lazily created instance that owns a cached thread pool and runs each GET or POST
 * request as a Runnable on that pool. CustomHttpClient's blocking calls and the listener callbacks
 * therefore happen on a pool thread, not on the caller's thread. The pool exists only after
 * getInternet has run, so requestGet and requestPost must come after it;
 * InternetFactory.createHttpInterner performs both steps.
 */
package com.lorsarix.ac.network.conveying;

import android.util.Log;

import com.lorsarix.ac.network.dataresolve.IParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 单例模式 初始化ExecutorService
 * 
 *
 */
public class HttpInternetImpl implements Internet {

    private static HttpInternetImpl httpInterner;

    private HttpInternetImpl() {

    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static HttpInternetImpl getHttpInterner() {
        if (null == httpInterner) {
            httpInterner = new HttpInternetImpl();
        }
        return httpInterner;
    }

    private ExecutorService mRequestThreadPool;

    /**
     * Creates the pool on the first call and returns the singleton rather than the pool, which is
     * why callers cast the result to HttpInternetImpl.
     */
    public Object getInternet() {
        if (null == mRequestThreadPool) {
            synchronized (this) {
                mRequestThreadPool = Executors.newCachedThreadPool();
            }
        }
        return this.httpInterner;
    }

    public void requestGet(String url, RequestParameters requestParameters, IParseable parser,
            BaseHttpRequestListener requestListener) {
    	System.out.println("00000dfadf");
        // Submission returns at once; the result arrives only through requestListener.
        mRequestThreadPool
                .submit(new RequestRunGet(url, requestParameters, parser, requestListener));
    }

    public void requestPost(String url, RequestParameters requestParameters, IParseable parser,
            BaseHttpRequestListener requestListener) {
        mRequestThreadPool.submit(new RequestRunPost(url, requestParameters, parser,
                requestListener));
        Log.e("线程池提交请求","5");
    }

    /**
     * Carries the request arguments from the caller's thread to a pool thread; RequestRunPost does
     * the same for performPost.
     */
    class RequestRunGet implements Runnable {
        private String mUrl;
        private RequestParameters mRequestParameters;
        private IParseable mParser;
        private BaseHttpRequestListener mRequestListener;

        public RequestRunGet(String url, RequestParameters requestParameters, IParseable parser,
                BaseHttpRequestListener requestListener) {
            this.mUrl = url;
            this.mRequestParameters = requestParameters;
            this.mParser = parser;
            this.mRequestListener = requestListener;
        }

        @Override
        public void run() {
        
        	Log.e("执行get线程run方法", "-----");
            CustomHttpClient.performGet(mUrl, mRequestParameters, mRequestListener, mParser);
            
        }
    }

    class RequestRunPost implements Runnable {

        private String mUrl;
        private RequestParameters mRequestParameters;
        private IParseable mParser;
        private BaseHttpRequestListener mRequestListener;

        public RequestRunPost(String url, RequestParameters requestParameters, IParseable parser,
                BaseHttpRequestListener requestListener) {
            this.mUrl = url;
            this.mRequestParameters = requestParameters;
            this.mParser = parser;
            this.mRequestListener = requestListener;
        }

        @Override
        public void run() {
            Log.e("执行post线程run方法", "-----");
            CustomHttpClient.performPost(mUrl, mRequestParameters, mRequestListener, mParser);
        }
    }
}
