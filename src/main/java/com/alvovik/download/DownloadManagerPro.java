/*
 * Looks up one download by id in the system DownloadManager and returns its status code or the
 * path of its local file. Each call runs its own query and closes the cursor in a finally block,
 * so nothing is kept between calls.
 */
package com.alvovik.download;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads a download's state and file from the system DownloadManager.
 */
public class DownloadManagerPro {
    private final DownloadManager downloadManager;

    public DownloadManagerPro(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    public int getStatus(long downloadId) {
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        try {
            // -1 means there is no cursor or no row for this id, and no DownloadManager status
            // constant has that value.
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) : -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public String getFilePath(long downloadId) {
        String uri = getString(downloadId, DownloadManager.COLUMN_LOCAL_URI);
        // COLUMN_LOCAL_URI holds a URI string, and getPath drops the scheme to give a filesystem
        // path. A missing row or value passes through as null.
        return uri == null ? null : Uri.parse(uri).getPath();
    }

    private String getString(long downloadId, String column) {
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        try {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(column)) : null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
