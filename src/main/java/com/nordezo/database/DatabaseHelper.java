package com.nordezo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * A database file at a full path (on external storage, so not an SQLiteOpenHelper): opened or created on first use,
 * then created or upgraded to the given version.
 */
public abstract class DatabaseHelper {
    private final String path;
    private final SQLiteDatabase.CursorFactory factory;
    private final int version;
    private SQLiteDatabase database;

    public DatabaseHelper(String path, SQLiteDatabase.CursorFactory factory, int version) {
        this.path = path;
        this.factory = factory;
        this.version = version;
    }

    protected abstract void onCreate(SQLiteDatabase db);

    protected abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (database == null || !database.isOpen()) {
            database = SQLiteDatabase.openOrCreateDatabase(path, factory);
            int current = database.getVersion();
            if (current != version) {
                if (current == 0) {
                    onCreate(database);
                } else {
                    onUpgrade(database, current, version);
                }
                database.setVersion(version);
            }
        }
        return database;
    }
}
