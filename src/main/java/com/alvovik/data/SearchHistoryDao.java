/*
 * Keeps search terms in a per-user table, tb_search_history plus the currently stored uid, with
 * one row per distinct term. save looks the term up with findByRecord, then either inserts it or
 * refreshes only last_time on the found row by its db_id, so loadHistory, ordered by last_time
 * descending, lists recent searches first. Errors are caught and give an empty or partial list,
 * false or null.
 */
package com.alvovik.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alvovik.model.data.response.DataSearchHistory;
import com.alvovik.utility.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDao extends BaseDao { // 继承BaseDao类
	
	/**
	 * Read once at class load, for CREATE_SQL; the constructor makes the table of the uid now stored.
	 */
	private static final String userSuffix =PrefsUtil.getInstance("epinUser").getString("uid","");
	/**
	 * 创建表的sql语句
	 */
	public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS tb_search_history" + userSuffix
			+ "(db_id INTEGER PRIMARY KEY AUTOINCREMENT,record VARCHAR,last_time VARCHAR);";

	public SearchHistoryDao(Context context) {
		super(context);
		// Creates the table for the uid stored now, reusing the column list of CREATE_SQL from its
		// first '('.
		getWritableDb().execSQL("CREATE TABLE IF NOT EXISTS tb_search_history" + PrefsUtil.getInstance("epinUser").getString("uid","")
				+ CREATE_SQL.substring(CREATE_SQL.indexOf('(')));
	}
	/**
	 * 获取所有历史记录
	 */
	public List<DataSearchHistory> loadHistory(){
		Cursor cursor = null;
		SQLiteDatabase db = null;
		List<DataSearchHistory> dataList = new ArrayList<DataSearchHistory>();
		try {
			
			db = getReadableDb();
			// No limit argument is passed, so every stored search is returned.
			cursor = db.query("tb_search_history" + PrefsUtil.getInstance("epinUser").getString("uid",""), 
					null, null, null, null, null, " last_time desc");
			if(cursor != null && cursor.moveToFirst()){
				dataList = new ArrayList<DataSearchHistory>();
				do{
					dataList.add(fromCursor(cursor));
				}while(cursor.moveToNext());
			}
			Log.w("ww", "----------userid-----------" + userSuffix);
			Log.w("ww", "-----------dataList.toString()----------" + dataList.toString());
		}catch (Exception e) {
			// On an error, the rows read so far are returned.
			closeDb(db);
		} finally {
			closeCursor(cursor);
		}
		
		return dataList;
	}
	
	public boolean save(DataSearchHistory search) {
		// Exact text match; SQLite compares case-sensitively by default, so terms that differ only
		// in case get separate rows.
		DataSearchHistory find = findByRecord(search.getRecord());
		if(find == null) {
			return insert(search);
		} else {
			// Only last_time changes; the stored term stays as it was.
			return updateTime(find);
		}
	}
	
	/**
	 * 插入对象
	 */
	private boolean insert(DataSearchHistory searchHistory) {
		SQLiteDatabase db = null;
		boolean result = false;
		try {
			db = getWritableDb();
			
			long insterResult = db.insert("tb_search_history" + PrefsUtil.getInstance("epinUser").getString("uid",""), 
					null, toValues(searchHistory));
			// insert returns -1 on failure and AUTOINCREMENT ids start at 1, so any success gives
			// true.
			result = (insterResult > 0);
		} catch ( Exception e ) {
			closeDb(db);
			Log.w("ww", "----------userid-----------" + userSuffix);
		} 
		
		return result;
	}
	
	/**
	 * 更新时间
	 */
	private boolean updateTime(DataSearchHistory search) {
		SQLiteDatabase db = null;
		boolean result = false;
		try {
			db = getWritableDb();
			ContentValues values = new ContentValues();
			values.put("last_time", System.currentTimeMillis());
			int updateCount = db.update("tb_search_history" + PrefsUtil.getInstance("epinUser").getString("uid",""), 
					values, 
					" db_id =? ", 
					new String[] { String.valueOf(search.getDbId()) });
			result = (updateCount > 0);
		} catch (Exception e) {
			closeDb(db);
		}
		
		return result;
	}
	
	/**
	 * 通过name查询相关信息
	 */
	private DataSearchHistory findByRecord(String name) {
		Cursor cursor = null;  
		SQLiteDatabase db = null;  
		try {
			db = getReadableDb();
			cursor = db.query("tb_search_history" + PrefsUtil.getInstance("epinUser").getString("uid",""), null, 
					" record = ?", 
					new String[] { name }, null, null, null);
			if(cursor != null && cursor.moveToFirst()) {
				// Only the first matching row is returned.
				return fromCursor(cursor);
			}
		} catch(Exception e) {
			closeDb(db);
		} finally {
			closeCursor(cursor);
		}
		return null;
	}
	
	/**
	 * 将查询相关信息封装到DataSearchHistory对象
	 */
	private DataSearchHistory fromCursor(Cursor cursor) {
		DataSearchHistory searchHistory = new DataSearchHistory();
		searchHistory.setDbId(cursor.getInt(cursor.getColumnIndex("db_id")));
		searchHistory.setRecord(cursor.getString(cursor.getColumnIndex("record")));
		// last_time is declared VARCHAR but holds the millisecond count, which getLong reads back
		// as a number.
		searchHistory.setLastTime(cursor.getLong(cursor.getColumnIndex("last_time")));
		return searchHistory;
	}
	/**
	 * 搜索的内容以及当前时间
	 */
	private ContentValues toValues(DataSearchHistory searchHistory) {
		ContentValues values = new ContentValues();
		values.put("record", searchHistory.getRecord());
		// Always the time of saving; any lastTime on the passed object is ignored.
		values.put("last_time", System.currentTimeMillis());
		return values;
	}
	
	/**
	 * 清除记录
	 */
	public void clearAll() {
		SQLiteDatabase db = null;
		try {
			db = getWritableDb();
			// A null where clause deletes all rows, but only in the current uid's table.
			db.delete("tb_search_history" + PrefsUtil.getInstance("epinUser").getString("uid",""), null, null);
		} catch(Exception e) {
			closeDb(db);
		}
	}


}
