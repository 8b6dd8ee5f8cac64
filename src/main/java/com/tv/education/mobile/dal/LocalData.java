/*
 * Opens one SQLite database file through a nested SQLiteOpenHelper that creates a key-value table
 * plus tables for play records, search history, downloads and order state. initLocalData must run
 * first: it builds the helper and stores readable and writable handles in static fields that every
 * LocalData instance shares. The instance methods pass raw queries, updates, deletes, inserts and
 * SQL straight to those handles. setKV, getKV and removeKV build a string store on KV_TAB, where
 * setKV deletes the key's rows before inserting, so a key is left with one row.
 */
package com.tv.education.mobile.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库存取类
 */
public final class LocalData {
	// SQLite数据库工具类
	private static class SQLiteDBHelper extends SQLiteOpenHelper {

		private static final String DB_NAME = "education.sqlite";
		// 键值对表创建sql语句
		private final static String KV_TABLE = "CREATE TABLE IF NOT EXISTS "
				+ "KV_TAB" + " (" + "id"
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "key" + " TEXT, " + "value"
				+ " TEXT)";

		// 播放记录表创建sql语句
		private final static String PLAYREC_TABLE = "CREATE TABLE IF NOT EXISTS "
				+ "PLAYERECORD"
				+ "(ID INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "PLAYERNAME"
				+ " VARCHAR(100),"
				+ "CHANNELID"
				+ " VARCHAR(50),"
				+ "COLUMNID"
				+ " VARCHAR(10),"
				+ "VODID"
				+ " VARCHAR(10),"
				+ "ISVOD"
				+ " VARCHAR(10),"
				+ "PICTURE"
				+ " VARCHAR(100),"
				+ "SERVER"
				+ " VARCHAR(50),"
				+ "PLAYTIME"
				+ " INTEGER,"
				+ "FILMID"
				+ " VARCHAR(50),"
				+ "COLUMNNAME"
				+ " VARCHAR(50)," + "TEANAME" + " VARCHAR(50),"
				+ "USERNAME" + " VARCHAR(50),"
				+ "SYSTIME" + " VARCHAR(50),"
				+ "PLAYDATE" + " VARCHAR(20)," + "DATETIME" + " NUMERIC)";

		// 搜索历史创建sql语句
		private final static String SEARCH_HIS_TABLE = "CREATE TABLE IF NOT EXISTS "
				+ "SEARCHHIS"
				+ "(ID INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "SEARCHNAME" + " VARCHAR(100))";

		// 下载管理表创建sql语句
		private final static String DLOAD_TABLE = "CREATE TABLE IF NOT EXISTS "
				+ "DOWNLOAD"
				+ "(ID INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "PLAYERNAME" + " VARCHAR(100),"
				+ "CHANNELID" + " VARCHAR(50),"
				+ "COLUMNID" + " VARCHAR(10),"
				+ "VODID" + " VARCHAR(10)," + "ISVOD"
				+ " VARCHAR(10)," + "PICTURE" + " VARCHAR(100),"
				+ "SERVER" + " VARCHAR(50)," + "STATE"
				+ " VARCHAR(50)," + "PROGRESS" + " INTEGER,"
				+ "LOCALURL" + " VARCHAR(200),"
				 + "COLUMNNAME" + " VARCHAR(50),"
				 + "TEACHERNAME" + " VARCHAR(50),"
				 + "DOWNSIZE" + " VARCHAR(50),"
				 + "FILESIZE" + " VARCHAR(50),"
				 + "FILMID" + " VARCHAR(50),"
				+ "DATETIME" + " NUMERIC)";


		// 邮购信息记录创建sql语句
		private final static String ORDERSTATE_TABLE = "CREATE TABLE IF NOT EXISTS "
				+ "ORDERSTATE"
				+ "(ID INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "DOCID" + " VARCHAR(100))";

		public SQLiteDBHelper(Context context) {
			// Schema version 5. onUpgrade is empty, so a database already created at an older
			// version keeps its existing tables unchanged.
			super(context, DB_NAME, null, 5);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// 创建表
			db.execSQL(KV_TABLE);

			// onCreate runs only when the database file is first created. The IF NOT EXISTS
			// clauses keep each statement from failing if its table is already there.
			db.execSQL(PLAYREC_TABLE);
			db.execSQL(SEARCH_HIS_TABLE);
			db.execSQL(DLOAD_TABLE);
			db.execSQL(ORDERSTATE_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}

	// 数据库读写用类
	private static SQLiteDBHelper _dbHelper;
	/**
	 * These handles are static and shared by all instances. They stay null until initLocalData
	 * runs, so any instance method called before then throws a NullPointerException.
	 */
	private static SQLiteDatabase _readableDatabase;
	private static SQLiteDatabase _writableDatabase;

	/**
	 * 初始化本地数据，连接数据库
	 */
	public static void initLocalData(Context context) {
		// A second call replaces the helper and both cached handles.
		_dbHelper = new SQLiteDBHelper(context);

		_readableDatabase = _getReadableDatabase();
		_writableDatabase = _getWritableDatabase();

	}

	private static SQLiteDatabase _getWritableDatabase() {
		return _dbHelper.getWritableDatabase();
	}

	private static SQLiteDatabase _getReadableDatabase() {
		return _dbHelper.getReadableDatabase();
	}

	/**
	 * 使用查询语句查询（使用只读权限）
	 * 
	 * @param sql
	 * @param selectionArgs
	 */
	public Cursor runQuery(String sql, String[] selectionArgs) {
		return _readableDatabase.rawQuery(sql, selectionArgs);
	}

	/**
	 * 修改（使用读写权限）
	 * 
	 * @param table
	 * @param values
	 * @param whereClause
	 * @param whereArgs
	 */
	public int execUpdate(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		return _writableDatabase.update(table, values, whereClause, whereArgs);
	}

	/**
	 * 删除（使用读写权限）
	 * 
	 * @param table
	 * @param whereClause
	 * @param whereArgs
	 */
	public int execDelete(String table, String whereClause, String[] whereArgs) {
		return _writableDatabase.delete(table, whereClause, whereArgs);

	}

	/**
	 * 添加（使用读写权限）
	 * 
	 * @param table
	 * @param nullColumnHack
	 * @param values
	 */
	public int execInsert(String table, String nullColumnHack,
			ContentValues values) {
		// SQLiteDatabase.insert returns the new row id as a long, or -1 on failure. The cast to
		// int keeps -1 but truncates ids above Integer.MAX_VALUE.
		return (int) _writableDatabase.insert(table, nullColumnHack, values);
	}

	/**
	 * 通过执行一条SQL语句，（使用读写权限）
	 * 
	 * @param sql
	 */
	public void execSQL(String sql) {
		_writableDatabase.execSQL(sql);
	}

	/**
	 * 保存键值对，如果键值对已经存在，先删除后保存
	 * 
	 * @param key
	 *            键
	 * @param value
	 *            值
	 */
	public void setKV(String key, String value) {
		// 删除原值
		removeKV(key);
		// 插入新纪录
		ContentValues cv = new ContentValues();
		cv.put("key", key);
		cv.put("value", value);
		// "id" is the nullColumnHack column, which is only used when the ContentValues is empty.
		// Here "key" and "value" are always put, even when they are null.
		this.execInsert("KV_TAB", "id", cv);
	}

	/**
	 * 得到键值对
	 * 
	 * @param key
	 *            键
	 * @return 值，不存在时为null
	 */
	public String getKV(String key) {
		// The key is bound as a selection argument rather than concatenated into the SQL.
		Cursor cursor = runQuery("SELECT value FROM KV_TAB WHERE key = ?", new String[] { key });
		try {
			// If several rows share the key, only the first one returned is read. The finally
			// block closes the cursor on both the found and the not-found path.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 删除键值对
	 * 
	 * @param key
	 *            键
	 */
	public void removeKV(String key) {
		// Deletes every row whose key matches, so duplicates are cleared too. A null key binds as
		// NULL, and "key = NULL" matches no rows.
		_writableDatabase.execSQL("DELETE FROM " + "KV_TAB" + " WHERE "
				+ "key" + " = ?", new Object[] { key });
	}

}
