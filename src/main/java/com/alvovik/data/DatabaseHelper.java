/*
 * Opens the app's SQLite database through one shared SQLiteOpenHelper, which getInstance builds
 * lazily from the application context, so no Activity is held. onCreate runs only when the
 * database file is first created, and it executes the CREATE_SQL statements of ProductHistoryDao
 * and SearchHistoryDao.
 */
package com.alvovik.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

@SuppressLint("ValidFragment")  
public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on databases created with a lower
	 * version.
	 */
	private static final int VERSION = 7; 
	private static final String DB_NAME = "epin_myRecord.db";
	private static DatabaseHelper instance = null;
	private Context mContext = null;
	
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		mContext = context.getApplicationContext();
	}
	
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version, DatabaseErrorHandler errorHandler) {
		super(context, name, factory, version, errorHandler);
		mContext = context.getApplicationContext();
	}
	
	/**
     * 通过该方法获取唯一DatabaseHelper实例
     */
	public static synchronized DatabaseHelper getInstance(
			Context context) {
		// The method is synchronized on the class, so concurrent first calls still create just one
		// helper.
		if (instance == null) {
			instance = new DatabaseHelper(context.getApplicationContext(), DB_NAME, null, VERSION);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.w("gg", "----------CREATE_SQL_HISTORY-------"+ProductHistoryDao.CREATE_SQL);
		// These table names carry the uid read when each DAO class was loaded; each DAO makes the
		// tables of a later uid itself.
		db.execSQL(ProductHistoryDao.CREATE_SQL);// 创建浏览记录的表
		db.execSQL(SearchHistoryDao.CREATE_SQL);// 创建搜索记录的表
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
