/*
 * Receives the filled parser when a request succeeds or when its response reports an error.
 */
package com.lorsarix.ac.network.conveying;

import com.lorsarix.ac.network.dataresolve.IParseable;

/**
 * http请求数据时接口
 * 
 * 
 */
public interface RequestListener {

    public void onComplete(IParseable obj, String message);

    public void onError(IParseable obj, int arg, String message);
}
