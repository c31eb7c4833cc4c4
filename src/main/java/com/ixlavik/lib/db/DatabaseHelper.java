/*
 * SQLite helper for the ixlavik.db database, which has one table of orders. It adds thin wrappers
 * that open the readable or writable database on each call.
 */
package com.ixlavik.lib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** 支付 SDK 的数据库：待向服务器补建的订单表 p_orders_to_c */
public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		// Schema version 1. onUpgrade does nothing, so raising this number keeps the existing
		// table unchanged.
		super(context, "ixlavik.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The price is stored as TEXT, so readers must parse it back into a number.
		db.execSQL("CREATE TABLE p_orders_to_c(_id INTEGER PRIMARY KEY, method TEXT, type TEXT, price TEXT, extras TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The returned cursor stays open until the caller closes it.
	 */
	public Cursor rawQuery(String sql, String[] args) {
		return getReadableDatabase().rawQuery(sql, args);
	}

	public long delete(String table, String where, String[] args) {
		return getWritableDatabase().delete(table, where, args);
	}

	public long insert(String table, ContentValues values) {
		return getWritableDatabase().insert(table, null, values);
	}
}
