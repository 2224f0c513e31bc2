/*
 * Validates input strings with regular expressions through one private helper. Because that helper
 * rejects null and empty strings first, every pattern check returns false for them.
 */
package com.lorsarix.lorsarix.utils;

import android.text.TextUtils;

/**
 * 输入校验: 邮箱、手机、座机、QQ、字符类别、长度
 */
public class VerifyTool {

	public static boolean isEmail(String str) {
		return matches(str, "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/** 11 位手机号, 1 开头 */
	public static boolean isMobileNO(String str) {
		// The second digit 3-9 rejects numbers starting with 10, 11 or 12.
		return matches(str, "^1[3-9]\\d{9}$");
	}

	/** 座机号: 可带区号(0 开头 3-4 位)和"-", 号码 7-8 位 */
	public static boolean isPhoneNO(String str) {
		// "010-12345678" and "12345678" pass; "010-123456" fails because six digits follow the
		// area code.
		return matches(str, "^(0\\d{2,3}-?)?\\d{7,8}$");
	}

	/** QQ 号: 5-11 位数字, 不以 0 开头 */
	public static boolean isQQNum(String str) {
		return matches(str, "^[1-9]\\d{4,10}$");
	}

	/** 全为数字 */
	public static boolean isNum(String str) {
		return matches(str, "^\\d+$");
	}

	/** 全为英文字母 */
	public static boolean isEnglish(String str) {
		return matches(str, "^[a-zA-Z]+$");
	}

	/** 全为汉字 */
	public static boolean isChineseChar(String str) {
		// The range covers only the basic CJK block, so Chinese punctuation and extension
		// characters fail.
		return matches(str, "^[\\u4e00-\\u9fa5]+$");
	}

	/** 同时含有数字和字母 */
	public static boolean isContainNumAndWord(String str) {
		// Two whole-string matches, each needing one character class somewhere: "abc1" passes,
		// while "abc" and "123" fail.
		return matches(str, "^.*\\d.*$") && matches(str, "^.*[a-zA-Z].*$");
	}

	/** 长度不小于 length */
	public static boolean isHigherThan(String str, int length) {
		// Not routed through matches, so an empty string passes when length is 0 or less, and null
		// always fails.
		return str != null && str.length() >= length;
	}

	private static boolean matches(String str, String regex) {
		// String.matches already requires the whole string to match, so the ^ and $ in the
		// patterns add no extra restriction.
		return !TextUtils.isEmpty(str) && str.matches(regex);
	}
}
