/*
 * Builds table SQL and insert values by reflection. getTableName reads the TableDescription
 * annotation, and getColumns picks the class's own instance fields. The CREATE statement and
 * getContentValues walk that same list, so column names always match field names. Inherited
 * fields, BaseModel's id included, are never listed; the id column is written in by hand as the
 * autoincrement key.
 */
package com.lorsarix.ac.model.database;

import android.content.ContentValues;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 根据@TableDescription和类中声明的字段生成建表语句和要保存的数据
 * 
 */
public class BaseModelTool {

	public static String getTableName(Class<?> clazz) {
		// The class must carry TableDescription; otherwise getAnnotation returns null and this
		// call throws NullPointerException.
		return clazz.getAnnotation(TableDescription.class).name();
	}

	/** 类中声明的非静态字段,即表的列(id列之外) */
	public static List<Field> getColumns(Class<?> clazz) {
		List<Field> columns = new ArrayList<Field>();
		for (Field field : clazz.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
				field.setAccessible(true);
				columns.add(field);
			}
		}
		return columns;
	}

	public static String getCreateTableSql(Class<?> clazz) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getTableName(clazz))
				.append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : getColumns(clazz)) {
			// Only primitive int and long become INTEGER; Integer, boolean, String and every other
			// type become TEXT.
			boolean number = field.getType() == int.class || field.getType() == long.class;
			sql.append(", ").append(field.getName()).append(number ? " INTEGER" : " TEXT");
		}
		return sql.append(")").toString();
	}

	public static String getDropTableSql(Class<?> clazz) {
		return "DROP TABLE IF EXISTS " + getTableName(clazz);
	}

	public static ContentValues getContentValues(BaseModel model) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : getColumns(model.getClass())) {
				Object value = field.get(model);
				// Each value is stored as its toString text and null stays null; for example, an
				// int 5 is saved as "5".
				values.put(field.getName(), value == null ? null : value.toString());
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return values;
	}
}
