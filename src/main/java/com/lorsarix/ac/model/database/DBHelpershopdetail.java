/*
 * Opens a separate "liulanmeishi" database at version 1 that holds a single meishi table of shop
 * rows. Its text columns are all varchar, keyed by an autoincrement uid.
 */
package com.lorsarix.ac.model.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelpershopdetail extends SQLiteOpenHelper {
	private static final int version = 1;

	public DBHelpershopdetail(Context context) {
		this(context, "liulanmeishi", null, version);
	}

	public DBHelpershopdetail(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table meishi(uid integer primary key autoincrement,userid varchar,image varchar,name varchar,star varchar,subtype varchar,percapita varchar,distance varchar,shopid varchar,type varchar)");
	}

	/**
	 * Left empty, so raising version would keep the existing meishi table and its rows as they
	 * are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
