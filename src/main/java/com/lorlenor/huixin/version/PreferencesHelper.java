/*
 * Wraps one private SharedPreferences file as a string key-value store; each instance opens the
 * file in its constructor, and commit writes before returning, so a following getValue sees the
 * value.
 */
package com.lorlenor.huixin.version;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 版本检查用的键值存储(SharedPreferences "huixin_version")
 */
public class PreferencesHelper {

	private SharedPreferences sp;

	public PreferencesHelper(Context context) {
		sp = context.getSharedPreferences("huixin_version", Context.MODE_PRIVATE);
	}

	public void setValue(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	/** 没有时为 null */
	public String getValue(String key) {
		return sp.getString(key, null);
	}
}
