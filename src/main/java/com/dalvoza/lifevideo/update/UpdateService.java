package com.dalvoza.lifevideo.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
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

	String downloadPath;

	DownloadThread downloadTask;

	/**
	 * 下载更新的文件
	 */
	final void startDownload(String url, String name) {
		if (ExternalStorage.externalStorageDir == null) {
			ColorToast.showLong("sd卡不存在");
			return;
		}

		ColorToast.showLong("开始下载更新");

		String downPath = ExternalStorage.externalStorageDir + "/file/";
		File dir = new File(downPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}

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
		Message message = new Message();
		// 1001: 开始下载
		message.what = 1001;
		handler.sendMessage(message);
	}

	public Handler handler = new UpdateService$1(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		url = intent.getStringExtra("url");
		showNotification();
		sendStartMessage();
		return super.onStartCommand(intent, flags, startId);
	}

}
