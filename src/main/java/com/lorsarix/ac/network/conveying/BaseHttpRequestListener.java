/*
 * Gives empty bodies for the completion, error and no-network callbacks, so a caller can subclass
 * it and override only the ones it needs.
 */
package com.lorsarix.ac.network.conveying;

import com.lorsarix.ac.network.dataresolve.IParseable;

/**
 * 请求网络编写的适配类
 * 
 * 
 */
public class BaseHttpRequestListener extends AbstractHttpRequestListener {

    @Override
    public void onComplete(IParseable obj, String message) {
    	
    }
    @Override
    public void onError(IParseable obj, int arg, String message) {

    }

    @Override
    public void onNetworkUnavailable(String message) {

    }
}
