package com.elnonor.utils;

import java.io.File;

public class FileUtil {

    /**
     * Deletes a file, or a folder with everything in it. A path that does not exist is no error.
     */
    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
