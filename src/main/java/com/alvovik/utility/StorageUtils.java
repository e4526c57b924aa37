/*
 * Finds a writable storage root. It uses the primary external storage when that is mounted;
 * otherwise it tries the mount points listed in /etc/vold.fstab, testing each by creating and
 * deleting a directory. Returns null when no usable directory is found.
 */
package com.alvovik.utility;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The storage utils.
 */
public class StorageUtils {
    /**
     * 检查外部存储(扩展卡)是否被挂载
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    /**
     * 获得所有可用的挂载路径的列表
     */
    private static ArrayList<String> getMountedDirs() {
        // The file's lines are joined with spaces, so splitting on spaces gives tokens; the mount
        // path is the second token after each one containing "dev_mount", as in "dev_mount sdcard
        // /mnt/sdcard".
        String[] mounts = FileUtils.readFileToString("/etc/vold.fstab").split(" ");
        ArrayList<String> dirs = new ArrayList<String>();

        for (int i = 0; i < mounts.length; i++) {
            if (mounts[i].contains("dev_mount")) {
                if (new File(mounts[i+2]).exists()) {
                    dirs.add(mounts[i+2]);
                }
            }
        }
        return dirs;
    }


    /**
     * 获取存储路径
     */
    public static String getStoragePath() {
        String path = null;

        if (StorageUtils.isExternalStorageMounted()) {
            path = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
            ).getAbsolutePath();
        } else {
            String sd = null;

            for (String mountPath : getMountedDirs()) {
                File d = new File(mountPath);

                // Each writable candidate is tested with a time-stamped test directory. The loop
                // does not stop early, so the last writable candidate tested decides sd.
                if (d.isDirectory() && d.canWrite()) {
                    sd = d.getAbsolutePath();

                    SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy_HHmmss");
                    File t = new File(sd, "test_" + dateFormat.format(new Date()));

                    if (t.mkdirs()) {
                        t.delete();
                    } else {
                        sd = null;
                    }
                }
            }

            if (sd != null) {
                path = new File(sd).getAbsolutePath();
            }
        }

        return path;
    }
}
