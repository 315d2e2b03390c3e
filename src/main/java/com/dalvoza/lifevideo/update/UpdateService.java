/*
 * Downloads an update package in the background and shows its progress in a custom notification.
 * onStartCommand reads the "url" extra, builds the notification at 0% and posts message 1001 to
 * the handler. The handler then starts a DownloadThread that gets the same handler. Progress
 * messages read the thread's byte counts, update the notification and, at 100%, open the saved
 * package for install. The notification fields are created only in showNotification, so it must
 * run before any handler message touches them.
 */
package com.dalvoza.lifevideo.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.DownloadThread;
import com.dalvoza.lifevideo.util.ExternalStorage;

import java.io.File;

/**
 * 在线更新的服务
 */
public class UpdateService extends Service {

	/**
	 * 通知对象
	 */
	Notification notification;

	/**
	 * 通知管理
	 */
	NotificationManager notificationManager;

	/**
	 * 自定义更新进度条
	 */
	RemoteViews notificationView;

	/**
	 * PendingIntent
	 */
	PendingIntent pendingIntent;

	/**
	 * 定义通知ID
	 */
	int notificationId = 1;

	/**
	 * 下载地址
	 */
	String url;

	/**
	 * Full path of the file being downloaded. startDownload sets it, and the progress handler
	 * reads it when it opens the installer.
	 */
	String downloadPath;

	/**
	 * The current download thread, replaced on every start. The handler reads its totalBytes and
	 * downloadedBytes to compute progress.
	 */
	DownloadThread downloadTask;

	/**
	 * 下载更新的文件
	 */
	final void startDownload(String url, String name) {
		// Without an external storage directory, the method only shows a toast and returns, so no
		// thread starts and no progress message ever updates the notification.
		if (ExternalStorage.externalStorageDir == null) {
			ColorToast.showLong("sd卡不存在");
			return;
		}

		ColorToast.showLong("开始下载更新");

		// For example, a storage dir "/s" gives "/s/file/", and with name "hf.apk" the target
		// becomes "/s/file/hf.apk".
		String downPath = ExternalStorage.externalStorageDir + "/file/";
		File dir = new File(downPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		// Drops any earlier thread before the new one is made, so only one task's counts drive the
		// notification. This only clears its running flag and its reference.
		cancelDownload();
		downloadPath = downPath + name;
		downloadTask = new DownloadThread(url, 1, downloadPath, handler, this);
		downloadTask.start();
	}

	private void cancelDownload() {
		if (downloadTask != null) {
			downloadTask.running = false;
			downloadTask = null;
		}
	}

	public void showNotification() {
		// Creates the notification, view and manager that the handler later changes in place and
		// re-posts under the same notificationId.
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = "开始下载";
		notificationView = new RemoteViews(getPackageName(),
				com.dalvoza.lifevideo.R.layout.notification_item);
		notificationView.setTextViewText(
				com.dalvoza.lifevideo.R.id.notificationTitle, "正在下载");
		notificationView
				.setTextViewText(com.dalvoza.lifevideo.R.id.notificationPercent,
						"0%");
		notificationView.setProgressBar(
				com.dalvoza.lifevideo.R.id.notificationProgress, 100, 0, false);
		notification.contentView = notificationView;
		notificationManager.notify(notificationId, notification);
	}

	public void sendStartMessage() {
		// The start goes through the handler, so startDownload runs later on the handler's looper
		// thread, after onStartCommand has returned.
		Message message = new Message();
		// 1001: 开始下载
		message.what = 1001;
		handler.sendMessage(message);
	}

	/**
	 * Built when the service object is constructed, and shared with every DownloadThread as its
	 * way to report back.
	 */
	public Handler handler = new DownloadHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as on a system restart, skips the notification and the download entirely.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		// Missing extras give null here, and that null reaches DownloadThread unchanged.
		url = intent.getStringExtra("url");
		showNotification();
		sendStartMessage();
		return super.onStartCommand(intent, flags, startId);
	}

	static class DownloadHandler
	extends Handler {
		final UpdateService service;

		DownloadHandler(UpdateService service) {
			this.service = service;
		}

		/**
		 * A null or empty path skips both the notification update and the install, but the service
		 * is still stopped.
		 */
		private void installApk(String file) {
			if (file != null && file.length() > 0) {
				File apk = new File(file);
				Uri uri = Uri.fromFile(apk);
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				// Tapping the finished notification opens the same package file through this
				// PendingIntent.
				this.service.pendingIntent = PendingIntent.getActivity(this.service, 0, intent, 0);
				this.service.notificationView.setTextViewText(R.id.notificationTitle, "\u82b1\u5206");
				this.service.notificationView.setTextViewText(R.id.notificationPercent, "\u4e0b\u8f7d\u6210\u529f");
				this.service.notificationView.setViewVisibility(R.id.notificationProgress, 8);
				this.service.notification.contentIntent = this.service.pendingIntent;
				this.service.notificationManager.notify(this.service.notificationId, this.service.notification);
				// 安装新版本
				if (apk != null && apk.isFile()) {
					Intent newIntent = new Intent();
					newIntent.setFlags(0x10000000);
					newIntent.setAction("android.intent.action.VIEW");
					newIntent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					this.service.startActivity(newIntent);
				}
			}
			this.service.stopSelf();
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// 开始下载
				case 1001: {
					String downUrl = this.service.url;
					this.service.startDownload(downUrl, "hf.apk");
					break;
				}
				// 下载进度
				case 101010101: {
					// Messages that arrive with no task, or with zero counts, are ignored, which
					// also keeps total from being a zero divisor.
					if (this.service.downloadTask == null) return;
					int total = this.service.downloadTask.totalBytes;
					int download = this.service.downloadTask.downloadedBytes;
					if (total == 0) return;
					if (download == 0) return;
					// The multiply is done in long so that large files don't overflow int. For
					// example, 30,000,000 of 60,000,000 bytes gives 3,000,000,000 as a long, then
					// /60,000,000 = 50.
					int progress = (int) (download * 100L / total);
					this.service.notificationView.setTextViewText(com.dalvoza.lifevideo.R.id.notificationPercent, String.valueOf(progress + "%"));
					this.service.notificationView.setProgressBar(com.dalvoza.lifevideo.R.id.notificationProgress, 100, progress, false);
					this.service.notificationManager.notify(this.service.notificationId, this.service.notification);
					// Install starts only when the integer percentage is exactly 100. For example,
					// 99,999 of 100,000 gives 99, so the install waits for a later message.
					if (progress == 100) {
						this.installApk(this.service.downloadPath);
						break;
					}
					break;
				}
				// 下载失败
				case 101010102: {
					// On failure the progress bar is hidden, the status text replaced and the
					// service stopped; downloadTask keeps its old reference.
					this.service.notificationView.setTextViewText(com.dalvoza.lifevideo.R.id.notificationTitle, "\u82b1\u5206");
					this.service.notificationView.setTextViewText(com.dalvoza.lifevideo.R.id.notificationPercent, "\u4e0b\u8f7d\u5931\u8d25");
					this.service.notificationView.setViewVisibility(com.dalvoza.lifevideo.R.id.notificationProgress, 8);
					this.service.notificationManager.notify(this.service.notificationId, this.service.notification);
					this.service.stopSelf();
				}
			}
		}
	}
}
