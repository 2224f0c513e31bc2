/*
 * Runs blocking Apache HttpClient GET and POST requests on the calling thread, feeds the response
 * body to a caller-supplied parser and reports the outcome to a listener. Both paths use the
 * client from HttpClientUtil and read the body only for status 200 or 206. They then judge success
 * from the parser's mStateCode, so the parser must be a BaseJsonParseable. Listener codes match
 * RequestMessge: "2" for success, "4" for a bad status or a missing code, and "4", "5" or "6" when
 * the request throws.
 */
package com.lorsarix.ac.network.conveying;

import android.util.Log;

import com.lorsarix.ac.network.dataresolve.BaseJsonParseable;
import com.lorsarix.ac.network.dataresolve.Decode;
import com.lorsarix.ac.network.dataresolve.IParseable;
import com.lorsarix.ac.network.dataresolve.RequestParameters;
import com.lorsarix.ac.network.dataresolve.Utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.util.EntityUtils;

/**
 * 
 * 自定义ncHttpClient
 * 
 *
 */
public class CustomHttpClient  {

    /**
     * Appends requestParameters to url as a query string and unicode-decodes the body with Decode
     * before parsing. On a code other than "1" it gives onError the HTTP status and the body text.
     * A parser that is not a BaseJsonParseable fails the cast after parsing and ends in the
     * generic catch as "6".
     */
    @SuppressWarnings("unused")
    public static void performGet(String url, RequestParameters requestParameters, BaseHttpRequestListener listener,
            IParseable parser) {
        System.out.println();
        HttpClient httpClient = HttpClientUtil.getHttpClient();
        System.out.println("url----"+Utility.getUrlWithQueryString(url, requestParameters));
        HttpGet httpGet = new HttpGet(Utility.getUrlWithQueryString(url, requestParameters));
        try {
            HttpResponse response = httpClient.execute(httpGet);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200 || statusCode == 206) {
                String strObject = Decode.decodeUnicode(readHttpResponseStr(response));
                System.out.println();
                Log.e("进入HTTP请求","0");
                
                System.out.println(strObject);
                parser.parse(strObject);
                BaseJsonParseable obj1 = (BaseJsonParseable) parser;
                System.out.println(obj1.toString()+"------------");
                System.out.println(((BaseJsonParseable)parser).mStateCode+"safafffaf");
                // The parse methods of BaseJsonParseable always assign mStateCode, so null here
                // comes from an override that leaves it unset.
                if (obj1 == null || obj1.mStateCode == null) {
                    listener.onNetworkUnavailable("4");
                    return;
                }
                
             
                
                
                // The code is trimmed first, so " 1 " succeeds while "0" or "" goes to onError.
                if ((parser instanceof BaseJsonParseable) && "1".equals(((BaseJsonParseable) parser).mStateCode.trim())) {
                    listener.onComplete(parser, "2");
                } else {
                    listener.onError(parser, statusCode, strObject);
                }
            
            
            } else {
                listener.onNetworkUnavailable("4");
            }
            
        } catch (HttpHostConnectException e) {
            // A refused connection is reported as "4" here but as "5" in performPost.
            e.printStackTrace();
        	listener.onNetworkUnavailable("4");
        } catch (Exception e) {
            // Any other exception, whether from IO, from parsing or from the listener callback
            // itself, becomes "6".
            e.printStackTrace();
            listener.onNetworkUnavailable("6");
        }finally{
        	System.out.println("------dd-------");
        	
        }
    }

    /**
     * Sets the entity only when it is non-null and returns the same request.
     */
    private HttpEntityEnclosingRequestBase addEntityToRequestBase(HttpEntityEnclosingRequestBase httpMethod,
            HttpEntity entity) {
        if (entity != null) {
            httpMethod.setEntity(entity);
        }
        return httpMethod;
    }

    /**
     * Sends requestParameters.getEntity() as the body of a POST to url unchanged. The body is
     * parsed without unicode decoding, and onError gets the fixed message "3".
     */
    public static void performPost(String url, RequestParameters requestParameters,
            BaseHttpRequestListener listener, IParseable parser) {
        HttpClient httpClient = HttpClientUtil.getHttpClient();
        try {
            HttpPost httpPost = new HttpPost(url);
            // getEntity builds a new entity on each call, so the entity tested here is not the one
            // sent. A null requestParameters throws here and ends as "6".
            if (requestParameters.getEntity() != null) {
                httpPost.setEntity(requestParameters.getEntity());
            }
            Log.e("请求地址",httpPost.toString());
            
            HttpResponse response = httpClient.execute(httpPost);
            int statusCode = response.getStatusLine().getStatusCode();
            Log.e("请求结果", "statusCode = " + statusCode);
            if (statusCode == 200 || statusCode == 206) {
                String strObject = readHttpResponseStr(response);
                parser.parse(strObject);
                BaseJsonParseable obj1 = (BaseJsonParseable) parser;
                if (obj1 == null || obj1.mStateCode == null) {
                    listener.onNetworkUnavailable("4");
                } else if ((parser instanceof BaseJsonParseable) && ((BaseJsonParseable) parser).mStateCode != null
                        && "1".equals(((BaseJsonParseable) parser).mStateCode.trim())) {
                    listener.onComplete(parser, "2");
                } else {
                    listener.onError(parser, statusCode, "3");
                }
            } else {
                listener.onNetworkUnavailable("4");
            }
        } catch (HttpHostConnectException e) {
            listener.onNetworkUnavailable("5");
            e.printStackTrace();
        } catch (Exception e) {
            listener.onNetworkUnavailable("6");
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the response has no entity; otherwise returns the whole body decoded as
     * UTF-8.
     */
    public static String readHttpResponseStr(HttpResponse response) throws ParseException, IOException {
        String strObject = null;
        HttpEntity resEntity = response.getEntity();
        if (resEntity == null) {
            return strObject;
        }
        strObject = EntityUtils.toString(resEntity, "UTF-8");
        return strObject;
    }

    /**
     * Buffers the stream in 5 KB chunks and decodes it with the platform default charset; IO
     * errors leave the empty string.
     */
    private static String readHttpResponse(HttpResponse response) {
        String result = "";
        HttpEntity entity = response.getEntity();
        InputStream inputStream;

        try {
            inputStream = entity.getContent();
            ByteArrayOutputStream content = new ByteArrayOutputStream();

            // Read response into a buffered stream
            int readBytes = 0;
            byte[] sBuffer = new byte[5 * 1024];
            while ((readBytes = inputStream.read(sBuffer)) != -1) {
                content.write(sBuffer, 0, readBytes);
            }
            // Return result from buffered stream
            result = new String(content.toByteArray());
        } catch (IllegalStateException e) {
        } catch (IOException e) {
        }
        return result;
    }

}
