/*
 * Tracks one download through a shared instance and installs it once it finishes. The inner
 * receiver reads the finished download's id from the broadcast and checks its status, then
 * installs the file only when it succeeded and matches the stored id.
 */
package com.alvovik.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alvovik.utility.ApkInstaller;
import com.alvovik.utility.ToastUtils;

public class AppDownload {
	private static AppDownload instance = new AppDownload();
	private DownloadManagerPro downloadManager;
	/**
	 * Only a broadcast whose id equals this value leads to an install.
	 */
	private long downloadId = 0;
	public static int requestCode = 110;
	
	class CompleteReceiver extends BroadcastReceiver {
		/**
		 * 监听是否下载完成
		 * */
		@Override
		public void onReceive(Context context, Intent intent) {
			// Gives -1 when the broadcast carries no id.
			long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			Log.w("gg", "----completeDownloadId-----------"+completeDownloadId);
			if (downloadManager.getStatus(completeDownloadId) == DownloadManager.STATUS_SUCCESSFUL) {
				String path = downloadManager.getFilePath(completeDownloadId);
				Log.w("gg", "----downloadId-----------"+downloadId);
				// Successful downloads with any other id are ignored.
				if (downloadId == completeDownloadId) {
					//下载完毕后自动弹出安装页面
					ApkInstaller.install(context, path);
				}
			}else {
				// Runs for every non-successful status, whatever the id.
				ToastUtils.showToast(context, "下载异常");
			}
		}
	}
	
}
