/*
 * Declares the SQLite access the ad database code goes through: the raw handle, SQL with optional
 * bind arguments, raw queries, and inserts and updates by table.
 */
package com.nordezo.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** The operations the ad database code runs */
public interface DatabaseHandler {
    SQLiteDatabase getDatabase();

    void execSQL(String sql, Object[] args);

    Cursor query(String sql, String[] args);

    long insert(String table, ContentValues values);

    int update(String table, ContentValues values, String where, String[] args);
}
