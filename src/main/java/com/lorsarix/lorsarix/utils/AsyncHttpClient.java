/*
 * Builds the library client with its default settings and adds no behaviour of its own.
 */
package com.lorsarix.lorsarix.utils;

import android.content.Context;

/**
 * 异步请求客户端(android-async-http),请求在它自己的线程池里执行
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

	public AsyncHttpClient(Context context) {
		super();
	}
}
