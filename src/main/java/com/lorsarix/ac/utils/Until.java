package com.lorsarix.ac.utils;

public class Until {
	/**
	 * 判断字符串中是否是数字
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNumber(String str) {
		// True only for one or more ASCII digits. Empty strings, signs and decimals give false,
		// and null throws.
		return str.matches("[0-9]+");
	}
}
