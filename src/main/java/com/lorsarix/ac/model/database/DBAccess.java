/*
 * Lazily creates one process-wide DBHelper on the first getInstance call and binds it to the
 * application context, so no Activity is held; later calls ignore their context argument.
 */
package com.lorsarix.ac.model.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库访问单例,持有DBHelper
 * 
 */
public class DBAccess {

	private static DBAccess instance;
	private DBHelper mHelper;

	private DBAccess(Context context) {
		mHelper = new DBHelper(context);
	}

	public static synchronized DBAccess getInstance(Context context) {
		if (instance == null) {
			instance = new DBAccess(context.getApplicationContext());
		}
		return instance;
	}

	public SQLiteDatabase getDatabase() {
		return mHelper.getWritableDatabase();
	}
}
