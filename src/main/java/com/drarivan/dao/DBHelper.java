/*
 * Builds the local SQLite schema of four tables (menu types, menus, restaurants and per-city menu
 * data) through Android's SQLiteOpenHelper, which calls onCreate when the database file is new and
 * onUpgrade when the stored version is below DATABASE_VERSION. Apart from _id, every column is
 * VARCHAR or untyped, so numbers such as price are stored as text. An upgrade drops three tables
 * with their rows and recreates them, while MenuCity is only created if absent.
 */
package com.drarivan.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.drarivan.common.Constants;

public class DBHelper extends SQLiteOpenHelper {
	
	/**
	 * Raising this value makes SQLiteOpenHelper run onUpgrade on the next open of any installed
	 * database with a lower stored version.
	 */
	private final static int DATABASE_VERSION = 26;

	public DBHelper(Context context){
		// A null cursor factory makes SQLiteOpenHelper use its default factory.
		super(context,Constants.DATABASE_NAME,null,DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// menu_type has no declared type, so SQLite gives it no type affinity and stores each
		// value as given.
		db.execSQL("CREATE TABLE IF NOT EXISTS MenuTypeInfo" +
					"(_id INTEGER PRIMARY KEY AUTOINCREMENT,menu_type, menu_type_name VARCHAR,status VARCHAR,city_code VARCHAR)");
		db.execSQL("CREATE TABLE IF NOT EXISTS MenuInfo" +
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT,menu_type_code VARCHAR, menu_code VARCHAR,menu_name VARCHAR,tag VARCHAR," +
				" price VARCHAR,picpath VARCHAR,defaultamount VARCHAR, series VARCHAR,isvisible VARCHAR,status VARCHAR," +
				" group_code VARCHAR,sys_type VARCHAR,remark VARCHAR, rebate VARCHAR,shareded VARCHAR,cashdeductible VARCHAR," +
				"oldandnew VARCHAR,smallpicpath VARCHAR,vipValue VARCHAR,city_code VARCHAR,altercode VARCHAR" +
				")");
		db.execSQL("CREATE TABLE IF NOT EXISTS RestaurantInfo" +
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT,restaurant_id VARCHAR, restaurant_name VARCHAR,lng VARCHAR," +
				"lat VARCHAR, address VARCHAR,mobile VARCHAR,picpath VARCHAR, remark VARCHAR," +
				"tiproomfee VARCHAR,smallpicpath VARCHAR" +
				")");
		
		// MenuCity holds price, rebate and visibility per menu_code and city_code, plus the extra
		// text columns c1 and c2.
		db.execSQL("CREATE TABLE IF NOT EXISTS MenuCity" +
					"(_id INTEGER PRIMARY KEY AUTOINCREMENT,menu_code VARCHAR, city_code VARCHAR,price VARCHAR,rebate VARCHAR, isvisible VARCHAR" +
					",c1 VARCHAR,c2 VARCHAR" +
					")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("db", "版本不一致，创建表");
		// The drops run before the CREATE statements, so rows in these three tables are lost on
		// every version change and must be loaded again.
		db.execSQL("DROP TABLE MenuTypeInfo");
		db.execSQL("DROP TABLE MenuInfo");
		db.execSQL("DROP TABLE RestaurantInfo");
		
		// These statements repeat onCreate; a column changed in only one of the two places makes
		// fresh and upgraded installs differ.
		db.execSQL("CREATE TABLE IF NOT EXISTS MenuTypeInfo" +
					"(_id INTEGER PRIMARY KEY AUTOINCREMENT,menu_type, menu_type_name VARCHAR,status VARCHAR,city_code VARCHAR)");
		db.execSQL("CREATE TABLE IF NOT EXISTS MenuInfo" +
						"(_id INTEGER PRIMARY KEY AUTOINCREMENT,menu_type_code VARCHAR, menu_code VARCHAR,menu_name VARCHAR,tag VARCHAR," +
						" price VARCHAR,picpath VARCHAR,defaultamount VARCHAR, series VARCHAR,isvisible VARCHAR,status VARCHAR," +
						" group_code VARCHAR,sys_type VARCHAR,remark VARCHAR, rebate VARCHAR,shareded VARCHAR,cashdeductible VARCHAR," +
						"oldandnew VARCHAR,smallpicpath VARCHAR,vipValue VARCHAR,city_code VARCHAR,altercode VARCHAR" +
						")");
		db.execSQL("CREATE TABLE IF NOT EXISTS RestaurantInfo" +
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT,restaurant_id VARCHAR, restaurant_name VARCHAR,lng VARCHAR," +
				"lat VARCHAR, address VARCHAR,mobile VARCHAR,picpath VARCHAR, remark VARCHAR," +
				"tiproomfee VARCHAR,smallpicpath VARCHAR" +
				")");
		
		// MenuCity is not dropped above, so IF NOT EXISTS leaves an existing MenuCity table and
		// its rows as they are, and a change to its columns reaches only fresh installs.
		db.execSQL("CREATE TABLE IF NOT EXISTS MenuCity" +
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT,menu_code VARCHAR, city_code VARCHAR,price VARCHAR,rebate VARCHAR, isvisible VARCHAR" +
				",c1 VARCHAR,c2 VARCHAR" +
				")");
	}



}
