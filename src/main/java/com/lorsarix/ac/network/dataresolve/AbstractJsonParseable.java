/*
 * Turns a raw response string into a call of parse(JSONObject) or parse(JSONArray), which
 * subclasses implement. Text that is neither is replaced by a fixed object whose code is "0". The
 * subclass therefore still receives an object and records a failure code instead of leaving its
 * fields unset.
 */
package com.lorsarix.ac.network.dataresolve;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析 抽象类
 * 
 * 
 */
public abstract class AbstractJsonParseable implements IParseable, Serializable {


    private static final long serialVersionUID = -6844678678764602461L;

    public AbstractJsonParseable() {

    }

    @Override
    public void parse(String strObject) {
    	Log.e("获取的数据----", strObject);
    	System.out.println("获取的数据=="+strObject+"\n *************");
    	
    	if(strObject.length()>18560)
    	{ System.out.println(strObject.substring(18550,18552)+"=**********="+strObject.substring(18545, 18560));
    	}
        try {
            JSONObject j = new JSONObject(strObject);
            this.parse(j);

        } catch (JSONException e) {

            try {
                JSONArray j = new JSONArray(strObject);
                parse(j);
            } catch (JSONException e1) {
                this.parse("{\"code\":\"0\",\"msg\":\"数据异常\"}");
                e1.printStackTrace();
            }
        }
    }

}
