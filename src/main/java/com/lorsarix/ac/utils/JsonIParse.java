/*
 * Reads values from JSON without throwing: failures yield an empty object or array, -1, or an
 * empty string. Each String overload parses the text into a JSONObject and then calls its
 * JSONObject counterpart.
 */
package com.lorsarix.ac.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonIParse {
	public static JSONObject getJson(JSONObject jb, String str) {
		JSONObject jsonObject;
		try {
			// The value is read as a string and parsed again, so both a nested object and a string
			// holding JSON work.
			jsonObject = new JSONObject(jb.getString(str));
		} catch (Exception e) {
			jsonObject = new JSONObject();
		}

		return jsonObject;
	}

	public static JSONObject getJsonString(String jb, String str) {
		JSONObject jsonObject;
		try {
			jsonObject = getJson(new JSONObject(jb), str);
		} catch (Exception e) {
			jsonObject = new JSONObject();
		}

		return jsonObject;
	}

	public static int getInt(JSONObject jb, String str) {
		// -1 is returned for a missing or non-numeric key, so it cannot be told apart from a
		// stored -1.
		int ref = -1;
		try {
			ref = jb.getInt(str);
		} catch (JSONException e) {
		}
		return ref;
	}

	public static JSONArray getJSONArray(JSONObject jb, String str) {
		JSONArray jsonObject;
		try {
			// A cast, not a parse: a string value throws ClassCastException and yields an empty
			// array.
			jsonObject = (JSONArray) jb.get(str);
		} catch (Exception e) {
			jsonObject = new JSONArray();
		}

		return jsonObject;
	}

	public static JSONArray getJSONArray(String jb, String str) {
		JSONArray jsonArray;
		try {
			jsonArray = getJSONArray(new JSONObject(jb), str);
		} catch (Exception e) {
			jsonArray = new JSONArray();
		}
		return jsonArray;
	}

	public static  String getString(JSONObject jb, String str) {
		String ref = "";
		try {
			if (jb == null)
				return ref;
			ref = jb.getString(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ref;
	}

	public static String getString(String jb, String str) {
		String ref = "";
		try {
			ref = getString(new JSONObject(jb), str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ref;
	}

	public static String getJsonString(JSONObject jb, String tag, String str) {
		String ref = "";
		try {
			if (jb == null)
				return ref;
			// A missing tag gives an empty object, whose getString then throws, so the result is
			// empty.
			ref = getJson(jb, tag).getString(str);
		} catch (JSONException e) {
		}
		return ref;
	}

	public static String getJsonString(String jb, String tag, String str) {
		String ref;
		try {
			ref = getJsonString(new JSONObject(jb), tag, str);
		} catch (JSONException e) {
			// Unparseable input yields the four-letter text null here, not an empty string.
			ref = "null";
			e.printStackTrace();
		}
		return ref;
	}

	public static String getJsonArrayString(JSONArray jsonJSONArray, int i,
			String str) {
		String ref = "";
		try {
			ref = getString(jsonJSONArray.getJSONObject(i), str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ref;
	}
}
