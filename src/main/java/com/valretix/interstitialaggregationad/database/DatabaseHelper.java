package com.valretix.interstitialaggregationad.database;

import android.database.sqlite.SQLiteDatabase;

/** A database file at a full path (the video SDK's helper) */
public abstract class DatabaseHelper extends com.nordezo.database.DatabaseHelper {
    public DatabaseHelper(String path, SQLiteDatabase.CursorFactory factory, int version) {
        super(path, factory, version);
    }
}
