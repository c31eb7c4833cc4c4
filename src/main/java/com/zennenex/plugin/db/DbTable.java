/*
 * Base for table helpers. Subclasses supply a table name and share a SQLiteDatabase handle, and
 * the helpers here run delete, max-id and existence queries against that name. Each helper catches
 * exceptions, prints them, and returns false or 0 as its default.
 */
package com.zennenex.plugin.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public abstract class DbTable {

	protected static final String ID_COLUMN = BaseColumns._ID;

	protected SQLiteDatabase database;

	public DbTable(SQLiteDatabase database) {
		this.database = database;
	}

	protected abstract String getTableName();

	private boolean deleteById(int id) {
		long delCount = 0;
		try {
			delCount = database.delete(getTableName(), BaseColumns._ID + " = "
					+ id, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// True only when at least one row was removed.
		return (delCount > 0) ? true : false;
	}

	private boolean deleteAll() {
		long delCount = 0;
		try {
			delCount = database.delete(getTableName(), null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (delCount > 0) ? true : false;
	}

	private int getMaxId() {
		int maxId = 0;
		Cursor cursor = null;
		try {
			String sql = "select max(" + ID_COLUMN + ") as max_id from "
					+ getTableName();
			cursor = database.rawQuery(sql, null);
			// The aggregate query yields one row; the loop keeps the last value read, and maxId
			// stays 0 on failure.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					maxId = cursor.getInt(0);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Closing happens outside the try, so the cursor is released after a failure too.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return maxId;
	}

	private boolean existsWhere(String selection, String[] selectionArgs) {
		Cursor cursor = null;
		int count = 0;
		try {
			String[] columns = { ID_COLUMN };
			cursor = database.query(getTableName(), columns, selection,
					selectionArgs, null, null, null);
			if (cursor != null) {
				count = cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		// Any matching row makes this true; a failed query leaves the count at 0 and returns
		// false.
		return count > 0 ? true : false;
	}

}
