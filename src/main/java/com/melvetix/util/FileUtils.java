package com.melvetix.util;

import java.io.File;

public class FileUtils {

    /**
     * Deletes the file, or the folder and everything under it.
     */
    public static void deleteCacheFile(File file) {
        // Children are deleted first, because a folder can only be deleted once it is empty. A
        // plain file lists null.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteCacheFile(child);
            }
        }
        file.delete();
    }
}
