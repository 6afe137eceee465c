package com.prilerix.ecg.storage;

import java.io.File;

public class FileUtils {

    /**
     * Path of the file in the directory; the directory is created when missing.
     */
    public static String getFilePath(String directory, String fileName) {
        File dir = new File(directory);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getAbsolutePath();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
