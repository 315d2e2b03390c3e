package com.dalvoza.lifevideo.update;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.dalvoza.lifevideo.R;

import java.io.File;

class UpdateService$1
extends Handler {
    final UpdateService service;

    UpdateService$1(UpdateService service) {
        this.service = service;
    }

    private void installApk(String file) {
        if (file != null && file.length() > 0) {
            File apk = new File(file);
            Uri uri = Uri.fromFile(apk);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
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
                if (this.service.downloadTask == null) return;
                int total = this.service.downloadTask.totalBytes;
                int download = this.service.downloadTask.downloadedBytes;
                if (total == 0) return;
                if (download == 0) return;
                int progress = (int) (download * 100L / total);
                this.service.notificationView.setTextViewText(com.dalvoza.lifevideo.R.id.notificationPercent, String.valueOf(progress + "%"));
                this.service.notificationView.setProgressBar(com.dalvoza.lifevideo.R.id.notificationProgress, 100, progress, false);
                this.service.notificationManager.notify(this.service.notificationId, this.service.notification);
                if (progress == 100) {
                    this.installApk(this.service.downloadPath);
                    break;
                }
                break;
            }
            // 下载失败
            case 101010102: {
                this.service.notificationView.setTextViewText(com.dalvoza.lifevideo.R.id.notificationTitle, "\u82b1\u5206");
                this.service.notificationView.setTextViewText(com.dalvoza.lifevideo.R.id.notificationPercent, "\u4e0b\u8f7d\u5931\u8d25");
                this.service.notificationView.setViewVisibility(com.dalvoza.lifevideo.R.id.notificationProgress, 8);
                this.service.notificationManager.notify(this.service.notificationId, this.service.notification);
                this.service.stopSelf();
            }
        }
    }
}
