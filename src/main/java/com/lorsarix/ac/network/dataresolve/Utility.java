/*
 * Converts the ordered mKeys/mValues pairs of RequestParameters into name-value lists, into a
 * UTF-8 query string appended to a URL, or into a URL-encoded form entity. Only those ordered
 * pairs are read here; urlParams, array and file parameters are ignored.
 */
package com.lorsarix.ac.network.dataresolve;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 请求接口封装
 * 
 * 
 */

public class Utility {
    public static final String ENCODE = "UTF-8";

    /**
     * Always returns null.
     * 
     * @param requestParameters
     * @return null
     */
    public static String encodeUrl(RequestParameters requestParameters) {
        String url = null;

        return url;
    }

    /**
     * 封装post http 请求的enterty
     * 
     * @param params
     * @return
     */
    public static List<NameValuePair> encodePostContent(RequestParameters params) {

        // Holds the same pairs as getParamsList, typed as NameValuePair.
        final List<NameValuePair> lparams = new LinkedList<NameValuePair>();
        for (int i = 0; i < params.size(); i++) {
            lparams.add(new BasicNameValuePair(params.mKeys.get(i), params.mValues.get(i)));
        }
        return lparams;
    }

    /**
     * 封装get 的url 、 c
     * 
     * @param url
     * @param params
     * @return
     */
    public static String getUrlWithQueryString(String url, RequestParameters params) {
        // Null params, or params with nothing added, leave url unchanged. Otherwise "?" starts the
        // query, or "&" joins it when url already has one: "/a" with id=5 becomes "/a?id=5", and
        // "/a?v=1" becomes "/a?v=1&id=5".
        if (params != null) {
            String paramString = getParamString(params);
            if (params.size() > 0) {
                if (!(url.indexOf("?") != -1)) { // url 是否含参、
                    url += "?" + paramString;
                } else {
                    url += "&" + paramString;
                }
            }
        }
        if(url.contains("messagetypeinfo"))
        {
        	
        }
        System.out.println(url+"---------");
        return url;
    }

    /**
     * Form-encodes each pair with UTF-8 and joins the pairs with &.
     */
    public static String getParamString(RequestParameters params) {
        return URLEncodedUtils.format(getParamsList(params), ENCODE);
    }

    /**
     * get 参数封装
     * 
     * @param params
     * @return
     */
    public static List<BasicNameValuePair> getParamsList(RequestParameters params) {
        final List<BasicNameValuePair> lparams = new LinkedList<BasicNameValuePair>();
        for (int i = 0; i < params.size(); i++) {
            lparams.add(new BasicNameValuePair(params.mKeys.get(i), params.mValues.get(i)));
        }
        return lparams;
    }

    /**
     * Returns null for null params; otherwise returns the form entity from getEntity.
     */
    private HttpEntity paramsToEntity(RequestParameters params) {
        HttpEntity entity = null;

        if (params != null) {
            entity = getEntity(params);
        }

        return entity;
    }

    /**
     * entity
     * 
     * @param params
     * @return
     */
    public HttpEntity getEntity(RequestParameters params) {
        // Builds the body from the ordered pairs only; an encoding failure returns null.
        UrlEncodedFormEntity formEntity = null;
        try {
            formEntity = new UrlEncodedFormEntity(getParamsList(params), ENCODE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return formEntity;
    }
}
