/*
 * Measures a directory tree and deletes its contents, recursing through sub-directories.
 * getFolderSize adds up the length of every file under the root, and formatSize turns that byte
 * count into display text.
 */
package com.alvovik.utility;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Size and clearing of the cache directory.
 */
public class CacheFileUtil {
    public static long getFolderSize(File file) {
        // listFiles returns null for a plain file, so a plain file counts its own length.
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += getFolderSize(f);
        }
        return size;
    }

    public static String formatSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        // Sizes below 1024*1024 bytes show in KB, otherwise in MB. For example, 512000 gives
        // "500.00KB" and 2097152 gives "2.00MB".
        if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        }
        return format.format(size / 1024.0 / 1024.0) + "MB";
    }

    /**
     * Deletes everything under path; the directory itself stays.
     */
    public static void deleteDirectory(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // A directory is emptied first because File.delete does not remove a directory that
            // still has contents.
            if (f.isDirectory()) {
                deleteDirectory(f.getAbsolutePath());
            }
            // The result of delete is ignored, so a file that cannot be removed is skipped
            // silently.
            f.delete();
        }
    }
}
