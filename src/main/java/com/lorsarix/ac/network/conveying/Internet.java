/*
 * Declares one accessor that prepares and returns an implementation's network object.
 */
package com.lorsarix.ac.network.conveying;

/**
 * 初始化ExecutorService 接口
 * 
 * 
 */
public interface Internet {

    public Object getInternet();

}
