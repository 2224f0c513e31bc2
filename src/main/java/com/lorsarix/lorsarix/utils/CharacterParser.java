/*
 * Converts a string to toneless lowercase pinyin one char at a time through one shared, eagerly
 * created instance. Each char is looked up on its own, so word context never picks the reading.
 */
package com.lorsarix.lorsarix.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * 汉字转拼音(pinyin4j): 小写、不带声调, 多音字取第一个读音, 非汉字原样保留
 */
public class CharacterParser {

	private static CharacterParser instance = new CharacterParser();

	private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, so 绿 becomes "lv".
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static CharacterParser getInstance() {
		return instance;
	}

	/** 整句的拼音, 如 "北京" -> "beijing" */
	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			String[] pinyins = null;
			try {
				// Returns null for chars with no pinyin, such as digits and Latin letters, which
				// are then appended as they are; "a北1" becomes "abei1".
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				// A format error is only printed and the char is kept unchanged, so the lookup
				// never makes the method throw; a null chs still throws at chs.length().
				e.printStackTrace();
			}
			if (pinyins != null && pinyins.length > 0) {
				sb.append(pinyins[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
