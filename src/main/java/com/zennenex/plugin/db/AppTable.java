/*
 * Data access for the app table, one row per app holding its id, package name, creation time,
 * version, channel and a user_new timestamp. Lookups by package or app id map a cursor row into an
 * AppRecord. saveApp inserts or updates a row keyed on the app id, and touchByAppId stamps
 * user_new with the current time. The SQLiteDatabase handle comes from DbTable and is neither
 * opened nor closed here.
 */
package com.zennenex.plugin.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.zennenex.plugin.model.AppRecord;
import com.zennenex.plugin.util.DebugFlags;

import java.util.ArrayList;
import java.util.List;

public final class AppTable extends DbTable {
	
	public AppTable(SQLiteDatabase database) {
		super(database);
	}

	@Override
	protected final String getTableName() {
		return AppColumns.TABLE_NAME;
	}
	
	/**
	 * The app id column is TEXT, which is why callers parse it into an int. IF NOT EXISTS lets the
	 * statement run against an existing table without error.
	 */
	public static String getCreateSql() {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS ").append(AppColumns.TABLE_NAME).append(" (");
		sql.append(AppColumns._ID).append(" INTEGER PRIMARY KEY,");
		sql.append(AppColumns.APP_ID).append(" TEXT,");
		sql.append(AppColumns.PACKAGE_NAME).append(" TEXT,");
		sql.append(AppColumns.CREATE_TIME).append(" BIGINT,");
		sql.append(AppColumns.VERSION).append(" TEXT,");
		sql.append(AppColumns.CHANNEL).append(" TEXT,");
		sql.append(AppColumns.USER_NEW).append(" BIGINT");
		sql.append(");");
		return sql.toString();
	}
	
	public static String getDropSql() {
		StringBuilder sql = new StringBuilder();
		sql.append("DROP TABLE IF EXISTS ").append(AppColumns.TABLE_NAME);
		return sql.toString();
	}
	
	/**
	 * A null or empty name returns false without querying.
	 */
	private boolean existsByPackage(String packageName) {
		boolean re = false;
		if (packageName != null && !packageName.equals("")) {
			Cursor cursor = database.query(AppColumns.TABLE_NAME,
					AppColumns.ALL_COLUMNS, AppColumns.PACKAGE_NAME + "=?",
					new String[] { packageName }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.close();
				re = true;
			}
		}
		return re;
	}
	
	private boolean existsByAppId(String appId) {
		boolean re = false;
		// The id "0" counts as present without any query.
		if (appId.equals("0")) {
			re = true;
		} else {
			Cursor cursor = database.query(AppColumns.TABLE_NAME,
					AppColumns.ALL_COLUMNS, AppColumns.APP_ID + "=?",
					new String[] { appId }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.close();
				re = true;
			}
		}
		return re;
	}

	public final AppRecord findByPackage(String packageName) {
		AppRecord app = null;
		// A null or blank name returns null without querying. When several rows share the package,
		// only the first is read.
		if (packageName != null && !packageName.trim().equals("")) {
			Cursor cursor = database.query(AppColumns.TABLE_NAME,
					AppColumns.ALL_COLUMNS, AppColumns.PACKAGE_NAME + "=?",
					new String[] { packageName }, null, null, null);
			// Both branches close the cursor, so it is released whether or not a row was found.
			if (cursor.moveToNext()) {
				app = new AppRecord(
						cursor.getInt(cursor.getColumnIndex(AppColumns._ID)),
						cursor.getString(cursor.getColumnIndex(AppColumns.APP_ID)),
						cursor.getString(cursor.getColumnIndex(AppColumns.PACKAGE_NAME)),
						cursor.getLong(cursor.getColumnIndex(AppColumns.CREATE_TIME)),
						cursor.getString(cursor.getColumnIndex(AppColumns.VERSION)),
						cursor.getString(cursor.getColumnIndex(AppColumns.CHANNEL)),
						cursor.getLong(cursor.getColumnIndex(AppColumns.USER_NEW)));
				cursor.close();
			} else {
				cursor.close();
			}
		}
		return app;
	}
	
	private AppRecord findByAppId(String appId) {
		AppRecord app = null;
		// A null or blank id gives null. Id "0" gives a synthetic record with id 0, empty strings
		// and zero times, never read from the table.
		if (appId == null || appId.trim().equals("")) {
		} else if (appId.equals("0")) {
			app = new AppRecord(0, "0", "", 0L, "", "", 0L);
		} else {
			Cursor cursor = database.query(AppColumns.TABLE_NAME,
					AppColumns.ALL_COLUMNS, AppColumns.APP_ID + "=?",
					new String[] { appId }, null, null, null);
			if (cursor.moveToNext()) {
				app = new AppRecord(
						cursor.getInt(cursor.getColumnIndex(AppColumns._ID)),
						cursor.getString(cursor.getColumnIndex(AppColumns.APP_ID)),
						cursor.getString(cursor.getColumnIndex(AppColumns.PACKAGE_NAME)),
						cursor.getLong(cursor.getColumnIndex(AppColumns.CREATE_TIME)),
						cursor.getString(cursor.getColumnIndex(AppColumns.VERSION)),
						cursor.getString(cursor.getColumnIndex(AppColumns.CHANNEL)),
						cursor.getLong(cursor.getColumnIndex(AppColumns.USER_NEW)));
				cursor.close();
			} else {
				cursor.close();
			}
		}
		return app;
	}
	
	public final List<AppRecord> listAll() {
		List<AppRecord> list = new ArrayList<AppRecord>();
		// There is no selection and no ordering, so every row comes back in whatever order SQLite
		// yields. An empty table gives an empty list, not null.
		Cursor cursor = database.query(AppColumns.TABLE_NAME,
				AppColumns.ALL_COLUMNS, null, null, null, null, null);
		while (cursor.moveToNext()) {
			AppRecord app = new AppRecord(
					cursor.getInt(cursor.getColumnIndex(AppColumns._ID)),
					cursor.getString(cursor.getColumnIndex(AppColumns.APP_ID)),
					cursor.getString(cursor.getColumnIndex(AppColumns.PACKAGE_NAME)),
					cursor.getLong(cursor.getColumnIndex(AppColumns.CREATE_TIME)),
					cursor.getString(cursor.getColumnIndex(AppColumns.VERSION)),
					cursor.getString(cursor.getColumnIndex(AppColumns.CHANNEL)),
					cursor.getLong(cursor.getColumnIndex(AppColumns.USER_NEW)));
			list.add(app);
		}
		cursor.close();
		return list;
	}
	
	
	/**
	 * The count is read before the cursor closes. Example: a new app id is inserted with user_new
	 * 0. An existing id has its other columns updated, while user_new keeps its stored value
	 * because it is not in values.
	 */
	public final void saveApp(AppRecord app) {
		Cursor c = database.query(AppColumns.TABLE_NAME, AppColumns.ALL_COLUMNS,
				AppColumns.APP_ID + " = ?", new String[] { app.getAppId() + "" },
				null, null, null);
		
		ContentValues values = new ContentValues();
		values.put(AppColumns.APP_ID, app.getAppId());
		values.put(AppColumns.PACKAGE_NAME, app.getPackageName());
		values.put(AppColumns.CREATE_TIME, app.getCreateTime());
		values.put(AppColumns.VERSION, app.getVersion());
		values.put(AppColumns.CHANNEL, app.getChannel());
		int count = c.getCount();
		c.close();
		if (count == 0) {
			values.put(AppColumns.USER_NEW, 0);
			database.insert(AppColumns.TABLE_NAME, null, values);
		} else {
			// updateRow swallows SQL errors, so a failed update leaves the row unchanged without
			// telling the caller.
			updateRow(values, AppColumns.APP_ID + "=?", new String[] { app.getAppId()
					+ "" });
		}
	}
	
	public final void deleteByPackage(String packageName) {
		database.delete(AppColumns.TABLE_NAME,
				AppColumns.PACKAGE_NAME + "=?", new String[] { packageName });
	}
	
	public final void touchByAppId(String appId) {
		ContentValues values = new ContentValues();
		// Stores milliseconds since the epoch. With no matching app id, the update changes zero
		// rows without error.
		values.put(AppColumns.USER_NEW, System.currentTimeMillis());
		database.update(AppColumns.TABLE_NAME, values,
				AppColumns.APP_ID + "=?", new String[] { appId });
	}
	
	/**
	 * Returns the number of rows deleted. The arguments pass straight to SQLiteDatabase.delete,
	 * where a null clause deletes every row.
	 */
	public final int deleteWhere(String whereClause, String[] whereArgs) {
		return database.delete(AppColumns.TABLE_NAME,
				whereClause, whereArgs);
	}
	
	private long insertRow(ContentValues values) {
		long acCount = database.insert(AppColumns.TABLE_NAME, null, values);
		return acCount;
	}
	
	private int updateRow(ContentValues values, String whereClause,
			String[] whereArgs) {
		int count = 0;
		try {
			count = database
					.update(AppColumns.TABLE_NAME, values, whereClause,
							whereArgs);
		} catch (Exception e) {
			if (DebugFlags.isDebug())
				e.printStackTrace();
		}
		return count;
	}

	/**
	 * Column name constants. _ID is inherited from BaseColumns, and ALL_COLUMNS fixes the column
	 * list used by every query in this table.
	 */
	public static final class AppColumns implements BaseColumns {
		public static final String TABLE_NAME = "_app";
		public static final String APP_ID = "appId";
		public static final String PACKAGE_NAME = "package_name";
		public static final String CREATE_TIME = "create_time";
		public static final String VERSION = "version";
		public static final String CHANNEL = "channel";
		public static final String USER_NEW = "user_new";
		public static final String DEFAULT_ORDER = _ID + " ASC";
		public static final String[] ALL_COLUMNS = new String[] { _ID, APP_ID, PACKAGE_NAME,
				CREATE_TIME, VERSION, CHANNEL, USER_NEW};
	}

}
