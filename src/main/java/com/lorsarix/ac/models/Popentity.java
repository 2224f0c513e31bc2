/*
 * Pairs a label with an icon id, both set once in the constructor.
 */
package com.lorsarix.ac.models;

/**
 * 排序弹出菜单的一项：文字与其图标
 */
public class Popentity {
	private String name;
	private int icon;

	public Popentity(String name, int icon) {
		this.name = name;
		this.icon = icon;
	}
}
