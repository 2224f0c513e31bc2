/*
 * Records a response's code in mStateCode and its msg in mStateDescription, which CustomHttpClient
 * reads to choose between success and error. It also offers lenient getters that return "", -1 or
 * an empty JSON value instead of throwing. A response without a code still counts as success when
 * it has content: an object with at least one key, or any array, sets mStateCode to "1".
 */
package com.lorsarix.ac.network.dataresolve;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析 继继承抽象类
 * 
 * 
 */
public class BaseJsonParseable extends AbstractJsonParseable {
	public final String TAG = BaseJsonParseable.class.getName();
	public String mStateCode; // 解析时该字段值获取服务器传回来的code
	public String mStateDescription; // 解析时该字段值获取服务器传回来的msg
	/**
	 * Holds the whole parsed object as text; parsing an array leaves it unchanged.
	 */
	public String message;
	public static final String DATA = "data";

	private static final long serialVersionUID = 1L;

	/**
	 * 有的请求没有msg返回，也有的请求没CODE返回，也有没有数据的返回。。。真恶心
	 */
	@Override
	public void parse(JSONObject jsonObject) {
		this.message = jsonObject.toString();
		// isNull is true for a missing key or a JSON null. For example, {"data":{}} gives code
		// "1", {} gives "0", and {"code":"1","msg":"ok"} takes the code as given.
		if(jsonObject.isNull(RequestMessge.RESPONSE_CODE))
		{
			if(jsonObject.length()>0)
				this.mStateCode="1";
			else
		    this.mStateCode = "0";
			
		}
		else this.mStateCode = getString(jsonObject, RequestMessge.RESPONSE_CODE);
		System.out.println("****mstate--"+this.mStateCode);
		if (jsonObject.isNull(RequestMessge.RESPONSE_MSG))
			if(jsonObject.length()>0)
		        this.mStateDescription = "没有CODE,但是有数据";
			else
				this.mStateDescription = "没有code，也没有数据";
		
		else
		this.mStateDescription = getString(jsonObject,
				RequestMessge.RESPONSE_MSG);

	}

	@Override
	public String toString() {
		return "mStateCode=" + this.mStateCode + ", \n mStateDescription="
				+ this.mStateDescription;
	}

	/**
	 * Returns "" when the object is null, the key is missing, or the value's text is "null".
	 * Non-string values come back as their text, so 5 becomes "5".
	 */
	public String getString(JSONObject jsonObject, String name) {
		String value = "";
		try {
			value = jsonObject == null ? "" : (jsonObject.getString(name)
					.equals("null") ? "" : jsonObject.getString(name));
		} catch (JSONException e) {
		}
		return value;
	}

	public String getString(String jsonObject, String name) {
		String value = "";
		try {
			value = getString(new JSONObject(jsonObject), name);
		} catch (JSONException e) {
		}
		return value;
	}

	/**
	 * Reads the "data" entry as text and reparses it as an object; an absent or non-object data
	 * value gives an empty JSONObject.
	 */
	public JSONObject getJson(JSONObject jsonObject) {
		JSONObject value;
		try {
			value = new JSONObject(jsonObject.getString(DATA));
		} catch (Exception e) {
			value = new JSONObject();
            e.printStackTrace();

		}
		return value;
	}

	public JSONObject getJson(String jsonObject) {
		JSONObject value;
		try {
			value = getJson(new JSONObject(jsonObject));
		} catch (Exception e) {
			value = new JSONObject();
            e.printStackTrace();

		}
		return value;
	}

	public JSONObject getStringJson(String jsonObject) {
		JSONObject value;
		try {
			value = new JSONObject(jsonObject);
		} catch (Exception e) {
			value = new JSONObject();
            e.printStackTrace();

		}
		return value;
	}

	/**
	 * -1 stands for a missing or non-numeric value, so it cannot be told apart from a real -1.
	 */
	public int getInt(JSONObject jsonObject, String name) {
		int value = -1;
		try {
			value = jsonObject.getInt(name);
		} catch (JSONException e) {
		}
		return value;
	}

	/**
	 * A value under name that is not an array, such as an object, fails the cast and also yields
	 * an empty array.
	 */
	public JSONArray getJSONArray(JSONObject jsonObject, String name) {
		JSONArray value;
		try {
			value = (JSONArray) jsonObject.get(name);
		} catch (JSONException e) {
			value = new JSONArray();
		} catch (Exception e) {
			value = new JSONArray();
            e.printStackTrace();

		}
		return value;
	}

	public JSONArray getJSONArray(String jsonObject, String name) {
		JSONArray array = new JSONArray();
		try {
			array = getJSONArray(new JSONObject(jsonObject), name);
		} catch (JSONException e) {
			array = new JSONArray();
		}
		return array;
	}

	/**
	 * Parses the given string itself as a JSON array, returning an empty array when it is not one.
	 */
	public JSONArray getJSONArray(String name) {
		JSONArray array;
		try {
			array = new JSONArray(name);
		} catch (JSONException e) {
			array = new JSONArray();
            e.printStackTrace();

		}
		return array;

	}

	@Override
	public void parse(JSONArray jsonArray) {
		this.mStateCode = "1";
		this.mStateDescription = "没有CODE,但是有数据";
	}

}
