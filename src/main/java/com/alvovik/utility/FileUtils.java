/*
 * Reads a text file into one string or a file into bytes, and finds or creates a path's parent
 * directory. ensureParentDir calls createParentDirs, which calls getParentPath, so the parent of a
 * file is found by splitting at the last separator. Read errors are printed, and the method
 * returns a partial string or null instead of throwing.
 */
package com.alvovik.utility;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * File util class.
 */
public class FileUtils {
    public static String readFileToString(String path) {
        String result = null;

        File file = new File(path);

        // Returns null when the path is not an existing regular file.
        if (file != null && file.isFile()) {
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = null;

            try {
                reader = new BufferedReader(
                        new InputStreamReader(new FileInputStream(file)));
                String text;

                while ((text = reader.readLine()) != null) {
                    // Each line is followed by one space, so lines "a" and "b" give "a b " with a
                    // trailing space.
                    sb.append(text).append(" ");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // After an IOException partway through, the lines read so far are still returned.
            result = sb.toString();
        }

        return result;
    }


    /**
     * Find out parent directory of a file path.
     */
    public static String getParentPath(String path) {
        String parentPath = path;

        if (!TextUtils.isEmpty(path)) {
            // Splits at the last platform separator: "/sdcard/pics/a.jpg" gives "/sdcard/pics",
            // "a.jpg" gives "", and an empty or null path is returned unchanged.
            int ifrom = path.lastIndexOf(File.separator);

            if (ifrom == -1) {
                parentPath = "";
            } else {
                parentPath = path.substring(0, ifrom);
            }
        }

        return parentPath;
    }

    /**
     * Create parent directory of a file path.
     */
    public static boolean createParentDirs(String path) {
        boolean result = false;
        String aimDirPath = getParentPath(path);

        // An empty parent, as for "a.jpg" or "/a.jpg", returns false without touching the
        // filesystem.
        if (!TextUtils.isEmpty(aimDirPath)) {
            File createDir = new File(aimDirPath);

            // Returns true if the directory already exists or mkdirs creates it along with any
            // missing parents; a regular file at that path makes the result false.
            if ((createDir.exists() && createDir.isDirectory())
                    || createDir.mkdirs()) {
                result = true;
            }
        }

        return result;

    }

    /**
     * Ensure the parent directory of a file is existed.
     */
    public static boolean ensureParentDir(File file) {
        // The absolute path always contains a separator, so a relative File still gets a real
        // parent directory.
        String filePath = file.getAbsolutePath();
        if (FileUtils.createParentDirs(filePath)) {
            return true;
        } else {
            return false;
        }
    }

    public static byte[] readFileBytes(String sourceFilePath) {
        byte[] readbytes = null;

        try {
            File file = new File(sourceFilePath);
            InputStream is = new FileInputStream(file);

            ByteArrayOutputStream bops = new ByteArrayOutputStream();
            int len = -1;
            byte[] buf = new byte[1024];

            // Copies in 1 KB chunks until read returns -1; if an exception is thrown, the method
            // returns null.
            while ((len = is.read(buf)) != -1) {
                bops.write(buf, 0, len);
            }
            is.close();
            bops.close();

            readbytes = bops.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return readbytes;
    }
}
