/*
 * Stores viewed products in a per-user SQLite table named tb_product_history plus the uid read
 * from the epinUser preferences at each call, so every statement goes to the table of the uid
 * stored at that moment. save keeps one row per goods id, inserting or updating after exists
 * checks, and both paths stamp last_time, so loadHistory, sorted by last_time descending, lists
 * recent views first. toValues and fromCursor map between DataSearchProduct and the columns.
 */
package com.alvovik.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvovik.model.Photo;
import com.alvovik.model.data.response.DataSearchProduct;
import com.alvovik.utility.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductHistoryDao extends BaseDao {

	/**
	 * Read once at class load, for CREATE_SQL; the constructor makes the table of the uid now stored.
	 */
	private static final String userSuffix = PrefsUtil.getInstance("epinUser").getString("uid","");
	/**
	 * 创建表的sql语句
	 */
	public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS tb_product_history" + userSuffix
			+ "(db_id INTEGER PRIMARY KEY AUTOINCREMENT,id VARCHAR,name VARCHAR,market_price VARCHAR,"
			+ "shop_price VARCHAR,promote_price VARCHAR,comments_num VARCHAR,favorable VARCHAR,"
			+ "last_time VARCHAR,imgUrl VARCHAR,rec_id VARCHAR);";
	
	public ProductHistoryDao(Context context) {
		super(context);
		// The substring from the first '(' reuses the column list of CREATE_SQL, which assumes the
		// class-load uid contains no '('.
		getWritableDb().execSQL("CREATE TABLE IF NOT EXISTS tb_product_history" + PrefsUtil.getInstance("epinUser").getString("uid","")
				+ CREATE_SQL.substring(CREATE_SQL.indexOf('(')));
	}
	
	/**
	 * 获取浏览历史记录
	 */
	public List<DataSearchProduct> loadHistory(String n){	
		Cursor cursor = null;  
		SQLiteDatabase db = null;  
		List<DataSearchProduct> dataList = new ArrayList<DataSearchProduct>();
		try {
			db = getReadableDb();
			// n is the SQL LIMIT as text, for example "10" for the ten latest rows; null returns
			// every row.
			cursor = db.query("tb_product_history" + PrefsUtil.getInstance("epinUser").getString("uid", ""), 
					null, null, null, null, null, " last_time desc", n);
			if(cursor != null && cursor.moveToFirst())
			{
				
				do {
					dataList.add(fromCursor(cursor));
				} while( cursor.moveToNext() );
			}
		} catch(Exception e) {
			// On an error, the rows read so far are returned.
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
			closeDb(db);
		}
		return dataList;
	}
	
	public boolean save(DataSearchProduct product) {
		// Keyed by goods id: viewing a product again refreshes its fields and last_time instead of
		// adding a row.
		if(!exists(product)) {
			return insert(product);
		} else {
			return update(product);
		}
	}
	
	
	
	/**
	 * 插入对象
	 */
	private boolean insert(DataSearchProduct product) {
		SQLiteDatabase db = null;
		boolean result = false;
		try {
			db = getReadableDb();
			long insterResult = db.insert("tb_product_history" + PrefsUtil.getInstance("epinUser").getString("uid",""), 
					null, toValues(product));
			result = (insterResult != -1);
		} catch ( Exception e ) {
			e.printStackTrace();
		} finally {
			closeDb(db);
		}
		
		return result;
	}
	
	/**
	 * 更新记录
	 */
	private boolean update(DataSearchProduct product) {
		SQLiteDatabase db = null;
		boolean result = false;
		try {
			db = getReadableDb();
			int updateCount = db.update("tb_product_history" + PrefsUtil.getInstance("epinUser").getString("uid", ""), 
					toValues(product),
					" id = ? ", 
					new String[] { String.valueOf(product.getGoods_id()) });
			// True if at least one row with this goods id changed.
			result = (updateCount > 0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDb(db);
		}
		
		return result;
	}
	
	public void clearAll() {
		SQLiteDatabase db = null;
		try {
			db = getWritableDb();
			// A null where clause deletes every row, but only in the current uid's table.
			db.delete("tb_product_history" + PrefsUtil.getInstance("epinUser").getString("uid",""), null, null);
		} catch(Exception e) {
			e.printStackTrace();
			closeDb(db);
		}
	}
	
	public void deleteById(String id){
		SQLiteDatabase db = null;
		try {
			db = getWritableDb();
			db.delete("tb_product_history" + PrefsUtil.getInstance("epinUser").getString("uid",""), 
					"id=?", new String[]{id});
		} catch(Exception e) {
			closeDb(db);
		}
	}
	
	public boolean exists(DataSearchProduct product) {
		Cursor cursor = null;  
		SQLiteDatabase db = null;  
		try {
			db = getReadableDb();
			cursor = db.query("tb_product_history" + PrefsUtil.getInstance("epinUser").getString("uid",""), 
					new String[]{ "db_id" }, 
					" id = ? ", 
					new String[]{ String.valueOf(product.getGoods_id()) }, null, null, null);
			
			// True when any row has this goods id; finally still closes the cursor and the
			// database after this return.
			return (cursor != null && cursor.moveToFirst());
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
			closeDb(db);
		}
		
		return false;
	}
	
	private DataSearchProduct fromCursor(Cursor cursor) {
		DataSearchProduct product = new DataSearchProduct();
		// Columns are found by name, which works because loadHistory queries with a null
		// projection and so selects all columns.
		product.setGoods_id(cursor.getString(cursor.getColumnIndex("id")));
		product.setName(cursor.getString(cursor.getColumnIndex("name")));
		product.setMarket_price(cursor.getString(cursor.getColumnIndex("market_price")));
		product.setShop_price(cursor.getString(cursor.getColumnIndex("shop_price")));
		product.setPromote_price(cursor.getString(cursor.getColumnIndex("promote_price")));
		product.setComments_num(cursor.getString(cursor.getColumnIndex("comments_num")));
		product.setDbId(cursor.getInt(cursor.getColumnIndex("db_id")));
		product.setFavorable(cursor.getString(cursor.getColumnIndex("favorable")));
		Photo p = new Photo(0);
		// Only the thumbnail URL is stored, so the rebuilt Photo carries just that.
		p.setThumb(cursor.getString(cursor.getColumnIndex("imgUrl")));
		product.setImg(p);
		product.setRec_id(cursor.getString(cursor.getColumnIndex("rec_id")));
		return product;
	}
	
	private ContentValues toValues(DataSearchProduct product) {
		ContentValues values = new ContentValues();
		values.put("id", product.getGoods_id());
		values.put("name", product.getName());
		values.put("market_price", product.getMarket_price());
		values.put("shop_price", product.getShop_price());
		values.put("promote_price", product.getPromote_price());
		values.put("comments_num", product.getComments_num());
		values.put("favorable", product.getFavorable());
		// Set on every insert and update, so it holds the time of the latest save.
		values.put("last_time", System.currentTimeMillis());
		// getImg must not be null; otherwise the exception is caught in insert or update and save
		// returns false.
		values.put("imgUrl", product.getImg().getThumb());
		values.put("rec_id", product.getRec_id());
		return values;
	}
	
	public long count2() {
		SQLiteDatabase db = getWritableDb();
		// Creates the current uid's table first, so the count query cannot fail on a missing
		// table; a new table counts 0.
		String sql = "CREATE TABLE IF NOT EXISTS tb_product_history" + PrefsUtil.getInstance("epinUser").getString("uid","")
				+ "(db_id INTEGER PRIMARY KEY AUTOINCREMENT,id VARCHAR,name VARCHAR,market_price VARCHAR,"
				+ "shop_price VARCHAR,promote_price VARCHAR,comments_num VARCHAR,favorable VARCHAR,"
				+ "last_time VARCHAR,imgUrl VARCHAR,rec_id VARCHAR);";
		db.execSQL(sql);
		Cursor cursor = db.rawQuery("select count(*) from tb_product_history" + PrefsUtil.getInstance("epinUser").getString("uid",""), null);// 查询数据库中数据的条数
		// count(*) always yields one row, so moveToFirst succeeds; errors here are not caught and
		// reach the caller.
		cursor.moveToFirst();
		long count = cursor.getLong(0);
		closeCursor(cursor);
		closeDb(db);
		return count;
	}
	
}
