/*
 * Gives DAO subclasses the shared DatabaseHelper singleton, readable or writable database handles
 * from it, and close helpers that skip a null database or cursor.
 */
package com.alvovik.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class BaseDao {
	protected DatabaseHelper helper = null;
	
	public BaseDao(Context context) {
    	helper = DatabaseHelper.getInstance(context);
    }
	
	public SQLiteDatabase getReadableDb() {
		return helper.getReadableDatabase();
	}
	
	public SQLiteDatabase getWritableDb() {
		return helper.getWritableDatabase();
	}
	protected void closeDb(SQLiteDatabase db) {
		if(db != null) {
			db.close();
		}
	}
	
	protected void closeCursor(Cursor cursor) {
		if(cursor != null) {
			cursor.close();
		}
	}

}
