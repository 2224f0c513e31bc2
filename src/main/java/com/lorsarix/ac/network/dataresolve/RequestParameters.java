/*
 * Collects request parameters in three stores and turns them into either a GET query string
 * (through Utility) or a POST body. Ordered key/value pairs live in the parallel lists mKeys and
 * mValues, which allow repeated keys. urlParams and fileParams are maps that keep one value per
 * key. getEntity picks a multipart body as soon as any file has been put and a URL-encoded form
 * otherwise, and the two formats do not include the same stores.
 */
package com.lorsarix.ac.network.dataresolve;

import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

/***
 * Description: RequestParameters为封装请求参数类的对象,方便请求接口调用 Note: 所有的参数请使用add调用添加
 * 有时post参数是文件,有时为文本参数
 * 所有的entity封装在getEntity()方法,如果要封装文件,请使用put(String key ,File file)
 * 添加FileParams, 其它文本参数请使用add(String key,String value)
 */
public class RequestParameters {

    /** 这是post set 、 get参数的字段 */
    public List<String> mKeys = new ArrayList<String>();
    /**
     * Index i holds the value for index i of mKeys; every add call appends to both lists, so their
     * sizes stay equal.
     */
    public List<String> mValues = new ArrayList<String>();

    /** 文件上传参数以及流文件上传 参数列表 */
    protected ConcurrentHashMap<String, File> fileParams = new ConcurrentHashMap<String, File>();
    /**
     * A second put with the same key replaces the earlier value, and map iteration order is not
     * insertion order.
     */
    protected ConcurrentHashMap<String, String> urlParams = new ConcurrentHashMap<String, String>();
    /**
     * Each listed value becomes its own multipart part under the key; the URL-encoded form path
     * leaves these out.
     */
    protected ConcurrentHashMap<String, ArrayList<String>> urlParamsWithArray = new ConcurrentHashMap<String, ArrayList<String>>();

    public void add(String key, String value) {
        // An empty or null key or value drops the pair silently, whereas the int and long
        // overloads add without any check.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        this.mKeys.add(key);
        this.mValues.add(value);
    }
    
    /**
     * 增加int类型的参数
     * 
     * @param key
     * @param value
     */
    public void add(String key, int value) {
        this.mKeys.add(key);
        this.mValues.add(String.valueOf(value));
    }

    /**
     * 增加long类型的参数
     * 
     * @param key
     * @param value
     */
    public void add(String key, long value) {
        this.mKeys.add(key);
        this.mValues.add(String.valueOf(value));
    }

    /**
     * 返回所有参数的长度
     * 
     * @return
     */
    public int size() {
        return this.mKeys.size();
    }

    /**
     * A null file is ignored; a null key with a file throws NullPointerException, because
     * ConcurrentHashMap rejects null keys.
     */
    public void put(String key, File file) throws FileNotFoundException {
        if (file != null) {
            fileParams.put(key, file);
        }
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    private static class FileWrapper {
        public InputStream inputStream;
        public String fileName;
        public String contentType;

        public FileWrapper(InputStream inputStream, String fileName, String contentType) {
            this.inputStream = inputStream;
            this.fileName = fileName;
            this.contentType = contentType;
        }

        /**
         * Falls back to "nofilename" when no name was given.
         */
        public String getFileName() {
            if (fileName != null) {
                return fileName;
            } else {
                return "nofilename";
            }
        }
    }

    /**
     * loop Map to judge whether there file param
     * 
     * @return
     */
    public boolean isFileUpload() {
        // Returns true when no file has been put, so true selects the plain form path in
        // getEntity.
        return fileParams.isEmpty();
    }

    /**
     * Multipart entity when there are file params, otherwise URLEncodedFormEntity
     * @return
     */
    public HttpEntity getEntity() {
        // With one or more files, parts are added in this order, each under its key: urlParams,
        // then the ordered pairs, then array values, then files.
        if (!isFileUpload()) {
            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            for (ConcurrentHashMap.Entry<String, String> entry : urlParams.entrySet()) {
                System.out.println("urlparam---是否进来----");
               
                
                try {
                	 // Encodes with the platform default charset and decodes as UTF-8, which
                	 // leaves the text unchanged when the default is UTF-8.
                	 String str = new String((entry.getValue()+"").getBytes(),"UTF-8");//此处不是中文，强制编码
					 entity.addPart(entry.getKey(), new StringBody(str,Charset.forName("UTF-8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
            }
            for(int i=0;i<mKeys.size();++i)
            {
 System.out.println("key ---value---是否进来----");
            
            try {
            	
            	 String str = new String(mValues.get(i).getBytes(),"UTF-8");//此处不是中文，强制编码
   			   entity.addPart(mKeys.get(i), new StringBody(str,Charset.forName("UTF-8")));
   		} catch (UnsupportedEncodingException e) {
   			e.printStackTrace();
   		}
            }

            for (ConcurrentHashMap.Entry<String, ArrayList<String>> entry : urlParamsWithArray.entrySet()) {
                System.out.println("urlparamwithArray---是否进来----");
               
                for (String value : entry.getValue()) {
                    try {
                    	 String str = new String( value.getBytes(),"UTF-8");//此处不是中文，强制编码
   			   entity.addPart(entry.getKey(), new StringBody(str,java.nio.charset.Charset.forName("UTF-8")));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            int fileCounter = 0;
            int outputIndex = fileParams.entrySet().size() - 1;
            for (ConcurrentHashMap.Entry<String, File> entry : fileParams.entrySet()) {
            	System.out.println("File------是否进来----");
                File file = entry.getValue();
            	System.out.println(file.getAbsolutePath()+"  ----   "+file.length());
                // FileBody reads the file when the entity is written, so the file must still exist
                // when the request is sent.
                entity.addPart(entry.getKey(), new FileBody(file));
                fileCounter++;
            }
            return  entity;
        } else {
        	
            try {
                // Without files, the body is a URL-encoded UTF-8 form of the ordered pairs
                // followed by urlParams; for example, add("a","1") and put("b","2") give a=1&b=2.
                // An encoding failure falls through to null.
                return new UrlEncodedFormEntity(encodePostContent(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
		return null;
    }

    /**
     * turn the RequestParameters into the List<NameValuePair> param of
     * {@link UrlEncodedFormEntity}
     * 
     * @return
     */
    private List<NameValuePair> encodePostContent() {

        // Ordered pairs come first, in insertion order, then urlParams in map order.
        final List<NameValuePair> lparams = new LinkedList<NameValuePair>();
        for (int i = 0; i < this.mKeys.size(); i++) {
            lparams.add(new BasicNameValuePair(mKeys.get(i), mValues.get(i)));
        }
        
        if(urlParams.size()>0){
            for (Map.Entry<String, String> entry : urlParams.entrySet()) {
               
                lparams.add(new BasicNameValuePair(entry.getKey(),entry.getValue()));  
            }
            return lparams;
        }
        return lparams;
    }
}
