package com.valretix.interstitialaggregationad.database;

/** Runs one database file's operations in order (the video SDK's runner) */
public class DatabaseOperationThread extends com.nordezo.database.DatabaseOperationThread implements DatabaseHandler {
    public DatabaseOperationThread(DatabaseHelper helper) {
        super(helper);
    }
}
