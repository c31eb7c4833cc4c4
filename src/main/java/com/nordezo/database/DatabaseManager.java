/*
 * Makes the configured database directory, then constructs VideoAggregationInfoDB at that
 * directory plus the file name, and reports only whether the file exists afterwards.
 */
package com.nordezo.database;

import com.nordezo.videoAdControlDemo.VideoNordeZoPlatformConfiguration;

import java.io.File;

/** Opens the video SDK's database on external storage, making its directories */
public class DatabaseManager {

    public boolean checkDatabase() {
        new File(VideoNordeZoPlatformConfiguration.AD_VIDEO_DATABASE_ROOT_PATH).mkdirs();
        String path = VideoNordeZoPlatformConfiguration.AD_VIDEO_DATABASE_ROOT_PATH
                + VideoNordeZoPlatformConfiguration.VIDEO_AGGREGATION_DATABASE;
        new VideoAggregationInfoDB(path, null, VideoNordeZoPlatformConfiguration.DATABASE_VERSION);
        // True also when the file was already there from an earlier run.
        return new File(path).exists();
    }
}
