/*
 * Pads an hour or minute value to two digits for display.
 */
package com.lorsarix.lorsarix.utils;

/**
 * 字符串工具
 */
public class StringTool {

	/** 时、分补足两位, 如 5 -> "05" */
	public static String convertHourAndMinute(int value) {
		// Values of 10 or more pass through unchanged, so 123 stays "123".
		return value < 10 ? "0" + value : String.valueOf(value);
	}
}
