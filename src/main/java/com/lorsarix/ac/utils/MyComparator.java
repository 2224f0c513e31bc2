/*
 * Sorts objects by the spelling text of named properties, read through public getters, and
 * compares the properties in order so each later one only breaks ties.
 */
package com.lorsarix.ac.utils;

import com.lorsarix.lorsarix.utils.CharacterParser;

import java.lang.reflect.Method;
import java.util.Comparator;

/**
 * 按对象的若干属性(取 getXxx() 的值)的拼音排序, 前一个属性相同再比下一个。
 * orderBy 为 1 升序, 其他降序
 */
public class MyComparator implements Comparator<Object> {

	private String[] sortBy;
	private int orderBy;

	public MyComparator(String[] sortBy, int orderBy) {
		this.sortBy = sortBy;
		this.orderBy = orderBy;
	}

	@Override
	public int compare(Object o1, Object o2) {
		for (String field : sortBy) {
			// Case is ignored. A missing getter or a null value compares as an empty string, so
			// such objects sort first when ascending.
			int r = spell(o1, field).compareToIgnoreCase(spell(o2, field));
			if (r != 0) {
				// An orderBy of 1 keeps the order; any other value negates it, so 0 and -1 both
				// sort descending.
				return orderBy == 1 ? r : -r;
			}
		}
		return 0;
	}

	private String spell(Object o, String field) {
		try {
			// A field named "name" becomes getName(). An empty field throws here, is caught, and
			// yields an empty string.
			Method getter = o.getClass().getMethod("get" + field.substring(0, 1).toUpperCase() + field.substring(1));
			Object value = getter.invoke(o);
			return value == null ? "" : CharacterParser.getInstance().getSelling(value.toString());
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
