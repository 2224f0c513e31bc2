/*
 * Builds a string of initials, one per input character, by asking CharacterParser for each
 * character's spelling and keeping its first character.
 */
package com.lorsarix.lorsarix.utils;

/**
 * 拼音首字母
 */
public class PinYinTools {

	/** 每个汉字取拼音首字母(小写), 非汉字原样保留, 如 "顺丰" -> "sf" */
	public static String getPinYinHeadChar(String str) {
		CharacterParser parser = CharacterParser.getInstance();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			// Each character is looked up on its own, so the output always has the same length as
			// the input.
			sb.append(parser.getSelling(str.substring(i, i + 1)).charAt(0));
		}
		return sb.toString();
	}
}
