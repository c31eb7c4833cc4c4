/*
 * Makes sure the interstitial SDK's database directory and file exist under the configured root
 * path, and reports whether the file is there afterwards.
 */
package com.valretix.interstitialaggregationad.database;

import com.valretix.interstitialaggregationad.InterstitalNordeZoConfiguration;

import java.io.File;

/** Opens the interstitial SDK's database on external storage, making its directories */
public class DatabaseManager {

    public boolean checkDatabase() {
        // mkdirs creates any missing parent directories. Its result is ignored, and only the
        // exists check below decides the return value.
        new File(InterstitalNordeZoConfiguration.AD_PICTURE_DATABASE_ROOT_PATH).mkdirs();
        String path = InterstitalNordeZoConfiguration.AD_PICTURE_DATABASE_ROOT_PATH
                + InterstitalNordeZoConfiguration.AD_DATABASE_NAME;
        // The new AdInfoDB is not kept.
        new AdInfoDB(path, null, InterstitalNordeZoConfiguration.DATABASE_VERSION);
        return new File(path).exists();
    }
}
