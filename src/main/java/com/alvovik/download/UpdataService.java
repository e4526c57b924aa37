/*
 * Handles one apk download per service lifetime. The first start command that has an intent
 * registers a receiver for download-complete broadcasts, then enqueues a request built from the
 * intent's downloadurl and ver extras. The receiver skips broadcasts for other downloads. It
 * installs the file on success or shows a toast otherwise, then stops the service, and onDestroy
 * unregisters the receiver.
 */
package com.alvovik.download;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import com.alvovik.utility.ApkInstaller;
import com.alvovik.utility.ToastUtils;

/**
 * 下载新版本: downloads the apk at the "downloadurl" extra with the system DownloadManager and
 * hands the finished file to the installer.
 */
public class UpdataService extends Service {
    private DownloadManagerPro downloadManager;
    /**
     * -1 means nothing has been enqueued. It also records whether the receiver was registered.
     */
    private long downloadId = -1;

    private final BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long completeId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // The completion broadcast is sent for other downloads on the device too, so any id
            // other than ours is ignored.
            if (completeId != downloadId) {
                return;
            }
            // Any other status, including -1 for a missing row, takes the toast branch.
            if (downloadManager.getStatus(completeId) == DownloadManager.STATUS_SUCCESSFUL) {
                ApkInstaller.install(context, downloadManager.getFilePath(completeId));
            } else {
                ToastUtils.showToast(context, "下载异常");
            }
            // The service stops after either outcome, so each run handles exactly one download.
            stopSelf();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or a start after a download is already enqueued, does nothing, so
        // repeated starts cannot enqueue a second download.
        if (intent != null && downloadId == -1) {
            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            downloadManager = new DownloadManagerPro(manager);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(intent.getStringExtra("downloadurl")));
            request.setTitle("下载新版本");
            request.setMimeType("application/vnd.android.package-archive");
            // The file goes to the app's external Downloads directory and is named from the ver
            // extra; for example, ver 2.1 gives epin_2.1.apk.
            request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "epin_" + intent.getStringExtra("ver") + ".apk");
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // From API 33, a receiver registered at runtime must declare whether it is exported.
            // EXPORTED lets the broadcast sent by the system DownloadManager reach it.
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(completeReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(completeReceiver, filter);
            }
            // The receiver is registered before the enqueue so that a download that finishes
            // quickly is not missed.
            downloadId = manager.enqueue(request);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Guarded because the receiver is registered only after a download was enqueued, and
        // unregistering a receiver that was never registered throws.
        if (downloadId != -1) {
            unregisterReceiver(completeReceiver);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
