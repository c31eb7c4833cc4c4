/*
 * Serves as the single SQLiteOpenHelper for the plugin database file "zennenex.db" at schema
 * version 1. onCreate builds five tables. onUpgrade and clear drop all five and build them again,
 * so both discard every stored row. Each accessor wraps the writable database in a new table
 * object on every call.
 */
package com.zennenex.plugin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** 插件管理的数据库：应用、插件、应用的插件、界面（快捷方式）与配置五张表 */
public final class DatabaseManager extends SQLiteOpenHelper {
	/**
	 * Created lazily under the class lock in getInstance and shared by all callers.
	 */
	private static DatabaseManager instance;

	private DatabaseManager(Context context) {
		super(context, "zennenex.db", null, 1);
	}

	public static synchronized DatabaseManager getInstance(Context context) {
		if (instance == null) {
			// Built with the application context so the singleton does not hold on to the caller's
			// Activity.
			instance = new DatabaseManager(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(AppTable.getCreateSql());
		db.execSQL(PluginDao.createTableSql());
		db.execSQL(AppPluginDao.createTableSql());
		db.execSQL(ShortcutDao.createTableSql());
		db.execSQL(ConfigDao.createTableSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// All five tables are dropped before onCreate runs, so an upgrade loses existing data.
		db.execSQL(AppTable.getDropSql());
		db.execSQL(PluginDao.dropTableSql());
		db.execSQL(AppPluginDao.dropTableSql());
		db.execSQL(ShortcutDao.dropTableSql());
		db.execSQL(ConfigDao.dropTableSql());
		onCreate(db);
	}

	/** 清空全部表 */
	public void clear() {
		// Reuses the drop-and-recreate path. onUpgrade does not read the version numbers passed
		// here.
		onUpgrade(getWritableDatabase(), 1, 1);
	}

	public AppTable getAppTable() {
		// Each call builds a new wrapper around the writable database.
		return new AppTable(getWritableDatabase());
	}

	public PluginDao getPluginTable() {
		return new PluginDao(getWritableDatabase());
	}

	public ShortcutDao getComponentTable() {
		return new ShortcutDao(getWritableDatabase());
	}
}
