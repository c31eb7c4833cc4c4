/*
 * Implements DatabaseHandler over a DatabaseHelper. It fetches the database from the helper on
 * every call, so a closed handle is reopened, and synchronizes each interface method on this
 * object, so callers sharing it never overlap.
 */
package com.nordezo.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** Runs one database file's operations one at a time, in the order they are asked for */
public class DatabaseOperationThread implements DatabaseHandler {
    private final DatabaseHelper helper;

    public DatabaseOperationThread(DatabaseHelper helper) {
        this.helper = helper;
    }

    /** Opens the database, creating or upgrading it */
    public void activeSelf() {
        helper.getWritableDatabase();
    }

    @Override
    public synchronized SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    @Override
    public synchronized void execSQL(String sql, Object[] args) {
        // SQLiteDatabase.execSQL with a bind array rejects a null array, so calls without
        // arguments use the plain overload.
        if (args == null) {
            getDatabase().execSQL(sql);
        } else {
            getDatabase().execSQL(sql, args);
        }
    }

    @Override
    public synchronized Cursor query(String sql, String[] args) {
        // The caller owns the returned Cursor and must close it.
        return getDatabase().rawQuery(sql, args);
    }

    @Override
    public synchronized long insert(String table, ContentValues values) {
        // Returns the new row id, or -1 when SQLite reports an error.
        return getDatabase().insert(table, null, values);
    }

    @Override
    public synchronized int update(String table, ContentValues values, String where, String[] args) {
        return getDatabase().update(table, values, where, args);
    }
}
