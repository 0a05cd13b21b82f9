/*
 * Base for data-access classes. Each instance opens a writable database through DBHelper in its
 * constructor and shares it with subclasses through thin wrappers. The protected helpers pass
 * SQLite results and exceptions straight through, while the execSQL pair catches errors, logs them
 * and returns false. close must be called when done.
 */
package com.drarivan.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drarivan.common.TOLog;

/**
 * 数据库访问基类，持有可写的xxhdb数据库
 */
public class BaseDao {
	protected SQLiteDatabase db;
	protected TOLog log = new TOLog(getClass());

	public BaseDao(Context context) {
		db = new DBHelper(context).getWritableDatabase();
	}

	protected Cursor rawQuery(String sql, String[] args) {
		return db.rawQuery(sql, args);
	}

	protected long insert(String table, String nullColumnHack, ContentValues values) {
		// SQLiteDatabase.insert returns the new row id, or -1 on error.
		return db.insert(table, nullColumnHack, values);
	}

	protected int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		// update and delete return the number of affected rows.
		return db.update(table, values, whereClause, whereArgs);
	}

	protected int delete(String table, String whereClause, String[] whereArgs) {
		return db.delete(table, whereClause, whereArgs);
	}

	/** 执行sql，成功返回true */
	public boolean execSQL(String sql) {
		try {
			db.execSQL(sql);
			return true;
		} catch (Exception e) {
			log.error("执行sql异常:" + sql, e);
			return false;
		}
	}

	/** 带参数执行sql，成功返回true */
	public boolean execSQL(String sql, Object[] bindArgs) {
		try {
			db.execSQL(sql, bindArgs);
			return true;
		} catch (Exception e) {
			log.error("执行sql异常:" + sql, e);
			return false;
		}
	}

	public void close() {
		db.close();
	}
}
