package com.valretix.interstitialaggregationad.database;

/** The operations the ad database code runs (the video SDK's handler) */
public interface DatabaseHandler extends com.nordezo.database.DatabaseHandler {
}
