/*
 * Wraps one default Apache HTTP client created at construction; shutdown closes it, and a close
 * error is only printed.
 */
package com.lorsarix.lorsarix.utils;

import android.content.Context;

import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

import java.io.IOException;

/**
 * 应用持有的http连接,应用退出时关闭
 */
public class HttpClient {

	private CloseableHttpClient mClient;

	public HttpClient(Context context) {
		mClient = HttpClients.createDefault();
	}

	public void shutdown() {
		try {
			// After close the client cannot be used again, so shutdown belongs at the very end.
			mClient.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
