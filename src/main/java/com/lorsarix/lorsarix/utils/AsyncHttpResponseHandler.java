/*
 * Reroutes every message the library sends through a Handler bound to the context's main looper,
 * so handleMessage and the callbacks it dispatches run on the main thread.
 */
package com.lorsarix.lorsarix.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 异步请求回调(android-async-http),回调在context的主线程上执行(也适用于在轮询线程里创建的回调)
 */
public class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	private final Handler mainHandler;

	public AsyncHttpResponseHandler(Context context) {
		super();
		// A null context throws here, since the main looper is taken from it once at construction.
		mainHandler = new Handler(context.getMainLooper());
	}

	@Override
	protected void sendMessage(final Message msg) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				handleMessage(msg);
			}
		});
	}
}
