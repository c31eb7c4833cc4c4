/*
 * Orders File objects newest first by their last-modified time.
 */
package com.s1.lib.utils;

import java.io.File;
import java.util.Comparator;

final class LastModifiedComparator implements Comparator {

    final LogFileManager owner;

    LastModifiedComparator(LogFileManager logfilemanager) {
        this.owner = logfilemanager;
    }

    /**
     * With times 2000 and 1000 this returns -1, so the 2000 file sorts first. Equal times give 0,
     * and a missing file reports 0, so it sorts last.
     */
    @Override
    public final int compare(Object obj, Object obj1) {
        File file = (File) obj;
        File file1 = (File) obj1;
        if (file.lastModified() == file1.lastModified())
            return 0;
        if (file.lastModified() > file1.lastModified())
            return -1;
        else
            return 1;
    }
    
    private static int compareLastModified(File file, File file1)
    {
        if(file.lastModified() == file1.lastModified())
            return 0;
        return file.lastModified() <= file1.lastModified() ? 1 : -1;
    }
}
