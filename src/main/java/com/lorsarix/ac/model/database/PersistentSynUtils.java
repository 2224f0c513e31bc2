/*
 * Sends all local database reads and writes to the database from BaseApplication.getSqlInstance(),
 * and uses BaseModelTool to map each model to its table and values.
 */
package com.lorsarix.ac.model.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorsarix.ac.system.BaseApplication;

import java.lang.reflect.Field;

/**
 * 本地数据库的读写
 * 
 */
public class PersistentSynUtils {

	private static SQLiteDatabase getDatabase() {
		return BaseApplication.getSqlInstance().getDatabase();
	}

	public static void execSQL(String sql) {
		getDatabase().execSQL(sql);
	}

	public static Cursor execRawQuery(String sql, String[] selectionArgs) {
		// The caller owns the returned Cursor and has to close it.
		return getDatabase().rawQuery(sql, selectionArgs);
	}

	public static void addModel(BaseModel model) {
		getDatabase().insert(BaseModelTool.getTableName(model.getClass()), null, BaseModelTool.getContentValues(model));
	}

	/**
	 * 按第一个字段(如paste_id、shop_id)找到原有记录,删除后重新保存,使它排在最新(id最大)
	 */
	public static void update(BaseModel model) {
		SQLiteDatabase db = getDatabase();
		String table = BaseModelTool.getTableName(model.getClass());
		Field key = BaseModelTool.getColumns(model.getClass()).get(0);
		// The delete and insert share one transaction; unless setTransactionSuccessful is reached,
		// both are rolled back when the transaction ends.
		db.beginTransaction();
		try {
			// The key is matched as text; for example, paste_id "12" gives paste_id=? bound to
			// "12".
			db.delete(table, key.getName() + "=?", new String[] { String.valueOf(key.get(model)) });
			db.insert(table, null, BaseModelTool.getContentValues(model));
			db.setTransactionSuccessful();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
}
